/*
 * Connects an estimate fragment to its inflated layout. bind looks up each view by id in source,
 * casts it into the matching package-private field of target, and attaches click listeners that
 * call commit and the three grade-selection methods on target. unbind nulls the nine view fields
 * so the fragment keeps no references to views once its view is gone. The description strings
 * passed to the finder only label the field or method in the error ButterKnife raises when a
 * required view is missing.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentAddEstimate$$ViewBinder<T extends FragmentAddEstimate> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView fails if the id is absent from source, and
   * castView converts the found View to the field's declared type, so a layout whose view types do
   * not match also fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
    target.addBar = finder.castView(view, R.id.add_bar, "field 'addBar'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.ic_bad_estimate, "field 'ic_bad_estimate'");
    target.ic_bad_estimate = finder.castView(view, R.id.ic_bad_estimate, "field 'ic_bad_estimate'");
    view = finder.findRequiredView(source, R.id.tv_bad_estimate, "field 'tv_bad_estimate'");
    target.tv_bad_estimate = finder.castView(view, R.id.tv_bad_estimate, "field 'tv_bad_estimate'");
    view = finder.findRequiredView(source, R.id.ic_avager_estimate, "field 'ic_avager_estimate'");
    target.ic_avager_estimate = finder.castView(view, R.id.ic_avager_estimate, "field 'ic_avager_estimate'");
    view = finder.findRequiredView(source, R.id.tv_avager_estimate, "field 'tv_avager_estimate'");
    target.tv_avager_estimate = finder.castView(view, R.id.tv_avager_estimate, "field 'tv_avager_estimate'");
    view = finder.findRequiredView(source, R.id.ic_good_estimate, "field 'ic_good_estimate'");
    target.ic_good_estimate = finder.castView(view, R.id.ic_good_estimate, "field 'ic_good_estimate'");
    view = finder.findRequiredView(source, R.id.tv_good_estimate, "field 'tv_good_estimate'");
    target.tv_good_estimate = finder.castView(view, R.id.tv_good_estimate, "field 'tv_good_estimate'");
    // The submit button is looked up only to attach its click handler; no field keeps it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'commit'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap on submit calls commit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.good_estimate_layout, "method 'selectGoodEstimate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectGoodEstimate();
      }
    });
    view = finder.findRequiredView(source, R.id.avager_estimate_layout, "method 'selectAvagerEstimate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAvagerEstimate();
      }
    });
    view = finder.findRequiredView(source, R.id.bad_estimate_layout, "method 'selectBadEstimate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectBadEstimate();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay on their views and hold
   * target until those views are released.
   */
  @Override public void unbind(T target) {
    target.addBar = null;
    target.iv_image = null;
    target.et_content = null;
    target.ic_bad_estimate = null;
    target.tv_bad_estimate = null;
    target.ic_avager_estimate = null;
    target.tv_avager_estimate = null;
    target.ic_good_estimate = null;
    target.tv_good_estimate = null;
  }
}
