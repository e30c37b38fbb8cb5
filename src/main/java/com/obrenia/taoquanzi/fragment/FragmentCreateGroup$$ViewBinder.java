/*
 * Finds the guidebar, et_group_name and et_group_introduction views inside the source for a
 * FragmentCreateGroup, stores them in bar, et_group_name and et_group_introduce, and sets those
 * fields to null on unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentCreateGroup$$ViewBinder<T extends FragmentCreateGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guidebar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guidebar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.et_group_name, "field 'et_group_name'");
    target.et_group_name = finder.castView(view, R.id.et_group_name, "field 'et_group_name'");
    // The id et_group_introduction maps to the field et_group_introduce; a missing view fails the
    // bind, and that field name appears in the error.
    view = finder.findRequiredView(source, R.id.et_group_introduction, "field 'et_group_introduce'");
    target.et_group_introduce = finder.castView(view, R.id.et_group_introduction, "field 'et_group_introduce'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.et_group_name = null;
    target.et_group_introduce = null;
  }
}
