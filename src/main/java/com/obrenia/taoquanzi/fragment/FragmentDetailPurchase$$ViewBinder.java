/*
 * Connects the views of a FragmentDetailPurchase layout to the fragment's fields and clears them
 * again. For each field, bind first calls findRequiredView on the given source to look up the view
 * by id, then calls castView to convert it to the field's type before assigning it. The quoted
 * string names the field, so a missing or mismatched view can be reported in terms of that field.
 * unbind sets the same fifteen fields back to null, so it must follow a bind on the same target.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentDetailPurchase$$ViewBinder<T extends FragmentDetailPurchase> implements ButterKnife.ViewBinder<T> {
  /**
   * The view local is reused for every lookup, and each lookup is assigned before the next one
   * starts. A required view that is missing from the source stops the binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_product, "field 'tvProduct'");
    target.tvProduct = finder.castView(view, R.id.tv_product, "field 'tvProduct'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_unit_price, "field 'tvUnitPrice'");
    target.tvUnitPrice = finder.castView(view, R.id.tv_unit_price, "field 'tvUnitPrice'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tv_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.iv_jt, "field 'ivJt'");
    target.ivJt = finder.castView(view, R.id.iv_jt, "field 'ivJt'");
    view = finder.findRequiredView(source, R.id.btn_quotation, "field 'btnQuotation'");
    target.btnQuotation = finder.castView(view, R.id.btn_quotation, "field 'btnQuotation'");
    view = finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
    // The btn_send_message id is bound to the field named containerSendMessage, so the id and the
    // field name differ here.
    view = finder.findRequiredView(source, R.id.btn_send_message, "field 'containerSendMessage'");
    target.containerSendMessage = finder.castView(view, R.id.btn_send_message, "field 'containerSendMessage'");
    view = finder.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
    target.rlBtn = finder.castView(view, R.id.rl_btn, "field 'rlBtn'");
  }

  /**
   * This nulls exactly the fields that bind set, so the views are not kept alive through this
   * target once its view hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.guideBar = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvProduct = null;
    target.tvUnit = null;
    target.tvUnitPrice = null;
    target.tvPlace = null;
    target.tvMessage = null;
    target.ivJt = null;
    target.btnQuotation = null;
    target.ivLelvel = null;
    target.containerSendMessage = null;
    target.rlBtn = null;
  }
}
