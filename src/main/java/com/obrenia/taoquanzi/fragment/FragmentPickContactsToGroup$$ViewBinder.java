/*
 * Ties the pick-contacts fragment's four @Bind fields to views in an inflated layout and clears
 * them again. The fragment's ButterKnife.bind(this, view) reaches bind and
 * ButterKnife.unbind(this) reaches unbind, so both methods must list the same fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.SideBar;

public class FragmentPickContactsToGroup$$ViewBinder<T extends FragmentPickContactsToGroup> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and then cast to its field's type. A missing id or a
   * view of the wrong type fails here, and the quoted field text appears in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = (MsgGuideBar) finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = (SideBar) finder.castView(view, R.id.sidebar, "field 'sidebar'");
  }

  /**
   * Nulls every bound field so the fragment keeps no view references after its view is gone.
   */
  @Override public void unbind(T target) {
    target.guideBar = null;
    target.listview = null;
    target.dialog = null;
    target.sidebar = null;
  }
}
