/*
 * Binds the search fragment's back button, input box and search button by id into its fields. Each
 * view is cast, and a missing one fails with the quoted field name. The right_tv id feeds the
 * field btnseach. unbind sets all three fields to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentTopicSearch$$ViewBinder<T extends FragmentTopicSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'btnseach'");
    target.btnseach = finder.castView(view, R.id.right_tv, "field 'btnseach'");
  }

  @Override public void unbind(T target) {
    target.btn_back = null;
    target.tv_content = null;
    target.btnseach = null;
  }
}
