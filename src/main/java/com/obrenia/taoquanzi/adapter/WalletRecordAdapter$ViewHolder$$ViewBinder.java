/*
 * Binds a WalletRecordAdapter.ViewHolder. bind finds the required TextViews tv_description,
 * tv_amount and tv_time in the source view and casts them into the holder's fields, failing with
 * the field name if one is missing. unbind clears all three fields so the holder no longer refers
 * to the row.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class WalletRecordAdapter$ViewHolder$$ViewBinder<T extends WalletRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.tvDescription = null;
    target.tvAmount = null;
    target.tvTime = null;
  }
}
