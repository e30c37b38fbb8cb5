/*
 * Connects the fragment's view fields to the views of its inflated layout and later releases them.
 * bind looks up each of twenty-three ids in source through the Finder, checks the found view
 * against the target field's type, and stores it; unbind sets the same twenty-three fields back to
 * null. The id and field pairs here must match the @Bind annotations on
 * FragmentProductDetailVistor, because the fragment reads these fields directly after
 * ButterKnife.bind and they are null again once unbind has run.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.ExpandListview;

/**
 * Writes the fragment's package-private fields directly, which works because this binder sits in
 * the same package; making a bound field private would stop this class from compiling. The bound T
 * lets one binder serve the fragment and any subclass of it.
 */
public class FragmentProductDetailVistor$$ViewBinder<T extends FragmentProductDetailVistor> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView throws if an id is absent from source, and castView
   * throws if the view is not of the field's type, with the quoted field text named in the
   * message. A missing view stops binding part way, leaving earlier fields set and later ones
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
    target.detailBar = finder.castView(view, R.id.detail_bar, "field 'detailBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_container_message, "field 'rlContainerMessage'");
    target.rlContainerMessage = finder.castView(view, R.id.rl_container_message, "field 'rlContainerMessage'");
    view = finder.findRequiredView(source, R.id.iv_quote, "field 'ivQuote'");
    target.ivQuote = finder.castView(view, R.id.iv_quote, "field 'ivQuote'");
    view = finder.findRequiredView(source, R.id.logo_quote, "field 'logoQuote'");
    target.logoQuote = finder.castView(view, R.id.logo_quote, "field 'logoQuote'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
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
    // The id tv_contributiaon feeds the field tvDescription, so id and field name differ here; the
    // layout must keep this exact id for the description text to bind.
    view = finder.findRequiredView(source, R.id.tv_contributiaon, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_contributiaon, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridviewPicture'");
    target.gridviewPicture = finder.castView(view, R.id.gridview_picture, "field 'gridviewPicture'");
    view = finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
    target.containerPicture = finder.castView(view, R.id.container_picture, "field 'containerPicture'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'commonView'");
    target.commonView = finder.castView(view, R.id.common_view, "field 'commonView'");
    // Likewise tv_list_size binds to tv_purchase_count; renaming the id in the layout without
    // changing it here breaks the lookup.
    view = finder.findRequiredView(source, R.id.tv_list_size, "field 'tv_purchase_count'");
    target.tv_purchase_count = finder.castView(view, R.id.tv_list_size, "field 'tv_purchase_count'");
    view = finder.findRequiredView(source, R.id.expandlist, "field 'expandlist'");
    target.expandlist = finder.castView(view, R.id.expandlist, "field 'expandlist'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
  }

  /**
   * Clears every bound field so none of them still references the destroyed view tree; code
   * touching these fields after this call gets null, which is why the fragment's network callback
   * checks getView first.
   */
  @Override public void unbind(T target) {
    target.detailBar = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlContainerMessage = null;
    target.ivQuote = null;
    target.logoQuote = null;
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
    target.commonView = null;
    target.tv_purchase_count = null;
    target.expandlist = null;
    target.scrollview = null;
  }
}
