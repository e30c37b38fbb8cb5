/*
 * Binds the list field of BelowListPopView for ButterKnife: bind finds R.id.list in the source
 * view, failing if it is absent, and casts it, while unbind sets it back to null.
 */
package com.obrenia.taoquanzi.widget;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class BelowListPopView$$ViewBinder<T extends BelowListPopView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
