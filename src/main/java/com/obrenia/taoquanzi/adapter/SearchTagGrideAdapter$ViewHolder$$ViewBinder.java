/*
 * Binds the tag text view of a SearchTagGrideAdapter.ViewHolder by id, failing when the id is
 * absent, and clears it on unbind.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class SearchTagGrideAdapter$ViewHolder$$ViewBinder<T extends SearchTagGrideAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
  }

  @Override public void unbind(T target) {
    target.tvTag = null;
  }
}
