/*
 * Binds PointLogsAdapter.ViewHolder's tvPoints field to the R.id.tv_points view, failing if the
 * item layout lacks it. unbind nulls the field so the holder drops the view.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class PointLogsAdapter$ViewHolder$$ViewBinder<T extends PointLogsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_points, "field 'tvPoints'");
    target.tvPoints = finder.castView(view, R.id.tv_points, "field 'tvPoints'");
  }

  @Override public void unbind(T target) {
    target.tvPoints = null;
  }
}
