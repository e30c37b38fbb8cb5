/*
 * Wires a FragmentCompanyProductTag's guideBar and list fields to the views with ids guide_bar and
 * list inside the given source, and clears both fields on unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentCompanyProductTag$$ViewBinder<T extends FragmentCompanyProductTag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must hold both views; the string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.list = null;
  }
}
