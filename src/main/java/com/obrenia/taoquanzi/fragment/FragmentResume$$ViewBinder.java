/*
 * Copies the view with id guide_bar from the bound layout into the fragment's guidebar field,
 * failing with an error that names the field if the view is missing, and sets the field back to
 * null on unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentResume$$ViewBinder<T extends FragmentResume> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
  }

  @Override public void unbind(T target) {
    target.guidebar = null;
  }
}
