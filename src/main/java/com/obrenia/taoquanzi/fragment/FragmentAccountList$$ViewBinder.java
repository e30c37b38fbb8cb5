/*
 * Finds the three views of a FragmentAccountList layout by id and stores them, cast, into the
 * fragment's fields. unbind clears the same fields, so the fragment holds no views once its view
 * is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;

public class FragmentAccountList$$ViewBinder<T extends FragmentAccountList> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.btnAdd = null;
    target.mList = null;
  }
}
