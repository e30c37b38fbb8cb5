/*
 * Shows one resume and the actions on it. onCreateView binds the views and reads a resume and an
 * id from the arguments. If a resume was passed, it renders that resume at once, then always asks
 * the server for a fresh copy through setData(String), whose response renders the screen again.
 * initView fills the header and detail rows, and commonViewInit wires the collect, report and
 * delete bar. The pop-up menu, the paid phone call and chat read the shared mData field, so each
 * acts on whichever resume was loaded last.
 */
package com.obrenia.taoquanzi.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Grade;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.ResumesService;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.ButtonUtils;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewDetailInfo;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 简历详情
 */
public class FragmentResumeDetailRelease extends BaseFragment implements View.OnClickListener
{

	/**
	 * The resume currently shown. It is replaced by a server response and read by every listener,
	 * so it must be set before initView or commonViewInit runs.
	 */
	private Resumes mData;
	public static final String TAG = "FragmentResumeDetailRelease";
	/**
	 * Type tag for this content. It is sent with collections and share data, and is passed to
	 * statistics calls.
	 */
	public static final String TYPE = "resume";
	/**
	 * Created on the first tap of the right bar button and reused after that.
	 */
	private MorePopWindow morePopWindow;
	private FragmentManager fm;
	@Bind(R.id.iv_avatar)
	ImageView ivAvatar;
	@Bind(R.id.iv_vf)
	ImageView iv_vf;
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_sex)
	TextView tvSex;
	@Bind(R.id.tv_age)
	TextView tvAge;
	@Bind(R.id.rl_phone)
	RelativeLayout rlPhone;
	@Bind(R.id.info_title)
	ViewDetailInfo infoTitle;
	@Bind(R.id.info_post)
	ViewDetailInfo infoPost;
	@Bind(R.id.info_address)
	ViewDetailInfo infoAddress;
	@Bind(R.id.info_payment)
	ViewDetailInfo infoPayment;
	@Bind(R.id.info_job_condition)
	ViewDetailInfo infoJobCondition;
	@Bind(R.id.info_job_years)
	ViewDetailInfo info_job_years;
	@Bind(R.id.info_like_workplace)
	ViewDetailInfo info_like_workplace;
	@Bind(R.id.tv_advantage)
	TextView tvAdvantage;
	@Bind(R.id.info_description)
	RelativeLayout infoDescription;

	@Bind(R.id.rl_container_message)
	RelativeLayout rl_container_message;

	@Bind(R.id.common_view)
	DetailCommonView commonView;
	@Bind(R.id.rl_message)
	RelativeLayout rlMessage;
	@Bind(R.id.iv_lelvel)
	ImageView ivLelvel;
	@Bind(R.id.detail_bar)
	MsgGuideBar detailBar;
	/**
	 * Image display settings built in initView and used only for the avatar.
	 */
	DisplayImageOptions options ;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflates with no parent, so the root layout's parameters are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.fragment_detail_resume,null);
		ButterKnife.bind(this, view);
		fm = getChildFragmentManager();
		// The explicit "detail_id" argument wins over the id of the passed resume. The resume's id
		// is used only when "detail_id" is absent.
		String id = null;
		if(getArguments() != null)
		{
			Resumes data = (Resumes) getArguments().getSerializable(
					"resume");
			id = getArguments().getString("detail_id");
			if(id == null)
			{
				if(data != null)
				{
					id = data.getId();
				}
			}

			// A passed resume is shown immediately, so the screen is filled while the server copy
			// is still loading.
			if(data != null)
			{
				mData =  data;
				initView();
				commonViewInit();
			}
		}
		// Runs whether or not a resume was passed, and refreshes the screen with server data when
		// the response arrives.
		setData(id);
		return view;
	}
	@Override
	public void initView() {
		 // Uses the same placeholder image while loading, for an empty URI and on failure. The
		 // image is cached in memory and on disk, decoded as RGB_565 to save memory, stretched to
		 // the view's size and drawn with a corner radius of 3.
		 options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.t5_1080)
				.showImageForEmptyUri(R.mipmap.t5_1080)
				.showImageOnFail(R.mipmap.t5_1080)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(3))
				.build();

		// The resume's own avatar is preferred. When it is null, the avatar of the posting user is
		// used instead.
		if(mData.getAvatar() != null){
			ImageLoader.getInstance().displayImage(mData.getAvatar(), ivAvatar, options);
		}else {
			ImageLoader.getInstance().displayImage(mData.getUser().getAvatar(), ivAvatar, options);
		}

		// The badge is shown only when the user's vf field equals 1. Any other value, or a missing
		// user, hides it.
		if(mData.getUser() != null && 1 == mData.getUser().vf)
		{
			iv_vf.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_vf.setVisibility(View.GONE);
		}

		detailBar.setOnLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		detailBar.setOnRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreDialog();
			}
		});
		ivAvatar.setOnClickListener(this);
		rlMessage.setOnClickListener(this);
		// The phone row goes through ButtonUtils and checks the network before the call flow
		// starts, so a paid call is never requested while offline.
		ButtonUtils.setOnClickListener(rlPhone,new ButtonUtils.Action() {
			@Override
			public void onClick(View view) {
				if (NetUtils.isNetworkAvailable(getActivity())) {
					phoneCall();
				} else {
					ToastUtils.show(getActivity(), getString(R.string.bad_network));
				}
			}
		});

			// Empty fields leave their views untouched. Because initView runs again on each
			// refresh, an emptied field keeps the text from the earlier render.
			tvName.setText(mData.getCandidate());
			if(!TextUtils.isEmpty(mData.getGender())){
				tvSex.setText(mData.getGender());
			}
			if(!TextUtils.isEmpty(mData.getAge())){
				// Appends the years unit to the age, for example "25" becomes "25岁".
				tvAge.setText(mData.getAge() + "岁");
			}
			if(!TextUtils.isEmpty(mData.getName())){
				infoTitle.setText(mData.getName());
			}

			if(!TextUtils.isEmpty(mData.getPosition()))
			{
				infoPost.setText(mData.getPosition());
			}
			if(!TextUtils.isEmpty(mData.getLivingPlace()))
			{
				infoAddress.setText(mData.getLivingPlace());
			}
			if(!TextUtils.isEmpty(mData.getSalary()))
			{
				infoPayment.setText(mData.getSalary());
			}
			// State "0" shows 在职 (employed) and "1" shows 离职 (left the job). Any other value
			// leaves the row unchanged.
			if(mData.getState().equals("0"))
			{
				infoJobCondition.setText("在职");
			}
			else if(mData.getState().equals("1"))
			{
				infoJobCondition.setText("离职");
			}

			if(!TextUtils.isEmpty(mData.getAdvantage()))
			{
				tvAdvantage.setText(mData.getAdvantage());
			}
		// The level badge keeps its layout image only for grade "2". Any other grade, or no grade,
		// hides the badge.
		if(mData.getUser().getGrade()!=null){//不为空才显示
			String grade = mData.getUser().getGrade().getGrade();
			if(!TextUtils.isEmpty(grade)&&"2".equals(grade)){
				ivLelvel.setImageResource(R.mipmap.v2x_1080);
			}else {
				ivLelvel.setVisibility(View.GONE);
			}
		}else{
			ivLelvel.setVisibility(View.GONE);
		}


		// The message area is hidden when the resume belongs to the logged-in user, because a user
		// cannot message themselves.
		if(null != mData.getUser() &&
				!TextUtils.isEmpty(mData.getUser().getId()) &&
				mData.getUser().getId().equals(
						UserInfoHelper.getInstance().getUser().getId())) {
			rl_container_message.setVisibility(View.GONE);
		} else {
			rl_container_message.setVisibility(View.VISIBLE);
		}

		// For example, experience "3" shows "3年". An empty value or "0" shows 无工作经验 (no work
		// experience).
		if(!TextUtils.isEmpty(mData.getExperience()) &&
				!"0".equals(mData.getExperience())){
			info_job_years.setText(mData.getExperience() + "年");
		} else {
			info_job_years.setText("无工作经验");
		}

		if(!TextUtils.isEmpty(mData.getWorkplace()))
		{
			info_like_workplace.setText(mData.getWorkplace());
		}
	}

	private void showMoreDialog()
	{
		// Once built, the window is only shown again. The unread count below is therefore set only
		// on the first opening and is not refreshed on later ones.
		if(morePopWindow != null)
		{
			morePopWindow.show();
		}
		else
		{
		morePopWindow = new MorePopWindow(getActivity());
		// Unread chat messages from preferences plus unread push notifications, for example 3 + 2
		// shows 5.
		long unReadcount = SharePreferenceUtils.getInstance().getUnreadCount() + PushDataManager.getInstance().getAllUnReadNotifyCount();
		morePopWindow.setMessageCount(unReadcount);
		View.OnClickListener fabuL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManagerHelper.getInstance().addFragment(
						FragmentResumeDetailRelease.this,
						FragmentMessage.class,
						FragmentMessage.class.getCanonicalName()
				);
				morePopWindow.dismiss();
			}
		};
		View.OnClickListener pengyouL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopWindow.dismiss();
				WeiChatShareUtils.shareResume(FragmentResumeDetailRelease.this, WeiChatShareUtils.ShareWXFriend,mData);
			}
		};
		View.OnClickListener pengyouquanL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopWindow.dismiss();
				WeiChatShareUtils.shareResume(FragmentResumeDetailRelease.this, WeiChatShareUtils.ShareWXCircle, mData);
			}
		};
		View.OnClickListener jubaoL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopWindow.dismiss();
				Bundle bundle = new Bundle();
				bundle.putInt("type",
						FeedbackType.TYPE_REPORT_RESUME.value());
				bundle.putString("detail_id", mData.getId());
				FragmentManagerHelper.getInstance().addFragment(
						FragmentResumeDetailRelease.this,
						FragmentReport.class,
						FragmentReport.class.getCanonicalName(), bundle);
			}
		};
		// Builds the text for sharing to in-app contacts. The position always comes first; the
		// personal advantage follows when present, otherwise the experience.
		View.OnClickListener taopengyouL = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopWindow.dismiss();

				Bundle arg = new Bundle();
				// For example, position "Cook" with no advantage and experience "3" gives
				// "求职岗位:Cook\n3年工作经验".
				String temp = "求职岗位:" + mData.getPosition();
				if(TextUtils.isEmpty(mData.getAdvantage())){
					if(!TextUtils.isEmpty(mData.getExperience()) && !"0".equals(mData.getExperience())){
						temp += "\n" + mData.getExperience() + "年工作经验";
					}else {
						temp += "\n无工作经验";
					}
				}else {
					temp += "\n个人优势:" + mData.getAdvantage();
				}
				// The share title is 简历: followed by the resume name, and the share type is TYPE.
				arg.putSerializable("sharedata", new ShareData(String
								.valueOf(mData.getId()), TYPE, "简历:"
								+ mData.getName(), temp, null, null)
				);
				FragmentManagerHelper.getInstance().addFragment(
						FragmentResumeDetailRelease.this,
						FragmentShareToContacts.class,
						FragmentShareToContacts.class.getCanonicalName(), arg);
			}
		};

		morePopWindow.show(detailBar, null, pengyouL, pengyouquanL,
				null, taopengyouL);
		}
	}

	/**
	 * 没用到 委托代理typedelegate，而是用component.setListener用法，本质没有区别
	 */
	public void commonViewInit() {
		// Shows the hit count. Collect, report and delete listeners are set again on each call,
		// replacing the ones set by an earlier render.
		commonView.setTvRead(String.valueOf(mData.getHits()));

		// Only turns the collected look on, never off, so an uncollected refresh does not clear an
		// earlier highlight.
		if (mData.isCollected()) {
			commonView.setBackgroundSc(true);
		}
		commonView
				.setListenerSc(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// On success, the flag in mData and the button look are both updated, so
						// later refreshes of the bar stay consistent.
						CollectionService service = createService(CollectionService.class);
						service.createCollection(new Collection(mData
										.getId(), TYPE, null),
								new ICallBack<ResOk>() {
									@Override
									public void onSuccess(
											ResOk resOk,
											Response response) {
										mData.setCollected(true);
										StatisticsUtils.collect(getActivity(),TYPE);
										commonView.setBackgroundSc(true);
										ToastUtils
												.show(getActivity(),
														"收藏成功");
									}

									@Override
									public void onFailure(
											RetrofitError error) {
										FailureHandler
												.handleFailure(
														FragmentResumeDetailRelease.this,
														error);
									}
								});
					}
				});

		commonView
				.setListenerReport(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("type",
								FeedbackType.TYPE_REPORT_RESUME.value());
						bundle.putString("detail_id", mData
								.getId());
						FragmentManagerHelper.getInstance().addFragment(
								FragmentResumeDetailRelease.this,
								FragmentReport.class,
								FragmentReport.class.getCanonicalName(),
								bundle);
					}
				});

		commonView.setListenerDelete(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A one-item list. Tapping any item deletes the resume, after a network check.
				final ArrayList<String> tips = new ArrayList<String>();
				tips.add("删除该简历");

				ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(getActivity());
				dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(getActivity(), tips));
				dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (NetUtils.isNetworkAvailable(getActivity())) {
							deleteResume(mData.getId());
						} else {
							ToastUtils.show(getActivity(),
									getString(R.string.bad_network));
						}
					}
				}).isCancelable(true).isCancelableOnTouchOutside(true).show();

			}
		});

		// The owner sees collect and delete; anyone else sees collect and report. Share is hidden
		// in both cases, and the empty slot stays invisible to keep the layout spacing.
		if (UserInfoHelper.getInstance().getUser().getId()
				.equals(mData.getUser().getId())) {
			commonView.setCollectVisible(View.VISIBLE);
			commonView.setDeleteVisible(View.VISIBLE);
			commonView.setEmptyVisible(View.INVISIBLE);
			commonView.setShareVisible(View.GONE);
			commonView.setReportVisible(View.GONE);
		} else {
			commonView.setCollectVisible(View.VISIBLE);
			commonView.setReportVisible(View.VISIBLE);
			commonView.setEmptyVisible(View.INVISIBLE);
			commonView.setShareVisible(View.GONE);
			commonView.setDeleteVisible(View.GONE);
		}

	}

	private void deleteResume(String id)
	{
		// A waiting dialog is shown before the request; the success path dismisses it.
		WaittingDialog.showDialog(getActivity(),
				getString(R.string.waitting_del), false, null);
		ResumesService service = createService(ResumesService.class);
		service.deleteResume(id, new ICallBack<ResOk>()
		{
			@Override
			public void onSuccess(ResOk resOk, Response response) {
				WaittingDialog.dismiss();
				ToastUtils.show(getActivity(), "删除成功");
				// Tells the resume list and the user's own release list to refresh, passing the
				// deleted resume's position with the first event. The screen is then closed.
				EventBus.getDefault().post(
						new com.obrenia.taoquanzi.BaseEvent(
								EventUtils.REFRESH_RESUME_LIST,
								mData.getPosition())
				);
				EventBus.getDefault().post(
						new com.obrenia.taoquanzi.BaseEvent(
								EventUtils.REFRESH_MY_RELEASE, null));
				getFragmentManager().popBackStack();
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(
						FragmentResumeDetailRelease.this, error);
			}
		});


	}


	public void setData(String id)
	{
		// Loads the resume by id. If the response is the same object as mData, only the action bar
		// is refreshed. Otherwise mData is replaced and both initView and commonViewInit run.
		ResumesService service = createService(ResumesService.class);
		service.getResume(id, new ICallBack<Res<Resumes>>()
		{
			@Override
			public void onSuccess(Res<Resumes> inquiryRes, Response response) {
				// This is a reference comparison, so an equal but separate object still takes the
				// full render path.
				if(mData == inquiryRes.getData()){
					commonViewInit();
				}else{
					mData = inquiryRes.getData();
					initView();
					commonViewInit();
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler
						.handleFailure(FragmentResumeDetailRelease.this, error);
			}
		});

	}

	private void phoneCall()
	{
			// A call needs a loaded resume whose user has an id. Otherwise the user is told that
			// no phone number was left.
			if(mData != null && mData.getUser()!=null && !TextUtils.isEmpty(mData.getUser().getId()))
			{
				if(TextUtils.isEmpty(mData.getMobile()) && TextUtils.isEmpty(mData.getUser().getMobile()))
				{
					ToastUtils.show(getActivity(),"对方没有留电话");
				}
				else{
					String mobile1;
					// The resume's own mobile number is preferred over the user's mobile number.
					if(TextUtils.isEmpty(mData.getMobile())) {
						mobile1 = mData.getUser().getMobile();
					} else {
						 mobile1 = mData.getMobile();
					}
					// The call is first registered with the point service. The dialer opens only
					// from the success callback, so a failed request never starts a call.
					PointService service = createService(PointService.class);
					final String mobile = mobile1;
					service.call(String.valueOf(mData.getUser().getId()), mobile1,
							PointService.CommodityClass.RESUME.value(), new ICallBack<Res<PointLog>>() {
								@Override
								public void onSuccess(Res<PointLog> pointLogRes, Response response) {
									// When the response carries a points value, the local user's
									// points are replaced and listeners are notified before
									// dialing.
									if(pointLogRes != null && pointLogRes.getData()!=null
											&& pointLogRes.getData().getPoints() != null)
									{
										UserInfoHelper.getInstance().getUser().setPoints(pointLogRes.getData().getPoints());
										UserInfoHelper.getInstance().notifyDataChange();
									}
									StatisticsUtils.callPhone(getActivity(), TYPE);
									SystemUtils.callPhone(mobile,getActivity());
								}

								@Override
								public void onFailure(RetrofitError error) {
									// The status code and message come from the error body when
									// one exists. Without a body, errorCode stays 0 and the
									// message stays null.
									String errorMsg = null;
									int errorCode = 0;
									if (error.getResponse() != null
											&& error.getResponse().getBody() != null) {
										ResError resError = ErrorMessageParser.errorParser(error);
										if (resError != null) {
											errorMsg = resError.getMessage();
											errorCode = resError.getStatusCode();
										}
									}
									// Code 422 offers an upgrade screen, using a default VIP-only
									// text when the server sent no message. Code 421 shows its
									// message as a long toast; any other code shows a short toast.
									if(422 == errorCode) {
										DialogUtils.creatDialog(getActivity(),
												TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放" : errorMsg,
												"去升级", "考虑下", new DialogUtils.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														FragmentManagerHelper.getInstance().addFragment(
																FragmentResumeDetailRelease.this,
																FragmentUpdateNumber.class,
																FragmentUpdateNumber.class.getCanonicalName());
													}
												}, null);
									} else if(421 == errorCode) {
										ToastUtils.showLong(getActivity(), errorMsg);
									} else {
										ToastUtils.show(getActivity(), errorMsg);
									}
								}
							});
				}
			}else
			{
				ToastUtils.show(getActivity(),"对方没有留电话");
			}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Handles request code 129. Only a granted first result places the call; an empty
			// result array counts as a refusal.
			case 129: // 发起电话权限申请后，用户同意或者拒绝都会回调
				// 判断 grantResults 是否有结果以及第一个结果是否同意
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					// Uses the same number choice as phoneCall: the resume's mobile first, then
					// the user's mobile.
					String s = TextUtils.isEmpty(mData.getMobile()) ?
							mData.getUser().getMobile() : mData.getMobile();
					StatisticsUtils.callPhone(getActivity(), TYPE);
					SystemUtils.call(s,getActivity());
				} else {
					ToastUtils.show(getActivity(), "请允许该权限");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	/**
	 * Stores the resume without rendering it. When the resume is not yet read, it requests the
	 * resume from the server once so the read is counted, and ignores the reply. Otherwise it sets
	 * the read field to true.
	 */
	public void setData(Resumes data)
	{
		this.mData = data;
		Boolean read = data.getRead();
		if(!read) {
			createService(ResumesService.class).getResume(
					String.valueOf(mData.getId()),
					new ICallBack<Res<Resumes>>() {
						@Override
						public void onSuccess(Res<Resumes> inquiryRes, Response response) {
						}
						@Override
						public void onFailure(RetrofitError error) {
							//读次数更新不到，不处理
						}
					}
			);
		} else {
			data.read = true;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views through the view binder, after the base class has torn down the
		// view.
		ButterKnife.unbind(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period of the page is recorded once.
		StatisticsUtils.onPageStart("求职详情");
	}
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("求职详情");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			// The avatar opens the user's profile only when the current user's grade parses to 2
			// or more. For example, "3" opens it, while "1" or no grade does nothing.
			if(UserInfoHelper.getInstance().getUser().getGrade()!=null&& !TextUtils.isEmpty( UserInfoHelper.getInstance().getUser().getGrade().getGrade())&&(Integer.parseInt(UserInfoHelper.getInstance().getUser().getGrade().getGrade()))>=2){
				Bundle arg = new Bundle();
				arg.putSerializable("KEY_OBJ_USER",
						TransformCode.transUser(0, mData.getUser()));
				FragmentManagerHelper.getInstance().addFragment(
						this,
						FragmentUserInfo.class,
						FragmentUserInfo.class
								.getCanonicalName(), arg);
			}
			break;
		case R.id.rl_message:
			sendMessage();
			break;
		default:
			break;
		}
	}

	private void sendMessage() {
		// Chat is allowed only for grade exactly "2". For example, grade "3" passes the avatar
		// check above but gets the VIP dialog here. Other grades are offered the upgrade screen
		// instead.
		if (UserInfoHelper.getInstance().getUser() != null) {
			Grade grade = UserInfoHelper.getInstance().getUser().getGrade();
			if (grade == null || TextUtils.isEmpty(grade.getGrade())
					|| !"2".equals(grade.getGrade())) {
				DialogUtils.creatDialog(getActivity(), "此功能仅对VIP会员开放", "去升级",
						"取消", new DialogUtils.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								FragmentManagerHelper.getInstance()
										.addFragment(
												FragmentResumeDetailRelease.this,
												FragmentUpdateNumber.class,
												FragmentUpdateNumber.class
														.getCanonicalName());
							}
						}, null);

			} else {
				// Converts the resume's user into the form used by chat and opens the chat screen
				// with it.
				Bundle args = new Bundle();
				args.putSerializable("friend", TransformCode
						.transUser(0, mData.getUser()));
				FragmentManagerHelper.getInstance().addFragment(this,
						FragmentChat.class,
						FragmentChat.class.getCanonicalName(), args);
			}
		}
	}
}
