/*
 * Connects the inquiry detail fragment's view fields to its inflated layout. bind looks up each
 * view by resource id in the given source, casts it to the field's declared type and stores it on
 * the target. unbind sets the same eighteen fields back to null. The fragment calls bind after
 * inflating its layout and unbind from onDestroyView, so the fields hold views only between those
 * two calls.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewDetailInfo;

/**
 * T is bounded by FragmentDetailBuyNews so the binder can write the fragment's package-private
 * fields directly; it also accepts subclasses of that fragment.
 */
public class FragmentDetailBuyNews$$ViewBinder<T extends FragmentDetailBuyNews> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from the source, findRequiredView fails with an
   * error naming the field, so the layout must contain all eighteen ids. The description string
   * passed to each call is used only in that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single variable is reused for every lookup and only carries a view into the cast that
    // follows it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = (View) finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = (ImageView) finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = (RelativeLayout) finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = (View) finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
    target.rlMessage = (RelativeLayout) finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    view = (View) finder.findRequiredView(source, R.id.iv_found, "field 'found'");
    // The field found is a Button, so the view with id iv_found must be a Button or a subclass of
    // it; castView fails on any other type.
    target.found = (Button) finder.castView(view, R.id.iv_found, "field 'found'");
    view = (View) finder.findRequiredView(source, R.id.rl_find, "field 'rlFind'");
    target.rlFind = (RelativeLayout) finder.castView(view, R.id.rl_find, "field 'rlFind'");
    view = (View) finder.findRequiredView(source, R.id.tv_tips_message, "field 'tvTipsMessage'");
    target.tvTipsMessage = (TextView) finder.castView(view, R.id.tv_tips_message, "field 'tvTipsMessage'");
    view = (View) finder.findRequiredView(source, R.id.info_product, "field 'infoProduct'");
    target.infoProduct = (ViewDetailInfo) finder.castView(view, R.id.info_product, "field 'infoProduct'");
    view = (View) finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
    target.infoCount = (ViewDetailInfo) finder.castView(view, R.id.info_count, "field 'infoCount'");
    view = (View) finder.findRequiredView(source, R.id.info_place, "field 'infoPlace'");
    target.infoPlace = (ViewDetailInfo) finder.castView(view, R.id.info_place, "field 'infoPlace'");
    view = (View) finder.findRequiredView(source, R.id.info_origin, "field 'infoOrigin'");
    target.infoOrigin = (ViewDetailInfo) finder.castView(view, R.id.info_origin, "field 'infoOrigin'");
    view = (View) finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
    // infoDescription is held as a RelativeLayout, unlike the other info_ fields, which are
    // ViewDetailInfo.
    target.infoDescription = (RelativeLayout) finder.castView(view, R.id.info_description, "field 'infoDescription'");
    view = (View) finder.findRequiredView(source, R.id.tv_destription, "field 'tvDescription'");
    // The id is spelled tv_destription in the resources and must stay that way here to match the
    // layout.
    target.tvDescription = (TextView) finder.castView(view, R.id.tv_destription, "field 'tvDescription'");
    view = (View) finder.findRequiredView(source, R.id.gridview_picture, "field 'gridviewPicture'");
    target.gridviewPicture = (MyGridView) finder.castView(view, R.id.gridview_picture, "field 'gridviewPicture'");
    view = (View) finder.findRequiredView(source, R.id.tv_map_location, "field 'tv_map_location'");
    target.tv_map_location = (TextView) finder.castView(view, R.id.tv_map_location, "field 'tv_map_location'");
    view = (View) finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
    target.containerPicture = (LinearLayout) finder.castView(view, R.id.container_picture, "field 'containerPicture'");
  }

  /**
   * Clearing every bound field lets the views be released once the fragment's view is destroyed;
   * code that reads these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlPhone = null;
    target.rlMessage = null;
    target.found = null;
    target.rlFind = null;
    target.tvTipsMessage = null;
    target.infoProduct = null;
    target.infoCount = null;
    target.infoPlace = null;
    target.infoOrigin = null;
    target.infoDescription = null;
    target.tvDescription = null;
    target.gridviewPicture = null;
    target.tv_map_location = null;
    target.containerPicture = null;
  }
}
