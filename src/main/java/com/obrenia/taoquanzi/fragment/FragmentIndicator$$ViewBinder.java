/*
 * Binds the tab indicator and view pager of the tabs layout to the target fragment's fields,
 * requiring both ids to be present, and clears both fields on unbind; there are no click bindings.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.widget.indicator.TabPageIndicator;

public class FragmentIndicator$$ViewBinder<T extends FragmentIndicator> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    target.indicator = null;
    target.viewpager = null;
  }
}
