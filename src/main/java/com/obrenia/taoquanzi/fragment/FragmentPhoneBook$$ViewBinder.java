/*
 * Connects FragmentPhoneBook's five package-private view fields to the views in its layout. bind
 * finds each required view by id, casts it to the field's type and assigns it. unbind sets every
 * one of those fields back to null. The quoted field names only label error messages.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.SideBar;

/**
 * Fragment FragmentPhoneBook的注入辅助类
 */
public class FragmentPhoneBook$$ViewBinder<T extends FragmentPhoneBook> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView fails when an id is absent from the layout, so the layout must contain
        // all five ids for the fragment to open.
        view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
        target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
        target.tips = finder.castView(view, R.id.tips, "field 'tips'");
        view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
        target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
        view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
        target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in onDestroyView, so the fragment stops holding the
        // views of a torn-down layout.
        target.guideBar = null;
        target.listview = null;
        target.tips = null;
        target.dialog = null;
        target.sidebar = null;
    }
}
