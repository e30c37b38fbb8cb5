/*
 * Binds the payment-info fragment's views by id: the guide bar, three item rows for payer, card
 * and amount, and the message field. The commit button is looked up only to attach a debounced
 * click that calls onPublishInquire. No field is kept for it, so unbind nulls just the other five
 * references when the fragment tears down its views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentAddPaymentInfo$$ViewBinder<T extends FragmentAddPaymentInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.vi_pay_name, "field 'vi_pay_name'");
    target.vi_pay_name = finder.castView(view, R.id.vi_pay_name, "field 'vi_pay_name'");
    view = finder.findRequiredView(source, R.id.vi_pay_card, "field 'vi_pay_card'");
    target.vi_pay_card = finder.castView(view, R.id.vi_pay_card, "field 'vi_pay_card'");
    view = finder.findRequiredView(source, R.id.vi_pay_amonut, "field 'vi_pay_amonut'");
    target.vi_pay_amonut = finder.castView(view, R.id.vi_pay_amonut, "field 'vi_pay_amonut'");
    view = finder.findRequiredView(source, R.id.et_message, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.et_message, "field 'et_message'");
    // Only a click handler is attached here; the target never receives a reference to the commit
    // button.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onPublishInquire'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPublishInquire();
      }
    });
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.vi_pay_name = null;
    target.vi_pay_card = null;
    target.vi_pay_amonut = null;
    target.et_message = null;
  }
}
