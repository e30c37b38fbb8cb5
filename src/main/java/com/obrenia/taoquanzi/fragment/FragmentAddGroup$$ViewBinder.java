/*
 * Binds the add-group fragment's views by id. bind looks up the guide bar, the delete button and
 * the reason field and stores them on the target. It gives the delete button a debounced click
 * that calls onClear. unbind nulls the same three fields so that the fragment stops holding the
 * views after teardown.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentAddGroup$$ViewBinder<T extends FragmentAddGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    // One view serves as both the btn_del field and the source of onClear clicks.
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del' and method 'onClear'");
    target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClear();
      }
    });
    view = finder.findRequiredView(source, R.id.et_reason, "field 'et_reason'");
    target.et_reason = finder.castView(view, R.id.et_reason, "field 'et_reason'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.btn_del = null;
    target.et_reason = null;
  }
}
