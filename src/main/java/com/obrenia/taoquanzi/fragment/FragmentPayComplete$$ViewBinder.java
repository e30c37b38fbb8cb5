/*
 * Connects FragmentPayComplete's view fields and click handlers to a view tree. bind looks up each
 * required view by id and casts it into its field. It also attaches click listeners that forward
 * to the fragment's methods. unbind then clears those fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.widget.MsgGuideBar;

public class FragmentPayComplete$$ViewBinder<T extends FragmentPayComplete> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops binding with an error naming the
   * field or method given in the description string.
   */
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
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tv_tips'");
    target.tv_tips = finder.castView(view, R.id.tv_tips, "field 'tv_tips'");
    view = finder.findRequiredView(source, R.id.btm_sure, "field 'btm_sure' and method 'onSure'");
    target.btm_sure = finder.castView(view, R.id.btm_sure, "field 'btm_sure'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls onSure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onSure();
      }
    });
    // btn_look and btn_call only get listeners, so they have no field and unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_look, "method 'onLook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onLook();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call, "method 'onCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onCall();
      }
    });
  }

  /**
   * Clears exactly the seven fields bind assigned; ButterKnife.unbind, called from the fragment's
   * onDestroyView, reaches this.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.successContent = null;
    target.waitContent = null;
    target.btnContent = null;
    target.wait_title = null;
    target.tv_tips = null;
    target.btm_sure = null;
  }
}
