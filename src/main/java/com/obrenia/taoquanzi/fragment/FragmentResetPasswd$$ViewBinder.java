/*
 * Binds the reset-password fragment's guide bar, verification code view, password view and change
 * button by id. It has no click bindings; unbind() nulls the four fields again.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentResetPasswd$$ViewBinder<T extends FragmentResetPasswd> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if its id is missing from source, so all four views must exist in the
   * layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'et_verify_code'");
    target.et_verify_code = finder.castView(view, R.id.et_verify_code, "field 'et_verify_code'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'btn_change'");
    target.btn_change = finder.castView(view, R.id.btn_change, "field 'btn_change'");
  }

  /**
   * Nulls exactly the four fields that bind() set.
   */
  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.et_verify_code = null;
    target.et_password = null;
    target.btn_change = null;
  }
}
