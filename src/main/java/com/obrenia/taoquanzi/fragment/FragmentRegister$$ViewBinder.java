/*
 * Binds the register fragment's four view fields to views found in a layout source, and clears
 * them again. bind finds each id with findRequiredView and casts the result with castView, passing
 * a field description for any error. unbind sets the same four fields to null, so the fragment
 * keeps no view references after it.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewPassword;
import com.obrenia.taoquanzi.view.ViewUserName;

public class FragmentRegister$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentRegister> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes one find-then-cast pair. A missing id or a wrong view type is reported
    // under the quoted field name.
    view = (View) finder.findRequiredView(source, R.id.rl_guide_bar, "field 'guideBar'");
    target.guideBar = (MsgGuideBar) finder.castView(view, R.id.rl_guide_bar, "field 'guideBar'");
    view = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (ViewUserName) finder.castView(view, R.id.username, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (ViewPassword) finder.castView(view, R.id.password, "field 'password'");
    view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = (ViewButtonRegister) finder.castView(view, R.id.btn_next, "field 'btnNext'");
  }

  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.username = null;
    target.password = null;
    target.btnNext = null;
  }
}
