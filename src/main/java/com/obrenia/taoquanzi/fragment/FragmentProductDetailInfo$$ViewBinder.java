/*
 * Binds the product detail fragment's view fields to views in its layout and releases them again.
 * bind looks up each id in source through the Finder, casts the result to the field's declared
 * type and assigns it. unbind sets the same nine fields back to null, so the fragment stops
 * holding its views once they are destroyed.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentProductDetailInfo$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentProductDetailInfo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_product, "field 'infoProduct'");
    target.infoProduct = finder.castView(view, R.id.info_product, "field 'infoProduct'");
    view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
    target.infoCount = finder.castView(view, R.id.info_count, "field 'infoCount'");
    view = finder.findRequiredView(source, R.id.info_location, "field 'infoLocation'");
    target.infoLocation = finder.castView(view, R.id.info_location, "field 'infoLocation'");
    view = finder.findRequiredView(source, R.id.info_madein, "field 'infoMadein'");
    target.infoMadein = finder.castView(view, R.id.info_madein, "field 'infoMadein'");
    view = finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
    target.infoDescription = finder.castView(view, R.id.info_description, "field 'infoDescription'");
    view = finder.findRequiredView(source, R.id.tv_contributiaon, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_contributiaon, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridviewPicture'");
    target.gridviewPicture = finder.castView(view, R.id.gridview_picture, "field 'gridviewPicture'");
    view = finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
    target.containerPicture = finder.castView(view, R.id.container_picture, "field 'containerPicture'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'commonView'");
    target.commonView = finder.castView(view, R.id.common_view, "field 'commonView'");
  }

  @Override
  public void unbind(T target) {
    target.infoProduct = null;
    target.infoCount = null;
    target.infoLocation = null;
    target.infoMadein = null;
    target.infoDescription = null;
    target.tvDescription = null;
    target.gridviewPicture = null;
    target.containerPicture = null;
    target.commonView = null;
  }
}
