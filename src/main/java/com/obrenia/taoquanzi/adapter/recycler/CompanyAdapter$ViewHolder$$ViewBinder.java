/*
 * Connects a CompanyAdapter.ViewHolder to the views of one company row. bind looks up each
 * required view in the source by its id and casts it to the field's type: iv_image becomes an
 * ImageView, and tv_title, tv_area, tv_authen_company, the four tv_featured views and tv_end
 * become TextViews. A view that is absent stops the bind with an error naming the field.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class CompanyAdapter$ViewHolder$$ViewBinder<T extends CompanyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_authen_company, "field 'tvAuthenCompany'");
    target.tvAuthenCompany = finder.castView(view, R.id.tv_authen_company, "field 'tvAuthenCompany'");
    // The four featured views are bound one by one, and CompanyAdapter fills them in this same
    // order from a company's product tags.
    view = finder.findRequiredView(source, R.id.tv_featured_1, "field 'tvFeatured1'");
    target.tvFeatured1 = finder.castView(view, R.id.tv_featured_1, "field 'tvFeatured1'");
    view = finder.findRequiredView(source, R.id.tv_featured_2, "field 'tvFeatured2'");
    target.tvFeatured2 = finder.castView(view, R.id.tv_featured_2, "field 'tvFeatured2'");
    view = finder.findRequiredView(source, R.id.tv_featured_3, "field 'tvFeatured3'");
    target.tvFeatured3 = finder.castView(view, R.id.tv_featured_3, "field 'tvFeatured3'");
    view = finder.findRequiredView(source, R.id.tv_featured_4, "field 'tvFeatured4'");
    target.tvFeatured4 = finder.castView(view, R.id.tv_featured_4, "field 'tvFeatured4'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
  }

  /**
   * unbind sets all nine fields to null, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvTitle = null;
    target.tvArea = null;
    target.tvAuthenCompany = null;
    target.tvFeatured1 = null;
    target.tvFeatured2 = null;
    target.tvFeatured3 = null;
    target.tvFeatured4 = null;
    target.tvEnd = null;
  }
}
