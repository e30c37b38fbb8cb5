/*
 * Binds the company product search fragment's five view fields from its inflated layout, and gives
 * the back and search buttons debouncing click listeners that call the fragment's onback and
 * search methods. The fields are assigned by casting each found view to its declared widget type.
 * unbind nulls the same five fields but leaves the listeners on the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentSearchCompanyProduct$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentSearchCompanyProduct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    // The back button is both stored in btnBack and wired to onback, so one lookup serves both the
    // field and the click listener.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onback'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onback();
      }
    });
    view = finder.findRequiredView(source, R.id.left_layout, "field 'leftLayout'");
    target.leftLayout = (LinearLayout) finder.castView(view, R.id.left_layout, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'search'");
    target.btnSearch = (Button) finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = (RelativeLayout) finder.castView(view, R.id.guide_bar, "field 'guideBar'");
  }

  /**
   * Clearing the fields after the view is destroyed keeps later code from reaching widgets of a
   * dead layout through the fragment.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.btnBack = null;
    target.leftLayout = null;
    target.btnSearch = null;
    target.guideBar = null;
  }
}
