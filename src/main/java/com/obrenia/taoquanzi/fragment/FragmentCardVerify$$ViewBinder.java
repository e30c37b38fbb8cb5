/*
 * Connects a FragmentCardVerify instance to its inflated layout. bind looks up six views by ID and
 * stores them in the target's fields, then puts click listeners on four more views that forward to
 * the target's handler methods. unbind nulls the six fields so the fragment keeps no view
 * references once its view is gone; the click listeners stay on the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentCardVerify$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentCardVerify> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from ButterKnife.bind(this, view) in onCreateView, with source being the inflated root.
   * Each lookup must succeed before the next runs, so one missing ID stops the binding at that
   * point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the ID is absent; the
    // quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.layout_add, "field 'layout_add'");
    target.layout_add = finder.castView(view, R.id.layout_add, "field 'layout_add'");
    view = finder.findRequiredView(source, R.id.layout_show, "field 'layout_show'");
    target.layout_show = finder.castView(view, R.id.layout_show, "field 'layout_show'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'btn_layout'");
    target.btn_layout = finder.castView(view, R.id.btn_layout, "field 'btn_layout'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    // DebouncingOnClickListener ignores a quick repeat click while the previous one is still
    // pending, so a double tap does not open two dialogs or submit twice.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'addPhote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhote();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add, "method 'addPhotebyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhotebyText();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'reloadPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reloadPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'commitPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commitPhoto();
      }
    });
  }

  /**
   * Clears only the fields set in bind; it runs from ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.layout_add = null;
    target.layout_show = null;
    target.tv_status = null;
    target.btn_layout = null;
    target.iv_avatar = null;
  }
}
