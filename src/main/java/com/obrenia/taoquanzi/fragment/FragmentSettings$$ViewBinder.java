/*
 * Wires the views of a settings fragment's layout to that fragment: bind looks up two required
 * views and stores them in the target's fields, then puts click listeners on six buttons that
 * forward each tap to the matching method on the target. unbind clears only the two stored fields.
 * The click listeners stay on their views and keep the captured target reachable. bind needs the
 * inflated layout as source, and each lookup fails with its quoted description if the id is
 * absent.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import com.obrenia.taoquanzi.R;

public class FragmentSettings$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentSettings> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is missing, so castView never
    // receives a null view; the quoted string names the field or method in that error.
    view = finder.findRequiredView(source, R.id.swbtn_mode, "field 'swhbtn'");
    target.swhbtn = finder.castView(view, R.id.swbtn_mode, "field 'swhbtn'");
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
    // The same local is reused for each button, and each button gets its own debouncing listener,
    // so a quick double tap calls the target method once instead of twice.
    view = finder.findRequiredView(source, R.id.btn_notify, "method 'notifiySetting'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.notifiySetting();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_clearCache, "method 'clearCache'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clearCache();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_change_passwd, "method 'changePasswd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changePasswd();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_updata, "method 'updata'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.updata();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_about_us, "method 'aboutUs'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.aboutUs();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.logout();
        }
      });
  }

  @Override public void unbind(T target) {
    target.swhbtn = null;
    target.guidebar = null;
  }
}
