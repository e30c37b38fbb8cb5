/*
 * Looks up the listview, sidebar, dialog and head views inside the source for a FragmentConstants
 * and stores them in its listview, sidebar, dialog and guidebar fields; unbind sets all four back
 * to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.SideBar;

public class FragmentConstants$$ViewBinder<T extends FragmentConstants> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    // The view id head feeds the field named guidebar, so the layout must keep the id head, not an
    // id matching the field name.
    view = finder.findRequiredView(source, R.id.head, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.head, "field 'guidebar'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.sidebar = null;
    target.dialog = null;
    target.guidebar = null;
  }
}
