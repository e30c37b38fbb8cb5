/*
 * Fills the eight view fields of the add-purchase-note fragment from its layout, and clears them
 * again. bind looks up each required view by resource id and casts it to the field's type. unbind
 * nulls those same fields, so the fragment keeps no views once its view is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentAddPurchaseNote$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentAddPurchaseNote> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is not in the source, and the quoted
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
    target.addBar = finder.castView(view, R.id.add_bar, "field 'addBar'");
    view = finder.findRequiredView(source, R.id.et_product, "field 'etProduct'");
    target.etProduct = finder.castView(view, R.id.et_product, "field 'etProduct'");
    view = finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
    target.etCount = finder.castView(view, R.id.et_count, "field 'etCount'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.et_message, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_count_unit, "field 'rlCountUnit'");
    target.rlCountUnit = finder.castView(view, R.id.rl_count_unit, "field 'rlCountUnit'");
  }

  /**
   * ButterKnife.unbind in the fragment's onDestroyView reaches this method, which clears exactly
   * the fields bind set.
   */
  @Override public void unbind(T target) {
    target.addBar = null;
    target.etProduct = null;
    target.etCount = null;
    target.tvUnit = null;
    target.etMessage = null;
    target.tvAddress = null;
    target.ivSelect = null;
    target.rlCountUnit = null;
  }
}
