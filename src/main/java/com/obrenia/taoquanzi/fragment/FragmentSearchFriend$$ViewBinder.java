/*
 * Binds the friend search fragment's text field and list view, and wires the search and back
 * buttons to search and onback through debouncing click listeners. The two buttons are only looked
 * up to attach listeners and are not stored, so unbind nulls just et_content and listview.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentSearchFriend$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentSearchFriend> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    // No field is assigned here; the view is found only so the listener can be attached, and the
    // lookup still fails if the layout lacks btn_search.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onback'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onback();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_content = null;
    target.listview = null;
  }
}
