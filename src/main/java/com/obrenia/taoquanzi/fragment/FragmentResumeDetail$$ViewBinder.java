/*
 * Connects each view field of FragmentResumeDetail to the view with the matching id in an inflated
 * layout, and clears those fields again. bind runs every lookup in sequence and writes straight
 * into the target's package-private fields. It must therefore run after the layout holding all
 * these ids exists, and before any code reads the fields. unbind sets every field that bind
 * assigns back to null, so afterwards the fragment holds no references to the old view tree. Both
 * methods list the same fields, so adding a bound view means adding it to both.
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

/**
 * T is bounded by FragmentResumeDetail so the fields can be assigned directly. This works only
 * because the binder sits in the same package and those fields have no access modifier.
 */
public class FragmentResumeDetail$$ViewBinder<T extends FragmentResumeDetail> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; it only carries the found view from the find step
		// to the cast step.
		View view;
		// findRequiredView throws when the id is absent from source, putting the quoted field
		// description in the message, so a layout missing any of these ids fails here instead of
		// leaving a null field. castView then checks the view against the field's declared type,
		// so the element with id detail_bar must be a MsgGuideBar.
		view = (View) finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
		target.detailBar = (MsgGuideBar) finder.castView(view, R.id.detail_bar, "field 'detailBar'");
		view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
		target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
		view = (View) finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
		target.iv_vf = (ImageView) finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
		view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = (View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = (TextView) finder.castView(view, R.id.tv_age, "field 'tvAge'");
        view = (View) finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
        target.rlPhone = (RelativeLayout) finder.castView(view, R.id.rl_phone, "field 'rlPhone'");

        view = (View) finder.findRequiredView(source, R.id.info_title, "field 'infoTitle'");
        target.infoTitle = (ViewDetailInfo) finder.castView(view, R.id.info_title, "field 'infoTitle'");
		view = (View) finder.findRequiredView(source, R.id.info_post, "field 'infoPost'");
		target.infoPost = (ViewDetailInfo) finder.castView(view, R.id.info_post, "field 'infoPost'");
		view = (View) finder.findRequiredView(source, R.id.info_address, "field 'infoAddress'");
		target.infoAddress = (ViewDetailInfo) finder.castView(view, R.id.info_address, "field 'infoAddress'");
		view = (View) finder.findRequiredView(source, R.id.info_payment, "field 'infoPayment'");
		target.infoPayment = (ViewDetailInfo) finder.castView(view, R.id.info_payment, "field 'infoPayment'");
		view = (View) finder.findRequiredView(source, R.id.info_job_condition, "field 'infoJobCondition'");
		target.infoJobCondition = (ViewDetailInfo) finder.castView(view, R.id.info_job_condition, "field 'infoJobCondition'");
        view = (View) finder.findRequiredView(source, R.id.info_job_years, "field 'info_job_years'");
        target.info_job_years = (ViewDetailInfo) finder.castView(view, R.id.info_job_years, "field 'info_job_years'");
        view = (View) finder.findRequiredView(source, R.id.info_like_workplace, "field 'info_like_workplace'");
        target.info_like_workplace = (ViewDetailInfo) finder.castView(view, R.id.info_like_workplace, "field 'info_like_workplace'");
        view = (View) finder.findRequiredView(source, R.id.tv_advantage, "field 'tvAdvantage'");
        target.tvAdvantage = (TextView) finder.castView(view, R.id.tv_advantage, "field 'tvAdvantage'");
        view = (View) finder.findRequiredView(source, R.id.info_description, "field 'infoDescription'");
        // info_description is bound as a plain RelativeLayout, unlike the ViewDetailInfo rows
        // above it, so that layout element must be a RelativeLayout or a subclass.
        target.infoDescription = (RelativeLayout) finder.castView(view, R.id.info_description, "field 'infoDescription'");
        view = (View) finder.findRequiredView(source, R.id.rl_container_message, "field 'rl_container_message'");
        target.rl_container_message = (RelativeLayout) finder.castView(view, R.id.rl_container_message, "field 'rl_container_message'");

        view = (View) finder.findRequiredView(source, R.id.common_view, "field 'commonView'");
        target.commonView = (DetailCommonView) finder.castView(view, R.id.common_view, "field 'commonView'");

        view = (View) finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
        target.rlMessage = (RelativeLayout) finder.castView(view, R.id.rl_message, "field 'rlMessage'");
        view = (View) finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
        target.ivLelvel = (ImageView) finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
    }

	@Override
	public void unbind(T target) {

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

        target.rlMessage=null;
        target.ivLelvel=null;
	}
}
