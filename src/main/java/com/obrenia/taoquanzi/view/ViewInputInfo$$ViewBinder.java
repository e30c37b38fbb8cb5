/*
 * Binds and releases the star marker, input box and title of a ViewInputInfo. bind looks up each
 * id with findRequiredView, which fails when the id is absent, and casts each view to its field
 * type; unbind returns all three fields to null.
 */
package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ViewInputInfo$$ViewBinder<T extends ViewInputInfo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_star, "field 'tvStar'");
    target.tvStar = finder.castView(view, R.id.tv_star, "field 'tvStar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_title_tips, "field 'tvTitleTips'");
    target.tvTitleTips = finder.castView(view, R.id.tv_title_tips, "field 'tvTitleTips'");
  }

  @Override
  public void unbind(T target) {
    target.tvStar = null;
    target.etContent = null;
    target.tvTitleTips = null;
  }
}
