/*
 * Connects the guide bar and the frame container in FragmentQuotation's inflated layout to its
 * fields by view ID. On unbind it clears both fields, so the fragment keeps no views after its
 * view is torn down.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentQuotation$$ViewBinder<T extends FragmentQuotation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the ID is absent, so a layout
    // missing either view cannot bind silently.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
    target.frame = finder.castView(view, R.id.frame, "field 'frame'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.frame = null;
  }
}
