/*
 * Connects FragmentSearch's annotated fields and click handlers to views in an inflated layout
 * through ButterKnife's Finder. bind looks up each required view by id, casts it to the field's
 * type and assigns it, then attaches debounced click listeners that call search and onback; unbind
 * sets the view fields back to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentSearch$$ViewBinder<T extends FragmentSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error ButterKnife raises when a required view is
    // missing from source.
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.grid_view_hot, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view_hot, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.grid_view_history, "field 'gridViewHistory'");
    target.gridViewHistory = finder.castView(view, R.id.grid_view_history, "field 'gridViewHistory'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
    // frame is declared as a plain View, so no cast step is needed.
    target.frame = view;
    view = finder.findRequiredView(source, R.id.content_hots, "field 'content_hots'");
    target.content_hots = finder.castView(view, R.id.content_hots, "field 'content_hots'");
    view = finder.findRequiredView(source, R.id.content_historys, "field 'content_historys'");
    target.content_historys = finder.castView(view, R.id.content_historys, "field 'content_historys'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    // The debouncing base class ignores a second click that arrives before the first has been
    // handled, so a quick double tap on the button runs search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onback();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.gridView = null;
    target.gridViewHistory = null;
    target.scrollview = null;
    target.frame = null;
    target.content_hots = null;
    target.content_historys = null;
  }
}
