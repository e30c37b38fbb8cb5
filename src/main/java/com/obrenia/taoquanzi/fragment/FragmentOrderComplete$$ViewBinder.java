/*
 * Looks up the seven views the order-complete screen shows and casts each one to the type of its
 * fragment field before assigning it. A missing id fails with the quoted field name in the
 * message. Unbind sets the same seven fields back to null, so the fragment does not keep views
 * from a destroyed layout. Each @Bind field in the fragment has one lookup here and one reset in
 * unbind, and the two lists must stay in step.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentOrderComplete$$ViewBinder<T extends FragmentOrderComplete> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_tpy_service, "field 'tvTpyService'");
    target.tvTpyService = finder.castView(view, R.id.tv_tpy_service, "field 'tvTpyService'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvPayType = null;
    target.tvNumber = null;
    target.tvAmount = null;
    target.tvTpyService = null;
  }
}
