/*
 * Fills the seven view fields of a DetailProductAdapter holder from a layout and clears them
 * again. bind looks up each id in the source through the finder and casts the view to the field's
 * type. unbind sets the same seven fields back to null, so the two lists must stay in step when a
 * field is added or removed.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class DetailProductAdapter$ViewHolder$$ViewBinder<T extends DetailProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every findRequiredView call fails with the quoted field description when its id is absent, so
   * all seven ids must exist in the layout passed in as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_purchase, "field 'myPurchase'");
    target.myPurchase = finder.castView(view, R.id.my_purchase, "field 'myPurchase'");
    view = finder.findRequiredView(source, R.id.tv_list_size, "field 'tvListSize'");
    target.tvListSize = finder.castView(view, R.id.tv_list_size, "field 'tvListSize'");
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

  /**
   * Drops the view references in the same order bind set them, so the holder no longer keeps those
   * views reachable.
   */
  @Override public void unbind(T target) {
    target.myPurchase = null;
    target.tvListSize = null;
    target.btnCheck = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvUnit = null;
    target.tvTime = null;
  }
}
