/*
 * Binds guidebar, and routes the btn_sign and btn_invite clicks of a FragmentLingBrick layout to
 * its sign() and invite().
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentLingBrick$$ViewBinder<T extends FragmentLingBrick> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
    view = finder.findRequiredView(source, R.id.btn_sign, "method 'sign'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap reaches sign() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sign();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invite, "method 'invite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.invite();
      }
    });
  }

  /**
   * Only the field is cleared; the two click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.guidebar = null;
  }
}
