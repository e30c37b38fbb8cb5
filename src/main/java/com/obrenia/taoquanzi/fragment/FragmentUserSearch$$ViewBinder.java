/*
 * Looks up four required views in the source by resource id, casts each to its field's type and
 * stores it on the search fragment; a missing view fails with the given field description. unbind
 * sets the same four fields back to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentUserSearch$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentUserSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    // The view with id right_tv is stored in the btnseach field, and the description names that
    // field.
    view = finder.findRequiredView(source, R.id.right_tv, "field 'btnseach'");
    target.btnseach = finder.castView(view, R.id.right_tv, "field 'btnseach'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
    target.tv_content = null;
    target.btnseach = null;
    target.recycler_view = null;
  }
}
