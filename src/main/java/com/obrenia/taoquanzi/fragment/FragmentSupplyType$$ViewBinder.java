/*
 * Binds FragmentSupplyType's guide bar and recycler view to their ids in the inflated layout.
 * unbind clears both references so the fragment holds no destroyed views; a missing id makes bind
 * fail with the given field description.
 */
package com.obrenia.taoquanzi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentSupplyType$$ViewBinder<T extends FragmentSupplyType> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
    target.guide_bar = finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override public void unbind(T target) {
    target.guide_bar = null;
    target.recycler_view = null;
  }
}
