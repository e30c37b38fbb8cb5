/*
 * Connects twenty view fields of the visitor resume detail fragment to the views in its layout and
 * later disconnects them. bind runs once per inflated layout, looking up each id in source and
 * casting it to the field's declared type; unbind sets the same twenty fields to null. The
 * fragment calls bind right after inflating and unbind from onDestroyView, and its asynchronous
 * loader checks one of these fields for null to learn whether the views still exist.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;

public class FragmentResumeDetailVistor$$ViewBinder<T extends FragmentResumeDetailVistor> implements ButterKnife.ViewBinder<T> {
  /**
   * Every pair of lines works the same way: findRequiredView fails with an exception naming the
   * field when the id is absent from source, and castView fails, again naming the field, when the
   * view is not of the field's type, so a layout mismatch shows up at bind time instead of as a
   * null later.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The fragment's response handler treats a null detailBar as a sign that the views are gone.
    view = finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
    target.detailBar = finder.castView(view, R.id.detail_bar, "field 'detailBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // The fragment shows or hides this image from the user's vf flag.
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = finder.findRequiredView(source, R.id.info_title, "field 'infoTitle'");
    target.infoTitle = finder.castView(view, R.id.info_title, "field 'infoTitle'");
    view = finder.findRequiredView(source, R.id.info_post, "field 'infoPost'");
    target.infoPost = finder.castView(view, R.id.info_post, "field 'infoPost'");
    view = finder.findRequiredView(source, R.id.info_address, "field 'infoAddress'");
    target.infoAddress = finder.castView(view, R.id.info_address, "field 'infoAddress'");
    view = finder.findRequiredView(source, R.id.info_payment, "field 'infoPayment'");
    target.infoPayment = finder.castView(view, R.id.info_payment, "field 'infoPayment'");
    view = finder.findRequiredView(source, R.id.info_job_condition, "field 'infoJobCondition'");
    target.infoJobCondition = finder.castView(view, R.id.info_job_condition, "field 'infoJobCondition'");
    view = finder.findRequiredView(source, R.id.info_job_years, "field 'info_job_years'");
    target.info_job_years = finder.castView(view, R.id.info_job_years, "field 'info_job_years'");
    view = finder.findRequiredView(source, R.id.info_like_workplace, "field 'info_like_workplace'");
    target.info_like_workplace = finder.castView(view, R.id.info_like_workplace, "field 'info_like_workplace'");
    view = finder.findRequiredView(source, R.id.tv_advantage, "field 'tvAdvantage'");
    target.tvAdvantage = finder.castView(view, R.id.tv_advantage, "field 'tvAdvantage'");
    view = finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
    target.infoDescription = finder.castView(view, R.id.info_description, "field 'infoDescription'");
    view = finder.findRequiredView(source, R.id.rl_container_message, "field 'rl_container_message'");
    target.rl_container_message = finder.castView(view, R.id.rl_container_message, "field 'rl_container_message'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'commonView'");
    target.commonView = finder.castView(view, R.id.common_view, "field 'commonView'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    // The binder must match the fragment field's spelling ivLelvel and the id iv_lelvel, including
    // the description string, so a rename has to touch all of them.
    view = finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
  }

  /**
   * Clears all twenty references so the fragment holds no views after its view hierarchy is
   * destroyed; reading any of these fields afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.detailBar = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvAge = null;
    target.rlPhone = null;
    target.infoTitle = null;
    target.infoPost = null;
    target.infoAddress = null;
    target.infoPayment = null;
    target.infoJobCondition = null;
    target.info_job_years = null;
    target.info_like_workplace = null;
    target.tvAdvantage = null;
    target.infoDescription = null;
    target.rl_container_message = null;
    target.commonView = null;
    target.rlMessage = null;
    target.ivLelvel = null;
  }
}
