/*
 * Connects the ten view fields of FragmentDetailBuyInfo to views in its inflated layout by
 * resource id. bind looks each one up as a required view, then casts it to the exact field type
 * before assigning it, so the layout must contain every id with a matching view class. unbind
 * nulls the same ten fields, which the fragment triggers from onDestroyView through
 * ButterKnife.unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewDetailInfo;

public class FragmentDetailBuyInfo$$ViewBinder<T extends FragmentDetailBuyInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, using the quoted field name in its
    // message.
    view = finder.findRequiredView(source, R.id.info_product, "field 'infoProduct'");
    // castView checks the found view against the field type, so info_product must be a
    // ViewDetailInfo element.
    target.infoProduct = (ViewDetailInfo) finder.castView(view, R.id.info_product, "field 'infoProduct'");
    view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
    target.infoCount = (ViewDetailInfo) finder.castView(view, R.id.info_count, "field 'infoCount'");
    view = finder.findRequiredView(source, R.id.info_place, "field 'infoPlace'");
    target.infoPlace = (ViewDetailInfo) finder.castView(view, R.id.info_place, "field 'infoPlace'");
    view = finder.findRequiredView(source, R.id.info_origin, "field 'infoOrigin'");
    target.infoOrigin = (ViewDetailInfo) finder.castView(view, R.id.info_origin, "field 'infoOrigin'");
    view = finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
    target.infoDescription = (RelativeLayout) finder.castView(view, R.id.info_description, "field 'infoDescription'");
    // The id tv_destription is bound to the field tvDescription; both names must stay as they are
    // here and in the layout.
    view = finder.findRequiredView(source, R.id.tv_destription, "field 'tvDescription'");
    target.tvDescription = (TextView) finder.castView(view, R.id.tv_destription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridviewPicture'");
    target.gridviewPicture = (MyGridView) finder.castView(view, R.id.gridview_picture, "field 'gridviewPicture'");
    // The field keeps the name tv_map_location, which FragmentDetailBuyInfo uses directly when
    // showing or hiding the map line.
    view = finder.findRequiredView(source, R.id.tv_map_location, "field 'tv_map_location'");
    target.tv_map_location = (TextView) finder.castView(view, R.id.tv_map_location, "field 'tv_map_location'");
    view = finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
    target.containerPicture = (LinearLayout) finder.castView(view, R.id.container_picture, "field 'containerPicture'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'commonView'");
    target.commonView = (DetailCommonView) finder.castView(view, R.id.common_view, "field 'commonView'");
  }

  /**
   * Sets every field bound above back to null, in the same set of ten, so none keeps the destroyed
   * view alive.
   */
  @Override public void unbind(T target) {
    target.infoProduct = null;
    target.infoCount = null;
    target.infoPlace = null;
    target.infoOrigin = null;
    target.infoDescription = null;
    target.tvDescription = null;
    target.gridviewPicture = null;
    target.tv_map_location = null;
    target.containerPicture = null;
    target.commonView = null;
  }
}
