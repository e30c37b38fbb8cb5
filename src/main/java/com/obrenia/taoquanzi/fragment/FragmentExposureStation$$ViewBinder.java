/*
 * Binds the exposure-station fragment to its layout. bind looks up the guide bar, the search text
 * field and the search layout by id in the given source and stores them in the target's fields. It
 * also forwards each text change of the field to the target's onTextChanged. unbind clears the
 * three fields again.
 */
package com.obrenia.taoquanzi.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentExposureStation$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentExposureStation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, using the quoted description
    // in its message.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onTextChanged'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.layout_serch, "field 'layout_serch'");
    target.layout_serch = finder.castView(view, R.id.layout_serch, "field 'layout_serch'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.et_content = null;
    target.layout_serch = null;
  }
}
