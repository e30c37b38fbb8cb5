/*
 * Assigns the guide bar, tab indicator and pager found by id in the source to the order fragment's
 * fields, casting each to its field's type; findRequiredView fails if a view is missing. unbind
 * nulls the same three fields, so the fragment no longer holds views it has released.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import com.obrenia.taoquanzi.R;

public class FragmentIndicatorOrder$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentIndicatorOrder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
