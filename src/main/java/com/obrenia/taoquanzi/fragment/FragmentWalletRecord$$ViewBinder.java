/*
 * Assigns the record screen's guide bar and container by id, failing at bind time if either is
 * missing, and clears both in unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentWalletRecord$$ViewBinder<T extends FragmentWalletRecord> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'mGuideBar'");
    target.mGuideBar = finder.castView(view, R.id.guide_bar, "field 'mGuideBar'");
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.container, "field 'mContainer'");
  }

  /**
   * Drops both view references once the fragment's view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mGuideBar = null;
    target.mContainer = null;
  }
}
