/*
 * Binds FragmentTopicCommit's five view fields to views found under source by id, casting each to
 * its field's type. It also gives the type-selection button a debouncing click listener that calls
 * selectType. That button has no field, while the commit button has a field but gets no click
 * here, because its click is set inside the fragment. unbind nulls the five fields and leaves the
 * listener on its view.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentTopicCommit$$ViewBinder<T extends FragmentTopicCommit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_type_value, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type_value, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit'");
    target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
    // findRequiredView still fails when btn_select_type is absent, even though only its click is
    // used.
    view = finder.findRequiredView(source, R.id.btn_select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectType();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_content = null;
    target.tv_type = null;
    target.et_title = null;
    target.bar = null;
    target.btn_commit = null;
  }
}
