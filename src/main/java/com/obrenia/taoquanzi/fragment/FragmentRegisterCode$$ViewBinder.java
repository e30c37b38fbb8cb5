/*
 * Binds the verification-code fragment's five view fields to views in a layout source, and clears
 * them again. bind pairs findRequiredView with castView for each id: a text view for the phone, an
 * edit text for the code, a text view for the resend tip, the register button and the guide bar.
 * unbind sets all five fields to null, which the fragment's timer and resend callbacks check
 * before touching the tip view.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;

public class FragmentRegisterCode$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentRegisterCode> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a wrong view type is reported under the quoted field name.
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = (View) finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) finder.castView(view, R.id.et_code, "field 'etCode'");
    view = (View) finder.findRequiredView(source, R.id.tips_no_code, "field 'tipsNoCode'");
    target.tipsNoCode = (TextView) finder.castView(view, R.id.tips_no_code, "field 'tipsNoCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = (ViewButtonRegister) finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view = (View) finder.findRequiredView(source, R.id.rl_guide_bar, "field 'guideBar'");
    target.guideBar = (MsgGuideBar) finder.castView(view, R.id.rl_guide_bar, "field 'guideBar'");
  }

  @Override
  public void unbind(T target) {
    target.tvPhone = null;
    target.etCode = null;
    target.tipsNoCode = null;
    target.btnRegister = null;
    target.guideBar = null;
  }
}
