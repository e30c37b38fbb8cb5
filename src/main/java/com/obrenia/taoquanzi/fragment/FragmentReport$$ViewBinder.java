/*
 * Binds the report screen's views and click handlers to a FragmentReport instance. bind() first
 * looks up and casts the text field, the commit button, the guide bar and seven indicator images.
 * It then wires the commit button and seven option views to the target's commit() and select1() to
 * select7(). unbind() clears only the stored view fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentReport$$ViewBinder<T extends FragmentReport> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source. The string passed with it
   * only names the field or method in that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    // The same commit view is stored in btnCommit and also gets a click listener. That makes it
    // both a bound field and the trigger for commit().
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not call
    // commit() twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.iv_select7, "field 'iv_select7'");
    target.iv_select7 = finder.castView(view, R.id.iv_select7, "field 'iv_select7'");
    view = finder.findRequiredView(source, R.id.iv_select6, "field 'iv_select6'");
    target.iv_select6 = finder.castView(view, R.id.iv_select6, "field 'iv_select6'");
    view = finder.findRequiredView(source, R.id.iv_select5, "field 'iv_select5'");
    target.iv_select5 = finder.castView(view, R.id.iv_select5, "field 'iv_select5'");
    view = finder.findRequiredView(source, R.id.iv_select4, "field 'iv_select4'");
    target.iv_select4 = finder.castView(view, R.id.iv_select4, "field 'iv_select4'");
    view = finder.findRequiredView(source, R.id.iv_select3, "field 'iv_select3'");
    target.iv_select3 = finder.castView(view, R.id.iv_select3, "field 'iv_select3'");
    view = finder.findRequiredView(source, R.id.iv_select2, "field 'iv_select2'");
    target.iv_select2 = finder.castView(view, R.id.iv_select2, "field 'iv_select2'");
    view = finder.findRequiredView(source, R.id.iv_select1, "field 'iv_select1'");
    target.iv_select1 = finder.castView(view, R.id.iv_select1, "field 'iv_select1'");
    // The rbt1 to rbt7 views are only looked up to attach listeners and are never stored on the
    // target. unbind() therefore has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rbt1, "method 'select1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select1();
      }
    });
    view = finder.findRequiredView(source, R.id.rbt2, "method 'select2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select2();
      }
    });
    view = finder.findRequiredView(source, R.id.rbt3, "method 'select3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select3();
      }
    });
    view = finder.findRequiredView(source, R.id.rbt4, "method 'select4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select4();
      }
    });
    view = finder.findRequiredView(source, R.id.rbt5, "method 'select5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select5();
      }
    });
    view = finder.findRequiredView(source, R.id.rbt6, "method 'select6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select6();
      }
    });
    view = finder.findRequiredView(source, R.id.rbt7, "method 'select7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select7();
      }
    });
  }

  /**
   * Only the ten stored fields are nulled. Listeners stay attached to their views, which the
   * fragment drops together with the view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.etContent = null;
    target.btnCommit = null;
    target.bar = null;
    target.iv_select7 = null;
    target.iv_select6 = null;
    target.iv_select5 = null;
    target.iv_select4 = null;
    target.iv_select3 = null;
    target.iv_select2 = null;
    target.iv_select1 = null;
  }
}
