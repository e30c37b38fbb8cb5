/*
 * Binds FragmentSelectReceiveAddress's guide bar and list view from the inflated layout, and makes
 * the add button call addAddress() through a debounced listener. unbind nulls both fields, and the
 * fragment's network callbacks test bar for null to detect this.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentSelectReceiveAddress$$ViewBinder<T extends FragmentSelectReceiveAddress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The button view is only given a listener and is not kept on the target.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'addAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addAddress();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.listview = null;
  }
}
