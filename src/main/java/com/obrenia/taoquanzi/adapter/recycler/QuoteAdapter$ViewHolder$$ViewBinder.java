/*
 * Wires the fields of QuoteAdapter.ViewHolder to views by id. bind finds seven ids, five text or
 * image views and two buttons, through ButterKnife's Finder and casts each to its field type, and
 * unbind clears all seven. findRequiredView fails on an absent id and names the field, so
 * item_list_quote must hold every one of these ids.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class QuoteAdapter$ViewHolder$$ViewBinder<T extends QuoteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by its own cast, so a view of the wrong class is reported apart from a
   * missing id.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = (ImageView) finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = (TextView) finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = (View) finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = (View) finder.findRequiredView(source, R.id.btn_compare, "field 'btnCompare'");
    target.btnCompare = (Button) finder.castView(view, R.id.btn_compare, "field 'btnCompare'");
    view = (View) finder.findRequiredView(source, R.id.btn_check, "field 'btnCheck'");
    target.btnCheck = (Button) finder.castView(view, R.id.btn_check, "field 'btnCheck'");
  }

  /**
   * Clearing the seven fields lets the holder drop its references to the row views.
   */
  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.ivLelvel = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvTotal = null;
    target.btnCompare = null;
    target.btnCheck = null;
  }
}
