/*
 * Looks up the indicator and viewpager views by id in the source, casts each to the type of the
 * fragment field it fills, and assigns it; findRequiredView fails if a view is missing.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import com.obrenia.taoquanzi.R;

public class FragmentIndicatorCompany$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentIndicatorCompany> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * Nulls both fields so the fragment no longer holds its views once they are gone.
   */
  @Override public void unbind(T target) {
    target.indicator = null;
    target.viewpager = null;
  }
}
