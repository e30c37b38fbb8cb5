/*
 * Fills an ExprosurePhotoAdapter.ViewHolder's photo and deletelayout fields from a row's
 * shop_photo and delete_layout views, failing through findRequiredView if either is missing.
 * unbind clears both fields.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ExprosurePhotoAdapter$ViewHolder$$ViewBinder<T extends ExprosurePhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.shop_photo, "field 'photo'");
    target.photo = (ImageView) finder.castView(view, R.id.shop_photo, "field 'photo'");
    view = (View) finder.findRequiredView(source, R.id.delete_layout, "field 'deletelayout'");
    target.deletelayout = (RelativeLayout) finder.castView(view, R.id.delete_layout, "field 'deletelayout'");
  }

  @Override public void unbind(T target) {
    target.photo = null;
    target.deletelayout = null;
  }
}
