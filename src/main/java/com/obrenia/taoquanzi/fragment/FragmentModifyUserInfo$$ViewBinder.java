/*
 * Finds the edit screen's title bar, text field, clear icon and save button in the inflated view
 * and assigns them to the fragment's fields. It also routes clicks on the clear icon and save
 * button to the fragment's clear and save methods. unbind nulls the four fields but leaves the
 * click listeners on the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentModifyUserInfo$$ViewBinder<T extends FragmentModifyUserInfo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear' and method 'clear'");
    target.btn_clear = finder.castView(view, R.id.btn_clear, "field 'btn_clear'");
    // DebouncingOnClickListener ignores a click that arrives before its re-enable has been posted
    // back on the main thread, so rapid repeat taps on clear or save are dropped.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clear();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.bar = null;
    target.et_content = null;
    target.btn_clear = null;
    target.btn_save = null;
  }
}
