/*
 * Binds the title bar, the three layouts and the title text of FragmentMumberComplete to views by
 * id. It also sends clicks on three buttons to onSure, onLook and onCall. Each click goes through
 * a DebouncingOnClickListener, which drops repeated clicks that come in quick succession. unbind
 * nulls only the five fields; the button listeners stay attached to their views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.widget.MsgGuideBar;

public class FragmentMumberComplete$$ViewBinder<T extends FragmentMumberComplete> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.success_layout, "field 'successContent'");
    target.successContent = finder.castView(view, R.id.success_layout, "field 'successContent'");
    view = finder.findRequiredView(source, R.id.waitting_layout, "field 'waitContent'");
    target.waitContent = finder.castView(view, R.id.waitting_layout, "field 'waitContent'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'btnContent'");
    target.btnContent = finder.castView(view, R.id.btn_layout, "field 'btnContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'wait_title'");
    target.wait_title = finder.castView(view, R.id.tv_title, "field 'wait_title'");
    // This button is looked up only to attach its listener. No field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btm_sure, "method 'onSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSure();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_look, "method 'onLook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLook();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call, "method 'onCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCall();
      }
    });
  }

  /**
   * Runs from ButterKnife.unbind in the fragment's onDestroyView. These fields must not be read
   * again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.successContent = null;
    target.waitContent = null;
    target.btnContent = null;
    target.wait_title = null;
  }
}
