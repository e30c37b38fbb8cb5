/*
 * Copies the guide bar and list views from the bound layout into a FragmentCompanyArea's fields by
 * id, failing when either id is missing; unbind sets both fields back to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentCompanyArea$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentCompanyArea> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.list = null;
  }
}
