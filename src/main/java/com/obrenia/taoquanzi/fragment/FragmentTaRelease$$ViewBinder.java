/*
 * Binds FragmentTaRelease's only view field, the guide bar, to R.id.guide_bar on bind and clears
 * it on unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentTaRelease$$ViewBinder<T extends FragmentTaRelease> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
  }

  @Override public void unbind(T target) {
    target.guidebar = null;
  }
}
