/*
 * Binds the value text (id tv_value, held in tvName) and the selection mark image of a
 * TagSelectAdapter.ViewHolder, and nulls both on unbind.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class TagSelectAdapter$ViewHolder$$ViewBinder<T extends TagSelectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description. The field name
    // tvName differs from the id tv_value.
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_value, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
    target.iv_select = finder.castView(view, R.id.iv_select, "field 'iv_select'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.iv_select = null;
  }
}
