/*
 * Wires FragmentLogisticsInfo's fifteen view fields to the ids of its layout and clears them
 * again. bind runs per inflated view. For each field, findRequiredView finds the view and stops
 * with an error naming the field when the id is absent. castView then converts the view to the
 * declared widget type. unbind nulls every field, so the fragment holds no views once its view is
 * destroyed; the fragment's null check on tv_title relies on this.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;

public class FragmentLogisticsInfo$$ViewBinder<T extends FragmentLogisticsInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * target is the fragment whose fields are filled, and source is the inflated view tree that the
   * Finder searches.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every field below follows the same two-step pattern; the quoted field name appears only in
    // the error text if the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
    target.guide_bar = finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_handing_man, "field 'tv_handing_man'");
    target.tv_handing_man = finder.castView(view, R.id.tv_handing_man, "field 'tv_handing_man'");
    view = finder.findRequiredView(source, R.id.tv_handing_man_phone, "field 'tv_handing_man_phone'");
    target.tv_handing_man_phone = finder.castView(view, R.id.tv_handing_man_phone, "field 'tv_handing_man_phone'");
    view = finder.findRequiredView(source, R.id.tv_loading_area, "field 'tv_loading_area'");
    target.tv_loading_area = finder.castView(view, R.id.tv_loading_area, "field 'tv_loading_area'");
    // The section layouts and grids for the two photo groups are bound like the text views; the
    // fragment decides later whether they are shown.
    view = finder.findRequiredView(source, R.id.layout_send_picture, "field 'layout_send_picture'");
    target.layout_send_picture = finder.castView(view, R.id.layout_send_picture, "field 'layout_send_picture'");
    view = finder.findRequiredView(source, R.id.send_picture, "field 'send_picture'");
    target.send_picture = finder.castView(view, R.id.send_picture, "field 'send_picture'");
    view = finder.findRequiredView(source, R.id.tv_logtics_company, "field 'tv_logtics_company'");
    target.tv_logtics_company = finder.castView(view, R.id.tv_logtics_company, "field 'tv_logtics_company'");
    view = finder.findRequiredView(source, R.id.tv_principal, "field 'tv_principal'");
    target.tv_principal = finder.castView(view, R.id.tv_principal, "field 'tv_principal'");
    view = finder.findRequiredView(source, R.id.tv_principal_phone, "field 'tv_principal_phone'");
    target.tv_principal_phone = finder.castView(view, R.id.tv_principal_phone, "field 'tv_principal_phone'");
    view = finder.findRequiredView(source, R.id.tv_driver_phone, "field 'tv_driver_phone'");
    target.tv_driver_phone = finder.castView(view, R.id.tv_driver_phone, "field 'tv_driver_phone'");
    view = finder.findRequiredView(source, R.id.tv_car_number, "field 'tv_car_number'");
    target.tv_car_number = finder.castView(view, R.id.tv_car_number, "field 'tv_car_number'");
    view = finder.findRequiredView(source, R.id.tv_arrive_time, "field 'tv_arrive_time'");
    target.tv_arrive_time = finder.castView(view, R.id.tv_arrive_time, "field 'tv_arrive_time'");
    view = finder.findRequiredView(source, R.id.layout_send_certificate, "field 'layout_send_certificate'");
    target.layout_send_certificate = finder.castView(view, R.id.layout_send_certificate, "field 'layout_send_certificate'");
    view = finder.findRequiredView(source, R.id.send_certificate, "field 'send_certificate'");
    target.send_certificate = finder.castView(view, R.id.send_certificate, "field 'send_certificate'");
  }

  /**
   * Fields are cleared in the order they were bound, and any access before the next bind sees
   * null.
   */
  @Override public void unbind(T target) {
    target.guide_bar = null;
    target.tv_title = null;
    target.tv_handing_man = null;
    target.tv_handing_man_phone = null;
    target.tv_loading_area = null;
    target.layout_send_picture = null;
    target.send_picture = null;
    target.tv_logtics_company = null;
    target.tv_principal = null;
    target.tv_principal_phone = null;
    target.tv_driver_phone = null;
    target.tv_car_number = null;
    target.tv_arrive_time = null;
    target.layout_send_certificate = null;
    target.send_certificate = null;
  }
}
