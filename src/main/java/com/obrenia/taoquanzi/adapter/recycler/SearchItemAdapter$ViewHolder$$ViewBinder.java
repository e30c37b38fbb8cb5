/*
 * Assigns the six views of a search result item to the matching SearchItemAdapter.ViewHolder
 * fields: image, title, content, grade icon, unread label and click area. Each lookup is required,
 * so the item_inquiry_product layout must contain all six ids, and otherwise the quoted field name
 * labels the error. unbind nulls all six fields so the holder releases the views.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class SearchItemAdapter$ViewHolder$$ViewBinder<T extends SearchItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_grade, "field 'ivGrade'");
    target.ivGrade = finder.castView(view, R.id.iv_grade, "field 'ivGrade'");
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'tvUnread'");
    target.tvUnread = finder.castView(view, R.id.tv_unread, "field 'tvUnread'");
    view = finder.findRequiredView(source, R.id.btn_click, "field 'btnClick'");
    target.btnClick = finder.castView(view, R.id.btn_click, "field 'btnClick'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivGrade = null;
    target.tvUnread = null;
    target.btnClick = null;
  }
}
