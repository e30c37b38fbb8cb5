/*
 * Connects the group-summary fragment to its layout. bind finds the guide bar, the avatar image
 * and the name, member-count and introduction text views by id, stores them in the fragment's
 * fields, and fails if any required view is missing. unbind clears all five fields, which lets
 * callbacks tell that the view is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentGroupSimpleDetail$$ViewBinder<T extends FragmentGroupSimpleDetail> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // bar is the field FragmentGroupSimpleDetail tests against null in its network callback to
    // tell whether its views are still bound.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_cont, "field 'tv_cont'");
    target.tv_cont = finder.castView(view, R.id.tv_cont, "field 'tv_cont'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tv_introduction'");
    target.tv_introduction = finder.castView(view, R.id.tv_introduction, "field 'tv_introduction'");
  }

  @Override
  public void unbind(T target) {
    target.bar = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_cont = null;
    target.tv_introduction = null;
  }
}
