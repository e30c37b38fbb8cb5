/*
 * Connects FragmentPayOrder's view fields and click handlers to its inflated layout through
 * ButterKnife. bind looks up each required view by id in source and casts it into the matching
 * field on target. For the three payment rows it also installs a debouncing click listener that
 * calls the fragment's selection method. unbind later sets those fields back to null, so they hold
 * views only between the two calls.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

/**
 * The type parameter lets the same binder fill any FragmentPayOrder subclass, since the fields and
 * handlers are reached through target.
 */
public class FragmentPayOrder$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentPayOrder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every id listed here must exist in the layout passed in; the description text only shapes
    // that error message.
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
    // One lookup serves both the field and the click listener, and the description names both uses
    // so a missing view reports each of them.
    view = finder.findRequiredView(source, R.id.rl_zfb, "field 'rlZfb' and method 'onClickAlipay'");
    target.rlZfb = finder.castView(view, R.id.rl_zfb, "field 'rlZfb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAlipay();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_select_wx, "field 'ivSelectWx'");
    target.ivSelectWx = finder.castView(view, R.id.iv_select_wx, "field 'ivSelectWx'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'onClickWXPlay'");
    target.rlWx = finder.castView(view, R.id.rl_wx, "field 'rlWx'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickWXPlay();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'llPay'");
    target.llPay = finder.castView(view, R.id.ll_pay, "field 'llPay'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_confirmation, "field 'tvConfirmation'");
    target.tvConfirmation = finder.castView(view, R.id.tv_confirmation, "field 'tvConfirmation'");
    view = finder.findRequiredView(source, R.id.iv_select_offline, "field 'ivSelectOffline'");
    target.ivSelectOffline = finder.castView(view, R.id.iv_select_offline, "field 'ivSelectOffline'");
    // The offline row only gets a click listener and is stored in no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.rl_offline, "method 'onClickOffline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickOffline();
        }
      });
  }

  /**
   * Only the view references are cleared; the listeners already set on the views stay there and
   * still refer to target through the captured parameter.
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
    target.tvName = null;
    target.tvConfirmation = null;
    target.ivSelectOffline = null;
  }
}
