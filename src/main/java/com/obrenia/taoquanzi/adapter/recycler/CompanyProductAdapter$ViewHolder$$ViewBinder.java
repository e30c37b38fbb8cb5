/*
 * ButterKnife binder that fills the product row holder from its layout. bind looks up each view by
 * id, casts it to the field's type and stores it, and unbind clears the same ten fields.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class CompanyProductAdapter$ViewHolder$$ViewBinder<T extends CompanyProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without any of these ids makes binding fail, and the
    // quoted field name appears in that error.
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
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linear_layout, "field 'linearLayout'");
    // The one featured field maps to the tv_featured_4 view.
    view = finder.findRequiredView(source, R.id.tv_featured_4, "field 'tvFeatured'");
    target.tvFeatured = finder.castView(view, R.id.tv_featured_4, "field 'tvFeatured'");
    view = finder.findRequiredView(source, R.id.tv_hits, "field 'tvHits'");
    target.tvHits = finder.castView(view, R.id.tv_hits, "field 'tvHits'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the holder's view references after unbinding.
    target.image = null;
    target.title = null;
    target.content = null;
    target.grade = null;
    target.btnClick = null;
    target.description = null;
    target.address = null;
    target.linearLayout = null;
    target.tvFeatured = null;
    target.tvHits = null;
  }
}
