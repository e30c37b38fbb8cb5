/*
 * Binds FragmentAddressManager's views and its add button. bind looks up the guide bar and the
 * list view by id, casts them into the target's fields, then hangs a debounced click listener on
 * btn_add that calls addAddress. unbind clears the two fields only.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentAddressManager$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentAddressManager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the id is missing from the
    // source, so the layout must hold guide_bar and listview.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'addAddress'");
    // The debouncing listener drops repeat taps that land while a click is still being dispatched,
    // so a quick double tap calls addAddress once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addAddress();
        }
      });
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.listview = null;
  }
}
