/*
 * Puts the three views the offline-payment screen reads into its fields and wires two click
 * targets: the save button calls onSaveAccount and the call layout calls onCall. Each lookup fails
 * with the quoted field or method name when its id is absent. The listeners are
 * DebouncingOnClickListener instances, which ignore further clicks until the current one has been
 * handled. Unbind clears only the three fields; the click listeners stay attached to their views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentOtherPay$$ViewBinder<T extends FragmentOtherPay> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSaveAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_call, "method 'onCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCall();
      }
    });
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.phoneNumber = null;
    target.tv_tips = null;
  }
}
