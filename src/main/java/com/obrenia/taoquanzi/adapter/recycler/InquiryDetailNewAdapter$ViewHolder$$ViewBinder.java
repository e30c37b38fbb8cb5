/*
 * Binds the seventeen view fields of the inquiry-detail row holder from a view hierarchy, then
 * clears them again. bind looks up each id through the ButterKnife finder as a required view,
 * casts it to the field's declared type and stores it on target. unbind sets the same fields back
 * to null, so the holder no longer refers to the row's views.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.widget.ExpandListview;

/**
 * The bound on T lets one binder fill the holder or any subclass of it, because each field is
 * assigned directly on target.
 */
public class InquiryDetailNewAdapter$ViewHolder$$ViewBinder<T extends InquiryDetailNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused throughout. Each pair of calls first finds the view for an id, then
    // casts it and stores it. The description string names the field in the message ButterKnife
    // gives for a missing id or a wrong type.
    View view;
    // findRequiredView needs every one of these ids to be present under source, so bind only suits
    // a hierarchy that contains all seventeen views.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.iv_pen, "field 'iv_pen'");
    target.iv_pen = finder.castView(view, R.id.iv_pen, "field 'iv_pen'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.btn_review, "field 'btn_review'");
    target.btn_review = finder.castView(view, R.id.btn_review, "field 'btn_review'");
    view = finder.findRequiredView(source, R.id.gw_likes, "field 'gw_likes'");
    target.gw_likes = finder.castView(view, R.id.gw_likes, "field 'gw_likes'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'common_view'");
    target.common_view = finder.castView(view, R.id.common_view, "field 'common_view'");
    // The layout id rev_list goes into the field quotationsList, so here the id and the field name
    // differ. The description uses the field name.
    view = finder.findRequiredView(source, R.id.rev_list, "field 'quotationsList'");
    target.quotationsList = finder.castView(view, R.id.rev_list, "field 'quotationsList'");
    view = finder.findRequiredView(source, R.id.quotaion_content, "field 'quotaion_content'");
    target.quotaion_content = finder.castView(view, R.id.quotaion_content, "field 'quotaion_content'");
    view = finder.findRequiredView(source, R.id.btn_quotate, "field 'btn_quotate'");
    target.btn_quotate = finder.castView(view, R.id.btn_quotate, "field 'btn_quotate'");
    view = finder.findRequiredView(source, R.id.tv_quote_tips, "field 'tv_quote_tips'");
    target.tv_quote_tips = finder.castView(view, R.id.tv_quote_tips, "field 'tv_quote_tips'");
    view = finder.findRequiredView(source, R.id.quotates_list, "field 'quotates_list'");
    target.quotates_list = finder.castView(view, R.id.quotates_list, "field 'quotates_list'");
    view = finder.findRequiredView(source, R.id.my_quotation, "field 'my_quotation'");
    target.my_quotation = finder.castView(view, R.id.my_quotation, "field 'my_quotation'");
    view = finder.findRequiredView(source, R.id.tv_quotate_content, "field 'tv_quotate_content'");
    target.tv_quotate_content = finder.castView(view, R.id.tv_quotate_content, "field 'tv_quotate_content'");
    view = finder.findRequiredView(source, R.id.lin_quotates, "field 'lin_quotates'");
    target.lin_quotates = finder.castView(view, R.id.lin_quotates, "field 'lin_quotates'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigns, in the same order. Any field added to bind
    // needs a matching line here.
    target.iv_avatar = null;
    target.iv_pen = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_content = null;
    target.btn_review = null;
    target.gw_likes = null;
    target.iv_zan = null;
    target.common_view = null;
    target.quotationsList = null;
    target.quotaion_content = null;
    target.btn_quotate = null;
    target.tv_quote_tips = null;
    target.quotates_list = null;
    target.my_quotation = null;
    target.tv_quotate_content = null;
    target.lin_quotates = null;
  }
}
