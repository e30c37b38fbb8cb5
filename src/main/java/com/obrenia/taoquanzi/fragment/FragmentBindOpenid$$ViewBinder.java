/*
 * Butter Knife view binder for FragmentBindOpenid: bind looks up five views by id in the inflated
 * source and stores them in the target's package-private fields, and unbind sets the same fields
 * back to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewPassword;
import com.obrenia.taoquanzi.view.ViewUserName;

// Generated code from Butter Knife. Do not modify!
public class FragmentBindOpenid$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentBindOpenid> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent, so every id must exist
   * in the layout; castView converts each view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.rl_guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.btn_bind, "field 'btnBind'");
    target.btnBind = finder.castView(view, R.id.btn_bind, "field 'btnBind'");
    view = finder.findRequiredView(source, R.id.text_notify, "field 'textNotify'");
    target.textNotify = finder.castView(view, R.id.text_notify, "field 'textNotify'");
  }

  /**
   * Reached through ButterKnife.unbind in FragmentBindOpenid.onDestroy, so the fragment stops
   * holding view references.
   */
  @Override public void unbind(T target) {
    target.guideBar = null;
    target.username = null;
    target.password = null;
    target.btnBind = null;
    target.textNotify = null;
  }
}
