/*
 * Binds the views of the parent FragmentIndicator through the superclass binder, then the required
 * button, which needs no cast because the field is a plain View; unbind clears the parent's fields
 * and the button.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import com.obrenia.taoquanzi.R;

public class FragmentIndicatorInquiry$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentIndicatorInquiry> extends com.obrenia.taoquanzi.fragment.FragmentIndicator$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.button = null;
  }
}
