/*
 * Looks up the guide bar and recycler view in the inflated layout and assigns them to the matching
 * fields of a FragmentMessageNotify, failing through the finder if either view is missing. Unbind
 * sets both fields back to null so the fragment no longer holds those views.
 */
package com.obrenia.taoquanzi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentMessageNotify$$ViewBinder<T extends FragmentMessageNotify> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = (MsgGuideBar) finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.recycler_view = null;
  }
}
