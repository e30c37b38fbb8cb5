/*
 * Generated ButterKnife binder that connects the pay-one-yuan fragment to its inflated layout.
 * bind looks up each required view by id, casts it into the matching fragment field, and puts
 * click handlers on the three payment rows. unbind clears the same fields so the fragment no
 * longer holds views once they are gone. bind must run before any bound field is used.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.widget.MsgGuideBar;

public class FragmentPayOneYuan$$ViewBinder<T extends FragmentPayOneYuan> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails at once if the id is absent from the source; the quoted description names
   * the field or method in that error. The casts take the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_count_unit, "field 'tvCountUnit'");
    target.tvCountUnit = finder.castView(view, R.id.tv_count_unit, "field 'tvCountUnit'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.iv_select_zfb, "field 'ivSelectZfb'");
    target.ivSelectZfb = finder.castView(view, R.id.iv_select_zfb, "field 'ivSelectZfb'");
    // The description names both a field and a method because this row is stored in rlZfb and also
    // sends its clicks to onClickAlipay.
    view = finder.findRequiredView(source, R.id.rl_zfb, "field 'rlZfb' and method 'onClickAlipay'");
    target.rlZfb = finder.castView(view, R.id.rl_zfb, "field 'rlZfb'");
    // DebouncingOnClickListener drops quick repeat taps, so a double tap selects the channel only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAlipay();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select_wx, "field 'ivSelectWx'");
    target.ivSelectWx = finder.castView(view, R.id.iv_select_wx, "field 'ivSelectWx'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'onClickWXPlay'");
    target.rlWx = finder.castView(view, R.id.rl_wx, "field 'rlWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickWXPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'llPay'");
    target.llPay = finder.castView(view, R.id.ll_pay, "field 'llPay'");
    view = finder.findRequiredView(source, R.id.tv_confirmation, "field 'tvConfirmation'");
    target.tvConfirmation = finder.castView(view, R.id.tv_confirmation, "field 'tvConfirmation'");
    view = finder.findRequiredView(source, R.id.iv_select_offline, "field 'ivSelectOffline'");
    target.ivSelectOffline = finder.castView(view, R.id.iv_select_offline, "field 'ivSelectOffline'");
    // rl_offline has no field in the fragment, so this row only gets a click handler and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_offline, "method 'onClickOffline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickOffline();
      }
    });
  }

  /**
   * Nulls every field that bind set. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.tvCount = null;
    target.tvCountUnit = null;
    target.tvAmount = null;
    target.ivSelectZfb = null;
    target.rlZfb = null;
    target.ivSelectWx = null;
    target.rlWx = null;
    target.tvPrice = null;
    target.llPay = null;
    target.tvConfirmation = null;
    target.ivSelectOffline = null;
  }
}
