/*
 * Ties the product-detail fragment's sixteen @Bind fields to views in the inflated layout and
 * clears them again. The fragment's ButterKnife.bind(this, view) in createView reaches bind, and
 * ButterKnife.unbind(this) in onDestroyView reaches unbind. A field added to one method must also
 * be added to the other, in the same form.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ViewDetailInfo;

public class FragmentProductDetailBody$$ViewBinder<T extends FragmentProductDetailBody> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView fails when its id is absent from source, and
   * castView fails when the view is not of the field's type. The quoted text names the field in
   * that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = (ImageView) finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_container_message, "field 'rlContainerMessage'");
    target.rlContainerMessage = (RelativeLayout) finder.castView(view, R.id.rl_container_message, "field 'rlContainerMessage'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = (RelativeLayout) finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
    target.rlMessage = (RelativeLayout) finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = (ImageView) finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
    view = finder.findRequiredView(source, R.id.info_product, "field 'infoProduct'");
    target.infoProduct = (ViewDetailInfo) finder.castView(view, R.id.info_product, "field 'infoProduct'");
    view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
    target.infoCount = (ViewDetailInfo) finder.castView(view, R.id.info_count, "field 'infoCount'");
    view = finder.findRequiredView(source, R.id.info_location, "field 'infoLocation'");
    target.infoLocation = (ViewDetailInfo) finder.castView(view, R.id.info_location, "field 'infoLocation'");
    view = finder.findRequiredView(source, R.id.info_madein, "field 'infoMadein'");
    target.infoMadein = (ViewDetailInfo) finder.castView(view, R.id.info_madein, "field 'infoMadein'");
    view = finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
    // infoDescription is bound as the description row's layout, while the description text itself
    // goes into tvDescription below.
    target.infoDescription = (RelativeLayout) finder.castView(view, R.id.info_description, "field 'infoDescription'");
    // tvDescription takes the view whose id is tv_contributiaon. The id and the field name differ,
    // so search by id when changing the layout.
    view = finder.findRequiredView(source, R.id.tv_contributiaon, "field 'tvDescription'");
    target.tvDescription = (TextView) finder.castView(view, R.id.tv_contributiaon, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridviewPicture'");
    target.gridviewPicture = (GridView) finder.castView(view, R.id.gridview_picture, "field 'gridviewPicture'");
    // The grid and its container are bound separately because the fragment hides the container,
    // not the grid, when a product has no images.
    view = finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
    target.containerPicture = (LinearLayout) finder.castView(view, R.id.container_picture, "field 'containerPicture'");
  }

  /**
   * Nulls all sixteen fields so the fragment holds no views once its view is destroyed. Any code
   * that reads them after onDestroyView gets null.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlContainerMessage = null;
    target.rlPhone = null;
    target.rlMessage = null;
    target.ivLelvel = null;
    target.infoProduct = null;
    target.infoCount = null;
    target.infoLocation = null;
    target.infoMadein = null;
    target.infoDescription = null;
    target.tvDescription = null;
    target.gridviewPicture = null;
    target.containerPicture = null;
  }
}
