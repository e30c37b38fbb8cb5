/*
 * Looks up the password screen's title bar, two password inputs and change button in the inflated
 * view and stores them in the fragment's matching fields, then clears those fields on unbind. bind
 * has to run before the fragment uses any of them. findRequiredView throws when an id is absent
 * from the layout, and castView converts each found view to its field's declared type.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewPassword;

public class FragmentModifyPasswd$$ViewBinder<T extends FragmentModifyPasswd> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.et_oldpassword, "field 'et_oldpassword'");
    target.et_oldpassword = finder.castView(view, R.id.et_oldpassword, "field 'et_oldpassword'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'btn_change'");
    target.btn_change = finder.castView(view, R.id.btn_change, "field 'btn_change'");
  }

  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.et_oldpassword = null;
    target.et_password = null;
    target.btn_change = null;
  }
}
