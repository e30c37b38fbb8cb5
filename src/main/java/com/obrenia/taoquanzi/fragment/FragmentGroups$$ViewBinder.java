/*
 * Binds the group-list fragment. bind stores the RecyclerView and the guide bar (layout id head)
 * in the fragment's fields and sends back-button clicks to onback. unbind clears both fields; the
 * back button has no field to clear.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentGroups$$ViewBinder<T extends FragmentGroups> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.head, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.head, "field 'guidebar'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onback'");
    // Debounced, so a quick double tap pops the back stack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onback();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.guidebar = null;
  }
}
