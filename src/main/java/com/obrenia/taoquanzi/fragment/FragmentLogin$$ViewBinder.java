/*
 * Connects the login screen's layout to FragmentLogin's fields and click handlers. bind looks up
 * each view in source by resource id, casts it to the field's declared type and stores it on the
 * target. The three social buttons keep plain View fields, so they are not cast, and each gets a
 * click listener that calls openidWx, openidQq or openidWb. unbind must run after bind; it nulls
 * every field bind set, so the fragment no longer holds the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewPassword;
import com.obrenia.taoquanzi.view.ViewUserName;

public class FragmentLogin$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentLogin> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's required lookup throws an exception carrying the description text when the id
    // is absent from source, so every view here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
    target.guide_bar = (MsgGuideBar) finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (ViewUserName) finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (ViewPassword) finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = (TextView) finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.tv_forget_pd, "field 'tvForgetPd'");
    target.tvForgetPd = (TextView) finder.castView(view, R.id.tv_forget_pd, "field 'tvForgetPd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (ViewButtonRegister) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_login_no, "field 'btnLoginNo'");
    target.btnLoginNo = (ViewButtonRegister) finder.castView(view, R.id.btn_login_no, "field 'btnLoginNo'");
    // The description names both the field and the method because this one view serves both; a
    // missing view breaks the field and the click binding together.
    view = finder.findRequiredView(source, R.id.btn_wdl, "field 'btnWdl' and method 'openidWx'");
    target.btnWdl = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap does
    // not start two authorizations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openidWx();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_qdl, "field 'btnQdl' and method 'openidQq'");
    target.btnQdl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openidQq();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wbdl, "field 'btnWbdl' and method 'openidWb'");
    target.btnWbdl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openidWb();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field by field; any field added to bind must also be cleared here.
    target.guide_bar = null;
    target.username = null;
    target.password = null;
    target.tvRegister = null;
    target.tvForgetPd = null;
    target.btnLogin = null;
    target.btnLoginNo = null;
    target.btnWdl = null;
    target.btnQdl = null;
    target.btnWbdl = null;
  }
}
