/*
 * Finds the required guide_bar view in the source, casts it and stores it in the home fragment's
 * guideBar field; unbind sets that field back to null so the fragment keeps no view reference.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentVistorHome$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentVistorHome> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
  }
}
