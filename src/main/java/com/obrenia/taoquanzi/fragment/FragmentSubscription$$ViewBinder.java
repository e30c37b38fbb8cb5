/*
 * Binds the fragment's two views, the bar and the container frame, from their layout ids and casts
 * each to its field type. Calling unbind clears both fields so the target no longer holds those
 * views after its view is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentSubscription$$ViewBinder<T extends FragmentSubscription> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (MsgGuideBar) finder.castView(view, R.id.bar, "field 'bar'");
    view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (FrameLayout) finder.castView(view, R.id.container, "field 'container'");
  }

  @Override
  public void unbind(T target) {
    target.bar = null;
    target.container = null;
  }
}
