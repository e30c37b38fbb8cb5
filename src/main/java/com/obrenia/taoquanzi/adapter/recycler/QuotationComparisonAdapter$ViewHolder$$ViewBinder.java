/*
 * Wires the fields of QuotationComparisonAdapter.ViewHolder to views by id. bind finds each of six
 * ids in the source through ButterKnife's Finder and casts it to the declared field type, and
 * unbind sets those six fields back to null. findRequiredView fails on an absent id and quotes the
 * field name, so item_quotation, which this adapter inflates, must contain all six.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class QuotationComparisonAdapter$ViewHolder$$ViewBinder<T extends QuotationComparisonAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Finding and casting are separate steps, so an absent id and a view of the wrong class produce
   * different errors.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.quotation_avatar, "field 'quotationAvatar'");
    target.quotationAvatar = (ImageView) finder.castView(view, R.id.quotation_avatar, "field 'quotationAvatar'");
    view = (View) finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = (ImageView) finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = (View) finder.findRequiredView(source, R.id.quotation_username, "field 'quotationUsername'");
    target.quotationUsername = (TextView) finder.castView(view, R.id.quotation_username, "field 'quotationUsername'");
    view = (View) finder.findRequiredView(source, R.id.quotation_unit, "field 'quotationUnit'");
    target.quotationUnit = (TextView) finder.castView(view, R.id.quotation_unit, "field 'quotationUnit'");
    view = (View) finder.findRequiredView(source, R.id.quotation_freight, "field 'quotationFreight'");
    target.quotationFreight = (TextView) finder.castView(view, R.id.quotation_freight, "field 'quotationFreight'");
    view = (View) finder.findRequiredView(source, R.id.quotation_grade, "field 'quotationGrade'");
    target.quotationGrade = (ImageView) finder.castView(view, R.id.quotation_grade, "field 'quotationGrade'");
  }

  /**
   * Nulling the fields lets the holder stop keeping its views reachable.
   */
  @Override
  public void unbind(T target) {
    target.quotationAvatar = null;
    target.iv_vf = null;
    target.quotationUsername = null;
    target.quotationUnit = null;
    target.quotationFreight = null;
    target.quotationGrade = null;
  }
}
