/*
 * Binds the user-estimates fragment's three views by resource id. bind finds each required view in
 * the source, casts it to the field's type and assigns it to the target. unbind sets the same
 * three fields back to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.widget.MsgGuideBar;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

public class FragmentIndicatorUserEstimates$$ViewBinder<T extends FragmentIndicatorUserEstimates> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description, which the ButterKnife finder uses in its error
    // message when the view is absent or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = (MsgGuideBar) finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = (View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (TabPageIndicator) finder.castView(view, R.id.indicator, "field 'indicator'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (TpyViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
