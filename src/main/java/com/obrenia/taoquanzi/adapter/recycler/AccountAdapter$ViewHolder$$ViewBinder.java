/*
 * Copies the eight views of one account row into the matching fields of an
 * AccountAdapter.ViewHolder, and later clears them. bind looks up each id in the source view
 * through the ButterKnife finder and casts it to the type of its field. unbind sets every field
 * back to null so the holder no longer refers to the views.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class AccountAdapter$ViewHolder$$ViewBinder<T extends AccountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks one of these ids makes binding fail at that
   * id, with the quoted field name in the error, instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_card_number, "field 'tvCardNumber'");
    target.tvCardNumber = finder.castView(view, R.id.tv_card_number, "field 'tvCardNumber'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'btnLayout'");
    target.btnLayout = finder.castView(view, R.id.btn_layout, "field 'btnLayout'");
    view = finder.findRequiredView(source, R.id.btn_radio, "field 'btnRadio'");
    target.btnRadio = finder.castView(view, R.id.btn_radio, "field 'btnRadio'");
    view = finder.findRequiredView(source, R.id.tv_raido, "field 'tvRaido'");
    target.tvRaido = finder.castView(view, R.id.tv_raido, "field 'tvRaido'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.btn_del, "field 'btnDel'");
  }

  /**
   * Must stay in step with bind: a field added there has to be cleared here too.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCardNumber = null;
    target.tvBank = null;
    target.btnLayout = null;
    target.btnRadio = null;
    target.tvRaido = null;
    target.btnEdit = null;
    target.btnDel = null;
  }
}
