/*
 * Connects each @Bind field of FragmentOrderDetail to the view with the matching id in an inflated
 * layout, and later clears those fields. bind looks up every id through the Finder, casts the view
 * to the field's declared type and assigns it to the target; unbind sets the same fields back to
 * null. The fragment starts these through ButterKnife.bind in createView and ButterKnife.unbind in
 * onDestroyView, so the fields hold views only between those two calls.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.widget.MsgGuideBar;

// Generated code from Butter Knife. Do not modify!
public class FragmentOrderDetail$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentOrderDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the same two steps for each field. findRequiredView looks the id up in source and throws,
   * naming the quoted field, if the view is absent. castView then converts it to the field's type
   * and fails with the same text on a type mismatch. A layout that drops or retypes any of these
   * ids therefore fails at bind time rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup; only the cast result is kept on the target.
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (MsgGuideBar) finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.iv_address, "field 'ivAddress'");
    target.ivAddress = (ImageView) finder.castView(view, R.id.iv_address, "field 'ivAddress'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = (ImageView) finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = (TextView) finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = (ImageView) finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = (TextView) finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = (TextView) finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = (RelativeLayout) finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = (TextView) finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (TextView) finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.btn_look, "field 'btn_look'");
    target.btn_look = (Button) finder.castView(view, R.id.btn_look, "field 'btn_look'");
    // btnAddAddress is declared as a plain View, so the found view is assigned without a cast and
    // any widget type under this id is accepted.
    view = finder.findRequiredView(source, R.id.btn_add_address, "field 'btnAddAddress'");
    target.btnAddAddress = view;
    // navigationTools is the bottom bar whose visibility the fragment switches per mode and order
    // state; it must be a LinearLayout in the layout.
    view = finder.findRequiredView(source, R.id.navigation_tools, "field 'navigationTools'");
    target.navigationTools = (LinearLayout) finder.castView(view, R.id.navigation_tools, "field 'navigationTools'");
    view = finder.findRequiredView(source, R.id.tv_consignee, "field 'tvConsignee'");
    target.tvConsignee = (TextView) finder.castView(view, R.id.tv_consignee, "field 'tvConsignee'");
    // infoConsignee is the consignee block, which the fragment hides when the order has no
    // address.
    view = finder.findRequiredView(source, R.id.info_consignee, "field 'infoConsignee'");
    target.infoConsignee = (RelativeLayout) finder.castView(view, R.id.info_consignee, "field 'infoConsignee'");
    view = finder.findRequiredView(source, R.id.iv_jt, "field 'ivJt'");
    target.ivJt = (ImageView) finder.castView(view, R.id.iv_jt, "field 'ivJt'");
    view = finder.findRequiredView(source, R.id.layout_message, "field 'layout_message'");
    target.layout_message = (RelativeLayout) finder.castView(view, R.id.layout_message, "field 'layout_message'");
  }

  /**
   * Nulls exactly the fields that bind set, so the fragment keeps no view references once its view
   * is gone. Any code that reaches these fields after this call gets null.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.ivAddress = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvUsername = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvFreight = null;
    target.layout = null;
    target.tvMessage = null;
    target.tvAmount = null;
    target.tv_status = null;
    target.btnConfirm = null;
    target.btn_look = null;
    target.btnAddAddress = null;
    target.navigationTools = null;
    target.tvConsignee = null;
    target.infoConsignee = null;
    target.ivJt = null;
    target.layout_message = null;
  }
}
