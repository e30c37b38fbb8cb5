/*
 * Wires the password-recovery fragment to its layout. bind finds the guide bar, the user-name view
 * and the next button by id, stores them in the fragment's package-visible fields, and sends
 * next-button clicks to findPasswd. unbind sets those fields to null so the fragment no longer
 * holds the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentFindPasswd$$ViewBinder<T extends FragmentFindPasswd> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.rl_guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'findPasswd'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // DebouncingOnClickListener ignores quick repeat taps, so a burst of clicks triggers
    // findPasswd once and opens at most one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPasswd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.username = null;
    target.btnNext = null;
  }
}
