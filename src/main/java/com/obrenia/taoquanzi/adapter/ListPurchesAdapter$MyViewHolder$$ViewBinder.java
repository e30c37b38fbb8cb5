/*
 * Fills the five view fields of a ListPurchesAdapter.MyViewHolder with the views found by id in
 * source, and clears them again on unbind.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ListPurchesAdapter$MyViewHolder$$ViewBinder<T extends ListPurchesAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the string names the field in its error
    // message.
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btnCheck'");
    target.btnCheck = finder.castView(view, R.id.btn_check, "field 'btnCheck'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the holder stop referencing the row's views.
    target.btnCheck = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvUnit = null;
    target.tvTime = null;
  }
}
