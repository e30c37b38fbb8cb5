/*
 * Wires the two views of FragmentShareGroups: bind looks up each id as a required view, casts it
 * and stores it in the target's field. unbind nulls both fields so the fragment stops holding
 * views once its view is torn down.
 */
package com.obrenia.taoquanzi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

// Generated code from Butter Knife. Do not modify!
public class FragmentShareGroups$$ViewBinder<T extends FragmentShareGroups> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The id is head, but the view is stored in the guidebar field, so a layout change must keep
    // this id.
    view = finder.findRequiredView(source, R.id.head, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.head, "field 'guidebar'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.guidebar = null;
  }
}
