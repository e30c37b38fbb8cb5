/*
 * Connects each view field of FragmentInquiryDetailVistor to its view in the inflated layout by
 * resource id, and later clears those fields again. bind looks up every id under source with
 * findRequiredView, which fails at bind time with the quoted field description if the layout lacks
 * that id. castView then converts the found View to the field's declared type. unbind nulls the
 * same 22 fields that bind sets, so the fragment keeps no view references after its view is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.ExpandListview;

/**
 * The type bound lets one binder serve the fragment and any subclass of it, since only fields
 * declared on FragmentInquiryDetailVistor are touched.
 */
public class FragmentInquiryDetailVistor$$ViewBinder<T extends FragmentInquiryDetailVistor> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind, here the inflated fragment view, and finder
   * decides how ids are looked up in it; a failing lookup stops binding partway, leaving later
   * fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    view = finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
    target.detailBar = finder.castView(view, R.id.detail_bar, "field 'detailBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rl_phone'");
    target.rl_phone = finder.castView(view, R.id.rl_phone, "field 'rl_phone'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rl_message'");
    target.rl_message = finder.castView(view, R.id.rl_message, "field 'rl_message'");
    view = finder.findRequiredView(source, R.id.rl_find, "field 'rl_find'");
    target.rl_find = finder.castView(view, R.id.rl_find, "field 'rl_find'");
    // Field and id names differ here: BtnQuote is filled from logo_quote, so renaming either side
    // must keep this pairing.
    view = finder.findRequiredView(source, R.id.logo_quote, "field 'BtnQuote'");
    target.BtnQuote = finder.castView(view, R.id.logo_quote, "field 'BtnQuote'");
    view = finder.findRequiredView(source, R.id.info_product, "field 'infoProduct'");
    target.infoProduct = finder.castView(view, R.id.info_product, "field 'infoProduct'");
    view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
    target.infoCount = finder.castView(view, R.id.info_count, "field 'infoCount'");
    view = finder.findRequiredView(source, R.id.info_place, "field 'infoPlace'");
    target.infoPlace = finder.castView(view, R.id.info_place, "field 'infoPlace'");
    view = finder.findRequiredView(source, R.id.info_origin, "field 'infoOrigin'");
    target.infoOrigin = finder.castView(view, R.id.info_origin, "field 'infoOrigin'");
    view = finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
    target.infoDescription = finder.castView(view, R.id.info_description, "field 'infoDescription'");
    // The id is spelled tv_destription in the layout resources and must stay in step with that
    // spelling, while the field is tvDescription.
    view = finder.findRequiredView(source, R.id.tv_destription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_destription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
    target.containerPicture = finder.castView(view, R.id.container_picture, "field 'containerPicture'");
    // castView casts to the field's type, so the layout must declare a view compatible with
    // MyGridView for this id, or binding fails here.
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridviewPicture'");
    target.gridviewPicture = finder.castView(view, R.id.gridview_picture, "field 'gridviewPicture'");
    view = finder.findRequiredView(source, R.id.tv_map_location, "field 'tv_map_location'");
    target.tv_map_location = finder.castView(view, R.id.tv_map_location, "field 'tv_map_location'");
    view = finder.findRequiredView(source, R.id.tv_count_quote, "field 'tv_count_quote'");
    target.tv_count_quote = finder.castView(view, R.id.tv_count_quote, "field 'tv_count_quote'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'commonView'");
    target.commonView = finder.castView(view, R.id.common_view, "field 'commonView'");
    view = finder.findRequiredView(source, R.id.expandlist, "field 'expandlist'");
    target.expandlist = finder.castView(view, R.id.expandlist, "field 'expandlist'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
  }

  /**
   * Only the field references are dropped; listeners set on the views are not removed, and any
   * code reading these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.detailBar = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tv_name = null;
    target.tv_time = null;
    target.rl_phone = null;
    target.rl_message = null;
    target.rl_find = null;
    target.BtnQuote = null;
    target.infoProduct = null;
    target.infoCount = null;
    target.infoPlace = null;
    target.infoOrigin = null;
    target.infoDescription = null;
    target.tvDescription = null;
    target.containerPicture = null;
    target.gridviewPicture = null;
    target.tv_map_location = null;
    target.tv_count_quote = null;
    target.commonView = null;
    target.expandlist = null;
    target.scrollview = null;
  }
}
