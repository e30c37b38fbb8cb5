/*
 * Binds a friend-request fragment's guide bar, clear button and reason field from source, and
 * wires the clear button to onClear through a debouncing click listener. unbind nulls the three
 * fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentAddFriend$$ViewBinder<T extends FragmentAddFriend> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    // A single lookup serves both the btn_del field and its click handler, so one missing view
    // fails both together.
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
