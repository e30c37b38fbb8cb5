/*
 * Binds and releases the two views of FragmentShareToContacts. bind looks up guide_bar and
 * listview in the source, requiring both to be present, and casts each into the target's field of
 * the same name. unbind sets both fields back to null so the target no longer holds the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentShareToContacts$$ViewBinder<T extends FragmentShareToContacts> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
        target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        target.guideBar = null;
        target.listview = null;
    }
}
