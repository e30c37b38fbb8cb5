/*
 * Binds the guide_bar and tv_message views from the given source into the fragment's guideBar and
 * tvMessage fields; findRequiredView is used for each lookup. Unbind sets both fields back to
 * null, so the fragment keeps neither view after its own view is destroyed.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentCheckMoreText$$ViewBinder<T extends FragmentCheckMoreText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.tvMessage = null;
  }
}
