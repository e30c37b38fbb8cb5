/*
 * Connects the wallet screen's layout to its fragment. bind looks up each of nineteen views by id
 * in the given source, casts each to its field's type and stores it on the target. It also
 * attaches the handlers for the advance input, the advance button and the phone number. unbind
 * clears the same fields, so the fragment keeps no view references after its view is gone.
 * ButterKnife.bind and ButterKnife.unbind on the fragment reach these methods, so the ids and
 * fields here must stay in step with FragmentWallet's annotated fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.OverScrollView;

public class FragmentWallet$$ViewBinder<T extends FragmentWallet> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here, with the
   * quoted description in the library's error, instead of leaving a null field. castView then
   * casts to the field's declared type, so a view of the wrong class also fails at bind time.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.string_my_wallet, "field 'stringMyWallet'");
    target.stringMyWallet = finder.castView(view, R.id.string_my_wallet, "field 'stringMyWallet'");
    view = finder.findRequiredView(source, R.id.pre_amount_unit, "field 'preAmountUnit'");
    target.preAmountUnit = finder.castView(view, R.id.pre_amount_unit, "field 'preAmountUnit'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.amount_container, "field 'amountContainer'");
    target.amountContainer = finder.castView(view, R.id.amount_container, "field 'amountContainer'");
    view = finder.findRequiredView(source, R.id.pre_settlement, "field 'preSettlement'");
    target.preSettlement = finder.castView(view, R.id.pre_settlement, "field 'preSettlement'");
    view = finder.findRequiredView(source, R.id.pre_settlement_currency_symbol, "field 'preSettlementCurrencySymbol'");
    target.preSettlementCurrencySymbol = finder.castView(view, R.id.pre_settlement_currency_symbol, "field 'preSettlementCurrencySymbol'");
    view = finder.findRequiredView(source, R.id.settlement_amount, "field 'settlementAmount'");
    target.settlementAmount = finder.castView(view, R.id.settlement_amount, "field 'settlementAmount'");
    view = finder.findRequiredView(source, R.id.pre_available, "field 'preAvailable'");
    target.preAvailable = finder.castView(view, R.id.pre_available, "field 'preAvailable'");
    view = finder.findRequiredView(source, R.id.pre_available_currency_symbol, "field 'preAvailableCurrencySymbol'");
    target.preAvailableCurrencySymbol = finder.castView(view, R.id.pre_available_currency_symbol, "field 'preAvailableCurrencySymbol'");
    view = finder.findRequiredView(source, R.id.available_amount, "field 'availableAmount'");
    target.availableAmount = finder.castView(view, R.id.available_amount, "field 'availableAmount'");
    view = finder.findRequiredView(source, R.id.available_container, "field 'availableContainer'");
    target.availableContainer = finder.castView(view, R.id.available_container, "field 'availableContainer'");
    // The description names both the field and the handler because this one view serves both; the
    // field is assigned first, then the watcher is attached to the same view object.
    view = finder.findRequiredView(source, R.id.et_advance, "field 'etAdvance' and method 'onAdvanceTextChange'");
    target.etAdvance = finder.castView(view, R.id.et_advance, "field 'etAdvance'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only this callback forwards anything, passing the whole current text rather than the
      // changed range; the other two TextWatcher callbacks do nothing. The cast to TextView holds
      // because an EditText is a TextView.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAdvanceTextChange(p0);
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_advance, "field 'btnAdvance' and method 'onCommitAdvance'");
    target.btnAdvance = finder.castView(view, R.id.btn_advance, "field 'btnAdvance'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables its
    // listeners, so a double tap reaches onCommitAdvance once and does not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommitAdvance();
      }
    });
    view = finder.findRequiredView(source, R.id.string_tips, "field 'stringTips'");
    target.stringTips = finder.castView(view, R.id.string_tips, "field 'stringTips'");
    view = finder.findRequiredView(source, R.id.pre_phone, "field 'prePhone'");
    target.prePhone = finder.castView(view, R.id.pre_phone, "field 'prePhone'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'onCall'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    // Same debounced wiring, so quick repeated taps on the phone number call onCall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCall();
      }
    });
    view = finder.findRequiredView(source, R.id.service_time, "field 'serviceTime'");
    target.serviceTime = finder.castView(view, R.id.service_time, "field 'serviceTime'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
  }

  /**
   * Nulls each of the nineteen fields bind assigned; a field added to bind needs its line here
   * too.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.stringMyWallet = null;
    target.preAmountUnit = null;
    target.amount = null;
    target.amountContainer = null;
    target.preSettlement = null;
    target.preSettlementCurrencySymbol = null;
    target.settlementAmount = null;
    target.preAvailable = null;
    target.preAvailableCurrencySymbol = null;
    target.availableAmount = null;
    target.availableContainer = null;
    target.etAdvance = null;
    target.btnAdvance = null;
    target.stringTips = null;
    target.prePhone = null;
    target.phoneNumber = null;
    target.serviceTime = null;
    target.scrollview = null;
  }
}
