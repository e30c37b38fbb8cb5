package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * Binds the three GuideBar fields, leftView, centerView and rightView, to the views with the same
 * ids inside the source passed to ButterKnife.bind, throwing if any id is missing. On unbind it
 * sets all three back to null.
 */
public class GuideBar$$ViewBinder<T extends GuideBar> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.leftview, "field 'leftView'");
        target.leftView = finder.castView(view, R.id.leftview, "field 'leftView'");
        view = finder.findRequiredView(source, R.id.centerview, "field 'centerView'");
        target.centerView = finder.castView(view, R.id.centerview, "field 'centerView'");
        view = finder.findRequiredView(source, R.id.rightview, "field 'rightView'");
        target.rightView = finder.castView(view, R.id.rightview, "field 'rightView'");
    }

    @Override public void unbind(T target) {
        target.leftView = null;
        target.centerView = null;
        target.rightView = null;
    }
}
