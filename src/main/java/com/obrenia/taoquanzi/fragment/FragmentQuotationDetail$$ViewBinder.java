/*
 * Connects each view field of a FragmentQuotationDetail to the view with the matching id in its
 * layout, and later clears those fields. bind walks through the ids in a fixed order, finds each
 * view under source and casts it to the field's declared type before storing it on the target.
 * unbind sets the same fields back to null. bind must run on an inflated layout before the
 * fragment reads any field, and after unbind every field reads null.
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
import com.obrenia.taoquanzi.view.MyGridView;

/**
 * The type bound ties this binder to FragmentQuotationDetail or a subclass, so every field written
 * below must exist there and be reachable from this package. Adding or renaming a bound field
 * means editing both bind and unbind here.
 */
public class FragmentQuotationDetail$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentQuotationDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the fragment inflated, and finder decides how a view is looked up
   * inside it. The quoted strings only label the field in error messages and play no part in the
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the id is absent from source. A layout
    // missing any of these ids therefore stops bind at that step and leaves the later fields
    // unset.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    // castView casts to whatever type target.guideBar declares, here MsgGuideBar. A view of
    // another class makes the cast fail with the same field label.
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ll_bargaining, "field 'llBargaining'");
    target.llBargaining = finder.castView(view, R.id.ll_bargaining, "field 'llBargaining'");
    view = finder.findRequiredView(source, R.id.tv_product, "field 'tvProduct'");
    target.tvProduct = finder.castView(view, R.id.tv_product, "field 'tvProduct'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_unit_price, "field 'tvUnitPrice'");
    target.tvUnitPrice = finder.castView(view, R.id.tv_unit_price, "field 'tvUnitPrice'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tv_freight, "field 'tvFreight'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.btn_consultation, "field 'btnConsultation'");
    target.btnConsultation = finder.castView(view, R.id.btn_consultation, "field 'btnConsultation'");
    view = finder.findRequiredView(source, R.id.btn_quotation, "field 'btnQuotation'");
    target.btnQuotation = finder.castView(view, R.id.btn_quotation, "field 'btnQuotation'");
    view = finder.findRequiredView(source, R.id.btn_report, "field 'btnReport'");
    target.btnReport = finder.castView(view, R.id.btn_report, "field 'btnReport'");
    view = finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
    view = finder.findRequiredView(source, R.id.tv_count_unit, "field 'tvCountUnit'");
    target.tvCountUnit = finder.castView(view, R.id.tv_count_unit, "field 'tvCountUnit'");
    view = finder.findRequiredView(source, R.id.tv_count_count, "field 'tvCountCount'");
    target.tvCountCount = finder.castView(view, R.id.tv_count_count, "field 'tvCountCount'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
    target.llBtn = finder.castView(view, R.id.ll_btn, "field 'llBtn'");
    view = finder.findRequiredView(source, R.id.container_picture, "field 'container_picture'");
    target.container_picture = finder.castView(view, R.id.container_picture, "field 'container_picture'");
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridview_picture'");
    target.gridview_picture = finder.castView(view, R.id.gridview_picture, "field 'gridview_picture'");
    view = finder.findRequiredView(source, R.id.iv_jt, "field 'ivJt'");
    target.ivJt = finder.castView(view, R.id.iv_jt, "field 'ivJt'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order, so the fragment keeps no
   * references to views once its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.guideBar = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvTime = null;
    target.llBargaining = null;
    target.tvProduct = null;
    target.tvUnit = null;
    target.tvUnitPrice = null;
    target.tvFreight = null;
    target.tvTotal = null;
    target.tvMessage = null;
    target.btnConsultation = null;
    target.btnQuotation = null;
    target.btnReport = null;
    target.ivLelvel = null;
    target.tvCountUnit = null;
    target.tvCountCount = null;
    target.llBtn = null;
    target.container_picture = null;
    target.gridview_picture = null;
    target.ivJt = null;
  }
}
