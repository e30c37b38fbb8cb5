/*
 * Extends the FragmentWebView binder with the agreement buttons. bind runs the parent binding,
 * then attaches debounced click listeners so btn_reject calls rejece and btn_agree calls agree.
 * unbind only delegates to the parent, since no fields of its own are bound.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentAgreement$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentAgreement> extends com.obrenia.taoquanzi.fragment.FragmentWebView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the web-view fields are set before the buttons are wired.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.btn_reject, "method 'rejece'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rejece();
        }
      });
    // Both buttons must exist in the layout, or findRequiredView fails.
    view = finder.findRequiredView(source, R.id.btn_agree, "method 'agree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.agree();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
