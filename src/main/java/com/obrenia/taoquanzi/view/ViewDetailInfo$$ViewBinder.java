/*
 * Binds and releases the three child views of a ViewDetailInfo. bind looks up each id with
 * findRequiredView, which fails when the id is absent, and casts the two text views to their field
 * type; unbind sets the same fields back to null.
 */
package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ViewDetailInfo$$ViewBinder<T extends ViewDetailInfo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
  }

  @Override
  public void unbind(T target) {
    target.tvTips = null;
    target.tvInfo = null;
    target.line1 = null;
  }
}
