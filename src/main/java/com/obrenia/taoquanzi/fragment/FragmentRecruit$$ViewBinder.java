/*
 * Looks up the guide bar by ID in FragmentRecruit's layout and casts it into the guidebar field on
 * bind. On unbind it nulls that field, so the fragment holds no reference to a destroyed view.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentRecruit$$ViewBinder<T extends FragmentRecruit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
  }

  @Override public void unbind(T target) {
    target.guidebar = null;
  }
}
