/*
 * Binds the et text field and iv image of a ViewUserName by id on bind, and sets both fields back
 * to null on unbind. Each lookup is required, so the inflated layout must contain both ids.
 */
package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * ViewUserName View Binding
 */
public class ViewUserName$$ViewBinder<T extends ViewUserName> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et, "field 'et'");
        target.et = (EditText) finder.castView(view, R.id.et, "field 'et'");
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
    }

    @Override
    public void unbind(T target) {
        target.et = null;
        target.iv = null;
    }
}
