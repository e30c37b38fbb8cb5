/*
 * Shows one resume to a user who must log in before acting on it: the avatar, phone row, message
 * row, collect and report buttons each open a login prompt. onCreateView binds the views, reads a
 * resume id and a Resumes object from the arguments, fills the screen from that object at once,
 * then asks VistorService for the record by id. When the reply carries a resume, it replaces mData
 * and the same two fill methods run again. Without arguments the views stay unfilled and no
 * request is made.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.VistorListData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.VistorService;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentResumeDetailVistor extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.detail_bar) MsgGuideBar detailBar;
	@Bind(R.id.iv_avatar) ImageView ivAvatar;
	@Bind(R.id.iv_vf) ImageView iv_vf;
	@Bind(R.id.tv_name) TextView tvName;
	@Bind(R.id.tv_sex) TextView tvSex;
	@Bind(R.id.tv_age) TextView tvAge;
	@Bind(R.id.rl_phone) RelativeLayout rlPhone;
	@Bind(R.id.info_title) ViewDetailInfo infoTitle;
	@Bind(R.id.info_post) ViewDetailInfo infoPost;
	@Bind(R.id.info_address) ViewDetailInfo infoAddress;
	@Bind(R.id.info_payment) ViewDetailInfo infoPayment;
	@Bind(R.id.info_job_condition) ViewDetailInfo infoJobCondition;
	@Bind(R.id.info_job_years) ViewDetailInfo info_job_years;
	@Bind(R.id.info_like_workplace) ViewDetailInfo info_like_workplace;
	@Bind(R.id.tv_advantage) TextView tvAdvantage;
	@Bind(R.id.info_description) RelativeLayout infoDescription;
	@Bind(R.id.rl_container_message) RelativeLayout rl_container_message;
	@Bind(R.id.common_view) DetailCommonView commonView;
	@Bind(R.id.rl_message) RelativeLayout rlMessage;
	@Bind(R.id.iv_lelvel) ImageView ivLelvel;
	private FragmentManager fm;
	/**
	 * The resume on screen: first the one passed in, then the one from the server. Both fill
	 * methods and the login prompt read it.
	 */
	private Resumes mData;
	private MorePopWindow morePopWindow;
	DisplayImageOptions options;

	@Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_resume,null);

		ButterKnife.bind(this, view);
		fm = getChildFragmentManager();
		// Both fill methods dereference mData, so arguments must hold a Resumes under "resume";
		// detail_id is used only for the server lookup.
		if (getArguments() != null) {
			String id = getArguments().getString("detail_id");
			mData = (Resumes) getArguments().getSerializable("resume");
			initView();
			commonViewInit();
			getResumeById(id);
		}
		return view;
	}

	@Override
	public void initView() {
		// Rebuilt on each initView call; all three placeholder states use the same image, decoded
		// as RGB_565 and drawn with rounded corners of radius 3.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.t5_1080)
				.showImageForEmptyUri(R.mipmap.t5_1080)
				.showImageOnFail(R.mipmap.t5_1080)
				.cacheInMemory(true)                    //设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)                      //设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)               //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(3))//是否设置为圆角，弧度为多少
				.build();                               //创建配置过得DisplayImageOption对象
		// The resume's own avatar is used first, and the user's avatar only when the resume has
		// none; with neither, the view keeps what it showed before.
		if (mData.getAvatar() != null) {
			ImageLoader.getInstance().displayImage(mData.getAvatar(), ivAvatar,options);
		} else if (mData.getUser() != null) {
			ImageLoader.getInstance().displayImage(mData.getUser().getAvatar(),ivAvatar,options);
		}
		// Only a vf value of 1 shows the badge; a missing user hides it.
		if (mData.getUser() != null && 1 == mData.getUser().vf) {
			iv_vf.setVisibility(View.VISIBLE);
		} else {
			iv_vf.setVisibility(View.GONE);
		}
		detailBar.setOnLeftListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				getFragmentManager().popBackStack(); //返回
			}
		});
		detailBar.setHideRight();
		ivAvatar.setOnClickListener(this);
		rlMessage.setOnClickListener(this);

		rlPhone.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showLogin();
			}
		});
		// 基本信息
		tvName.setText(mData.getCandidate());
		// Each optional text below is set only when it is non-empty, so on the second run with
		// server data an empty value leaves the earlier text in place; an age of "25" shows as
		// 25岁.
		if (!TextUtils.isEmpty(mData.getGender())){
			tvSex.setText(mData.getGender());
		}
		if (!TextUtils.isEmpty(mData.getAge())){
			tvAge.setText(mData.getAge() + "岁");
		}
		if (!TextUtils.isEmpty(mData.getName())){
			infoTitle.setText(mData.getName());
		}
		if (!TextUtils.isEmpty(mData.getPosition())){
			infoPost.setText(mData.getPosition());
		}
		if (!TextUtils.isEmpty(mData.getLivingPlace())){
			infoAddress.setText(mData.getLivingPlace());
		}
		if (!TextUtils.isEmpty(mData.getSalary())){
			infoPayment.setText(mData.getSalary());
		}
		// State "0" maps to 在职 and "1" to 离职; any other value, null included, leaves the row
		// unchanged.
		if ("0".equals(mData.getState())) {
			infoJobCondition.setText("在职");
		} else if ("1".equals(mData.getState())) {
			infoJobCondition.setText("离职");
		}
		if (!TextUtils.isEmpty(mData.getAdvantage())){
			tvAdvantage.setText(mData.getAdvantage());
		}
		//设置会员等级

		if (mData.getUser() != null && mData.getUser().getGrade() != null){
			String level = mData.getUser().getGrade().getGrade();
			if (!TextUtils.isEmpty(level) && "2".equals(level)){
				ivLelvel.setImageResource(R.mipmap.v2x_1080);
			}else {
				ivLelvel.setVisibility(View.GONE);
			}
		}else {
			ivLelvel.setVisibility(View.GONE);
		}

		//出现布局
		rl_container_message.setVisibility(View.VISIBLE);
		// Empty or "0" experience reads 无工作经验; any other value gets 年 added, so "3" shows as 3年.
		if(TextUtils.isEmpty(mData.getExperience()) || "0".equals(mData.getExperience())){
			info_job_years.setText("无工作经验");
		}else {
			info_job_years.setText(mData.getExperience() + "年");
		}

		if (!TextUtils.isEmpty(mData.getWorkplace())){
			info_like_workplace.setText(mData.getWorkplace());
		}
	}

	public void commonViewInit() {
		// The read count comes from hits; collect and report both lead only to the login prompt.
		commonView.setTvRead(String.valueOf(mData.getHits()));
		commonView.setListenerSc(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showLogin();
			}
		});
		commonView.setListenerReport(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showLogin();
			}
		});
		commonView.setCollectVisible(View.VISIBLE);
		commonView.setReportVisible(View.VISIBLE);
		// INVISIBLE keeps the space of the empty element in the layout, while GONE removes share
		// and delete entirely.
		commonView.setEmptyVisible(View.INVISIBLE);
		commonView.setShareVisible(View.GONE);
		commonView.setDeleteVisible(View.GONE);
	}

	private void showLogin() {
		// Of the two listeners, the first saves the pending resume and opens login, and the second
		// has an empty body.
		DialogUtils.creatDialog(getActivity(), "请先登录", "登录", "取消", new DialogUtils.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores the type and id joined by a comma, for example "resume,42", before
				// opening login in "vistor" mode; with no resume yet, login opens without one.
				if (mData != null)
					SharePreferenceUtils.getInstance().saveVistorLogin("resume," + mData.getId());
				Bundle bundle = new Bundle();
				bundle.putString("mode", "vistor");
				FragmentManagerHelper.getInstance().addFragment(FragmentResumeDetailVistor.this, FragmentLogin.class, FragmentLogin.class.getCanonicalName(), bundle);
			}
		}, new DialogUtils.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	public void getResumeById(String id) {
		// The request is asynchronous, so the callback can arrive after the view is destroyed.
		createService(VistorService.class).getVistorDataById(id, new ICallBack<Res<VistorListData>>() {
			@Override
			public void onSuccess(Res<VistorListData> resDefultData, Response response) {
				// Replies with no data, or with a type other than "resume", are ignored and the
				// passed-in resume stays on screen.
				if (resDefultData != null && resDefultData.getData() != null && "resume".equals(resDefultData.getData().type)) {
					resDefultData.getData().setRead(true);
					mData = resDefultData.getData().resumes;
					// Re-running initView and commonViewInit overwrites the fields and listeners
					// with the server data, while the views are still bound.
					if (detailBar == null) {
						return;
					}
					initView();
					commonViewInit();
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				// Errors go to FailureHandler with this fragment, and the screen keeps showing the
				// passed-in resume.
				FailureHandler.handleFailure(FragmentResumeDetailVistor.this, error);
			}
		});
	}

	private void phoneCall() {
		showLogin();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Releases the view references through the generated binder; this is what makes detailBar
		// null for late responses.
		ButterKnife.unbind(this);
	}

	@Override public void onClick(View v) {
		// Only the avatar and the message row are registered here; both end at the login prompt,
		// the message row through sendMessage.
		switch (v.getId()) {
			case R.id.iv_avatar:
				showLogin();
				break;
			case R.id.rl_message:
				sendMessage();
				break;
			default:
				break;
		}
	}

	private void sendMessage() {
		showLogin();
	}
}
