/*
 * Connects FragmentUpdateNumber's five view fields to views found by ID in the inflated layout,
 * and routes taps on the pay button to toPay through a listener that drops rapid repeat clicks.
 * unbind nulls the same five fields, so code that runs after the view is gone can see that they
 * are unbound.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentUpdateNumber$$ViewBinder<T extends FragmentUpdateNumber> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the ID is missing from the layout, so
    // a renamed ID breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.lv_times, "field 'lv_times'");
    target.lv_times = finder.castView(view, R.id.lv_times, "field 'lv_times'");
    view = finder.findRequiredView(source, R.id.lv_message, "field 'lv_message'");
    target.lv_message = finder.castView(view, R.id.lv_message, "field 'lv_message'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'toPay'");
    target.btn_pay = finder.castView(view, R.id.btn_pay, "field 'btn_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toPay();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'btn_layout'");
    target.btn_layout = finder.castView(view, R.id.btn_layout, "field 'btn_layout'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.lv_times = null;
    target.lv_message = null;
    target.btn_pay = null;
    target.btn_layout = null;
  }
}
