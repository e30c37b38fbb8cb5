/*
 * Binds FragmentTcb's bar and mList to the guide_bar and list_view views found in source, and
 * casts each view to its field type. The description strings are used in the error raised when a
 * view is missing or has the wrong type.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ArticleListView;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentTcb$$ViewBinder<T extends FragmentTcb> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = (MsgGuideBar) finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = (View) finder.findRequiredView(source, R.id.list_view, "field 'mList'");
    target.mList = (ArticleListView) finder.castView(view, R.id.list_view, "field 'mList'");
  }

  /**
   * Clearing both fields means the target keeps no references to views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.mList = null;
  }
}
