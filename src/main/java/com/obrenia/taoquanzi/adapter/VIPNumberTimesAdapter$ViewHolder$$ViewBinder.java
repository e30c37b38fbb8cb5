/*
 * Wires a VIPNumberTimesAdapter.ViewHolder. bind finds the required views tv_mobile, tv_time,
 * tv_amount and iv_select in the source and casts each to its field's type, the last one to
 * ImageView. A missing view ends the bind with an error naming the field. unbind nulls all four
 * fields, so the holder no longer keeps the row's views.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class VIPNumberTimesAdapter$ViewHolder$$ViewBinder<T extends VIPNumberTimesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
  }

  @Override public void unbind(T target) {
    target.tvMobile = null;
    target.tvTime = null;
    target.tvAmount = null;
    target.ivSelect = null;
  }
}
