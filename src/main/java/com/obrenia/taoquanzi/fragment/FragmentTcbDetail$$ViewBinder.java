/*
 * Binds FragmentTcbDetail's bar and webView to the guide_bar and web_view views found in source,
 * casting each view to its field type, and sets both fields back to null on unbind.
 * FragmentTcbDetail.createView starts the binding by calling ButterKnife.bind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ProgressWebView;

public class FragmentTcbDetail$$ViewBinder<T extends FragmentTcbDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = (MsgGuideBar) finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = (View) finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = (ProgressWebView) finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.webView = null;
  }
}
