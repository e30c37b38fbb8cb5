/*
 * Puts the two views of the inflated layout into the fragment's bar and listView fields. A missing
 * id fails with the quoted field name. Unbind sets both fields back to null so the old view tree
 * is not kept.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentNumberGrade$$ViewBinder<T extends FragmentNumberGrade> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.listView = null;
  }
}
