/*
 * Copies the guide bar and date picker of a FragmentDatePicker layout into its guideBar and
 * datePicker fields when bind runs, and sets both fields back to null in unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentDatePicker$$ViewBinder<T extends FragmentDatePicker> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails when an id is missing from the layout, so both views must be in it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.date_picker, "field 'datePicker'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.datePicker = null;
  }
}
