/*
 * Looks up ten views in a source by id and assigns each one, cast to the type of the matching
 * field, onto a FragmentTypeRogistics instance. unbind then clears those same ten fields. bind has
 * to run before the fragment reads any of its view fields, and unbind lets the fragment stop
 * holding the views once they are torn down.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentTypeRogistics$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentTypeRogistics> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes bind fail, and the
   * quoted string names the field in that failure. The cast takes its type from the field being
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_rogistics_product, "field 'infoRogisticsProduct'");
    target.infoRogisticsProduct = finder.castView(view, R.id.info_rogistics_product, "field 'infoRogisticsProduct'");
    view = finder.findRequiredView(source, R.id.info_rogistics_count, "field 'infoRogisticsCount'");
    target.infoRogisticsCount = finder.castView(view, R.id.info_rogistics_count, "field 'infoRogisticsCount'");
    // The field name and the id differ here: selectRogisticsCompany is bound to
    // info_rogistics_company.
    view = finder.findRequiredView(source, R.id.info_rogistics_company, "field 'selectRogisticsCompany'");
    target.selectRogisticsCompany = finder.castView(view, R.id.info_rogistics_company, "field 'selectRogisticsCompany'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.area_start, "field 'areaStart'");
    target.areaStart = finder.castView(view, R.id.area_start, "field 'areaStart'");
    view = finder.findRequiredView(source, R.id.area_end, "field 'areaEnd'");
    target.areaEnd = finder.castView(view, R.id.area_end, "field 'areaEnd'");
    view = finder.findRequiredView(source, R.id.info_rogistics_link, "field 'infoRogisticsLink'");
    target.infoRogisticsLink = finder.castView(view, R.id.info_rogistics_link, "field 'infoRogisticsLink'");
    view = finder.findRequiredView(source, R.id.info_rogistics_mark, "field 'infoRogisticsMark'");
    target.infoRogisticsMark = finder.castView(view, R.id.info_rogistics_mark, "field 'infoRogisticsMark'");
    view = finder.findRequiredView(source, R.id.container_type_rogistics, "field 'containerTypeRogistics'");
    target.containerTypeRogistics = finder.castView(view, R.id.container_type_rogistics, "field 'containerTypeRogistics'");
    view = finder.findRequiredView(source, R.id.info_rogistics_link_man, "field 'infoRogisticsLinkMan'");
    target.infoRogisticsLinkMan = finder.castView(view, R.id.info_rogistics_link_man, "field 'infoRogisticsLinkMan'");
  }

  /**
   * Nulls every field that bind filled, so adding a binding above also needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.infoRogisticsProduct = null;
    target.infoRogisticsCount = null;
    target.selectRogisticsCompany = null;
    target.tvTime = null;
    target.areaStart = null;
    target.areaEnd = null;
    target.infoRogisticsLink = null;
    target.infoRogisticsMark = null;
    target.containerTypeRogistics = null;
    target.infoRogisticsLinkMan = null;
  }
}
