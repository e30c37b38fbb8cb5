/*
 * Connects a FragmentWebView to its views. bind finds the guide_bar and web_view views in source,
 * casts each one and stores it in the target's bar and webView fields. If a view is missing, it
 * fails with the quoted field name.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ProgressWebView;

public class FragmentWebView$$ViewBinder<T extends FragmentWebView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  /**
   * Clears both fields, so code that runs after unbind must check them for null.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.webView = null;
  }
}
