/*
 * Wires FragmentTopic's view fields to views found under source by id, and findRequiredView fails
 * when one is absent. unbind clears the fields again. The send button both fills btnSend and gets
 * a debouncing click listener that calls target.onSend, so its click handler sits on the same view
 * that is cast into the field.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentTopic$$ViewBinder<T extends FragmentTopic> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.edit_text_container, "field 'etContainer'");
    target.etContainer = view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSend();
      }
    });
  }

  /**
   * Nulls only the four fields; the click listener set in bind stays on the send button's view.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.etContainer = null;
    target.etComment = null;
    target.btnSend = null;
  }
}
