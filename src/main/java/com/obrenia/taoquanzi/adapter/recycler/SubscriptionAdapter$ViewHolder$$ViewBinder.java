/*
 * Attaches the six row views used by SubscriptionAdapter.ViewHolder. bind resolves each id within
 * the source view, casts it to the field's type and stores it, and unbind sets the same fields
 * back to null. A holder must be bound before onBindViewHolder reads its fields.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class SubscriptionAdapter$ViewHolder$$ViewBinder<T extends SubscriptionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.iv_grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.iv_grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.btn_click, "field 'btnClick'");
    target.btnClick = finder.castView(view, R.id.btn_click, "field 'btnClick'");
    // As with the other lookups, a missing tv_unread id, or a view there that is not a TextView,
    // makes binding fail with a message naming 'tv_unread'.
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tv_unread'");
    target.tv_unread = finder.castView(view, R.id.tv_unread, "field 'tv_unread'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.content = null;
    target.grade = null;
    target.btnClick = null;
    target.tv_unread = null;
  }
}
