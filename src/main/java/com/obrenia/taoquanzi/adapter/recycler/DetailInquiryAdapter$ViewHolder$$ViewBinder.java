/*
 * Butter Knife view binder for the adapter's row holder. bind looks up each annotated view by its
 * resource id in the given source and assigns it to the holder, cast to the field's type. unbind
 * clears the same seventeen fields. Every lookup is required, so each of the seventeen ids must be
 * present in the source view passed to bind.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DetailInquiryAdapter$ViewHolder$$ViewBinder<T extends com.obrenia.taoquanzi.adapter.recycler.DetailInquiryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local is reused for every lookup. The quoted string names the target field, so Butter
   * Knife's error for a missing required view says which field could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.compare, "field 'compare'");
    target.compare = finder.castView(view, R.id.compare, "field 'compare'");
    view = finder.findRequiredView(source, R.id.tv_count_quote, "field 'tvCountQuote'");
    target.tvCountQuote = finder.castView(view, R.id.tv_count_quote, "field 'tvCountQuote'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.sort, "field 'sort'");
    target.sort = finder.castView(view, R.id.sort, "field 'sort'");
    view = finder.findRequiredView(source, R.id.grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.my_quotation, "field 'myQuotation'");
    target.myQuotation = finder.castView(view, R.id.my_quotation, "field 'myQuotation'");
    // The container field is a plain View, so the found view is assigned directly and needs no
    // castView step.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.compare_text, "field 'compareText'");
    target.compareText = finder.castView(view, R.id.compare_text, "field 'compareText'");
  }

  /**
   * Nulls each field that bind set, so the holder stops referencing the row's views. It belongs
   * after bind, once those views are no longer needed.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.compare = null;
    target.tvCountQuote = null;
    target.avatar = null;
    target.name = null;
    target.sort = null;
    target.grade = null;
    target.price = null;
    target.unit = null;
    target.amount = null;
    target.time = null;
    target.check = null;
    target.myQuotation = null;
    target.container = null;
    target.compareText = null;
  }
}
