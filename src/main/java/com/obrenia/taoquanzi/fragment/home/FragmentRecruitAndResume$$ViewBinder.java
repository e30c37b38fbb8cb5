/*
 * Binds FragmentRecruitAndResume's guide bar from the inflated layout, and clears the guidebar
 * field on unbind.
 */
package com.obrenia.taoquanzi.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentRecruitAndResume$$ViewBinder<T extends FragmentRecruitAndResume> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
  }

  @Override public void unbind(T target) {
    target.guidebar = null;
  }
}
