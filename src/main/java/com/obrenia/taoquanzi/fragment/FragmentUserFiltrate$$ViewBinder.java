/*
 * Binds FragmentUserFiltrate's title bar, user list and refresh wrapper to their layout views by
 * ID, failing if any is absent. unbind clears all three so references to a destroyed view are not
 * kept.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentUserFiltrate$$ViewBinder<T extends FragmentUserFiltrate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.head, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Called from onDestroyView; callbacks that arrive later find these fields null.
   */
  @Override public void unbind(T target) {
    target.guideBar = null;
    target.recycler_view = null;
    target.refreshLayout = null;
  }
}
