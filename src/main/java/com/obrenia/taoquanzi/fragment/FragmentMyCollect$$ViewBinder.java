/*
 * Binds FragmentMyCollect's views for ButterKnife. bind looks up R.id.head in the source and casts
 * it into the target's guidebar field, and unbind sets that field back to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentMyCollect$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentMyCollect> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if R.id.head is absent, and the quoted field name is used in that
    // error message.
    view = finder.findRequiredView(source, R.id.head, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.head, "field 'guidebar'");
  }

  @Override public void unbind(T target) {
    target.guidebar = null;
  }

}
