/*
 * Wires FragmentSearchResume's views after inflation. It looks up the keyword EditText and gives
 * the search and back buttons debounced click handlers that call search() and onback(). unbind
 * clears only etContent, because the buttons are never stored on the target.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentSearchResume$$ViewBinder<T extends FragmentSearchResume> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent, and the quoted text names the
    // missing binding in its message.
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onback();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etContent = null;
  }
}
