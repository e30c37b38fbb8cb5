/*
 * Fills the ten view fields of an EstimatesAdapter holder and clears them again. These fields are
 * the avatar, the verification badge, three thumbnails, four text views and the image row.
 * ButterKnife.bind in EstimatesAdapter.ViewHolder's constructor reaches bind with the inflated
 * item view as source. bind and unbind name the same ten fields and must change together.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class EstimatesAdapter$ViewHolder$$ViewBinder<T extends EstimatesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so if the item_estimate layout lacks any of them, holder construction
   * fails before onBindViewHolder ever runs. castView turns each found view into the field's
   * ImageView, TextView or LinearLayout type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.iv_image1, "field 'iv_image1'");
    target.iv_image1 = finder.castView(view, R.id.iv_image1, "field 'iv_image1'");
    view = finder.findRequiredView(source, R.id.iv_image2, "field 'iv_image2'");
    target.iv_image2 = finder.castView(view, R.id.iv_image2, "field 'iv_image2'");
    view = finder.findRequiredView(source, R.id.iv_image3, "field 'iv_image3'");
    target.iv_image3 = finder.castView(view, R.id.iv_image3, "field 'iv_image3'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.layout_image, "field 'layout_image'");
    target.layout_image = finder.castView(view, R.id.layout_image, "field 'layout_image'");
  }

  /**
   * Clears the ten references bind assigned, leaving the holder without views until it is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.iv_avatar = null;
    target.iv_vf = null;
    target.iv_image1 = null;
    target.iv_image2 = null;
    target.iv_image3 = null;
    target.tv_content = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_name = null;
    target.layout_image = null;
  }
}
