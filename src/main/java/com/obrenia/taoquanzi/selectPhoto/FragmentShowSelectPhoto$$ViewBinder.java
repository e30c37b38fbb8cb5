/*
 * Connects FragmentShowSelectPhoto to its layout: bind looks up the required R.id.gridview view
 * and casts it into listView, and unbind sets listView back to null.
 */
package com.obrenia.taoquanzi.selectPhoto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentShowSelectPhoto$$ViewBinder<T extends FragmentShowSelectPhoto> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'listView'");
        target.listView = finder.castView(view, R.id.gridview, "field 'listView'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
    }
}
