/*
 * Fills the tvName field of a TypeAdapter.ViewHolder with the required tv_name view found in the
 * source, cast to its field type, and unbind sets that field back to null.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class TypeAdapter$ViewHolder$$ViewBinder<T extends TypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
