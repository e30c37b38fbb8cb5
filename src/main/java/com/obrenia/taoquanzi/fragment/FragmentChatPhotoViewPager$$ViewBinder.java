/*
 * Looks up the view with id guide_bar in the given source, casts it and stores it in the
 * fragment's guideBar field when binding. On unbind it sets that field back to null so the
 * fragment no longer holds the view.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentChatPhotoViewPager$$ViewBinder<T extends FragmentChatPhotoViewPager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
  }
}
