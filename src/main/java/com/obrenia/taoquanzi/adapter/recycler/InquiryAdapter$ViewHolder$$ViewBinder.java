/*
 * Attaches each view field of an InquiryAdapter.ViewHolder to the view with the matching id in the
 * row, and detaches them again. bind looks up and casts one view per field, and unbind sets the
 * same seven fields back to null.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class InquiryAdapter$ViewHolder$$ViewBinder<T extends InquiryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // row, so a layout without one of these ids stops binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    // castView converts the found view to the field's declared type, here ImageView.
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_hits, "field 'tv_hits'");
    target.tv_hits = finder.castView(view, R.id.tv_hits, "field 'tv_hits'");
    view = finder.findRequiredView(source, R.id.iv_grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.iv_grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.btn_click, "field 'btnClick'");
    target.btnClick = finder.castView(view, R.id.btn_click, "field 'btnClick'");
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tv_unread'");
    target.tv_unread = finder.castView(view, R.id.tv_unread, "field 'tv_unread'");
  }

  /**
   * unbind clears every field that bind set, so the holder keeps no references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.content = null;
    target.tv_hits = null;
    target.grade = null;
    target.btnClick = null;
    target.tv_unread = null;
  }
}
