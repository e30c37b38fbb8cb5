/*
 * Binds each view of an order list row to the matching field of an OrderAdapter.ViewHolder, and
 * clears those fields again. bind looks up every id in the row through the finder and casts each
 * view to its field's type. unbind sets the same eighteen fields back to null so the holder no
 * longer refers to the row views.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends com.obrenia.taoquanzi.adapter.recycler.OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is assigned to its field before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btn_detail, "field 'btnDetail'");
    target.btnDetail = finder.castView(view, R.id.btn_detail, "field 'btnDetail'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.layout1, "field 'layout1'");
    target.layout1 = finder.castView(view, R.id.layout1, "field 'layout1'");
    view = finder.findRequiredView(source, R.id.btn_white, "field 'btnWhite'");
    target.btnWhite = finder.castView(view, R.id.btn_white, "field 'btnWhite'");
    view = finder.findRequiredView(source, R.id.btn_white_second, "field 'btnWhiteSecond'");
    target.btnWhiteSecond = finder.castView(view, R.id.btn_white_second, "field 'btnWhiteSecond'");
    // navigationContainer is declared as a plain View, so the found view is assigned directly
    // without castView; the same holds for navigation below.
    view = finder.findRequiredView(source, R.id.navigation_container, "field 'navigationContainer'");
    target.navigationContainer = view;
    view = finder.findRequiredView(source, R.id.btn_orange, "field 'btnOrange'");
    target.btnOrange = finder.castView(view, R.id.btn_orange, "field 'btnOrange'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.tv_order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.unit_price, "field 'unitPrice'");
    target.unitPrice = finder.castView(view, R.id.unit_price, "field 'unitPrice'");
    view = finder.findRequiredView(source, R.id.navigation_tools, "field 'navigation'");
    target.navigation = view;
  }

  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.btnDetail = null;
    target.line = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.layout = null;
    target.tvAmount = null;
    target.tvFreight = null;
    target.layout1 = null;
    target.btnWhite = null;
    target.btnWhiteSecond = null;
    target.navigationContainer = null;
    target.btnOrange = null;
    target.orderStatus = null;
    target.tvCount = null;
    target.unitPrice = null;
    target.navigation = null;
  }
}
