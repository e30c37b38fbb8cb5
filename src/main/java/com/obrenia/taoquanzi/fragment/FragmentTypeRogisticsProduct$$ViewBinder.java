/*
 * Connects FragmentTypeRogisticsProduct's eight view fields to its inflated layout and lets them
 * go again. bind looks up each view by id in source through the finder, then casts it to the
 * field's declared type. The quoted field names only feed the error messages ButterKnife raises
 * when a required view is missing or has the wrong type. unbind is reached through
 * ButterKnife.unbind in the fragment's onDestroyView.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ViewArea;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;

public class FragmentTypeRogisticsProduct$$ViewBinder<T extends FragmentTypeRogisticsProduct> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * field null. The order of the pairs does not matter, because each pair uses its own id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_rogistics_product, "field 'infoRogisticsProduct'");
    target.infoRogisticsProduct = finder.castView(view, R.id.info_rogistics_product, "field 'infoRogisticsProduct'");
    view = finder.findRequiredView(source, R.id.info_rogistics_quantity, "field 'infoRogisticsQuantity'");
    target.infoRogisticsQuantity = finder.castView(view, R.id.info_rogistics_quantity, "field 'infoRogisticsQuantity'");
    view = finder.findRequiredView(source, R.id.area_start, "field 'areaStart'");
    target.areaStart = finder.castView(view, R.id.area_start, "field 'areaStart'");
    view = finder.findRequiredView(source, R.id.area_end, "field 'areaEnd'");
    target.areaEnd = finder.castView(view, R.id.area_end, "field 'areaEnd'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.info_rogistics_link_man, "field 'infoRogisticsLinkMan'");
    target.infoRogisticsLinkMan = finder.castView(view, R.id.info_rogistics_link_man, "field 'infoRogisticsLinkMan'");
    view = finder.findRequiredView(source, R.id.info_rogistics_link, "field 'infoRogisticsLink'");
    target.infoRogisticsLink = finder.castView(view, R.id.info_rogistics_link, "field 'infoRogisticsLink'");
    view = finder.findRequiredView(source, R.id.info_rogistics_mark, "field 'infoRogisticsMark'");
    target.infoRogisticsMark = finder.castView(view, R.id.info_rogistics_mark, "field 'infoRogisticsMark'");
  }

  /**
   * Clears exactly the fields that bind set, so the fragment's getters that read these views
   * cannot be used again until the fragment binds once more.
   */
  @Override public void unbind(T target) {
    target.infoRogisticsProduct = null;
    target.infoRogisticsQuantity = null;
    target.areaStart = null;
    target.areaEnd = null;
    target.tvTime = null;
    target.infoRogisticsLinkMan = null;
    target.infoRogisticsLink = null;
    target.infoRogisticsMark = null;
  }
}
