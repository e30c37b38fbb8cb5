/*
 * Shows one recruitment post. It draws first from a serialized copy passed in the arguments when
 * there is one, then fetches the post by id and redraws. initView fills the header, fields and
 * call and message controls and picks the owner or visitor layout. commonViewInit sets up the read
 * count and the collect, report and delete actions. Both read the shared mData, so mData must be
 * set before either runs. Owners see the resumes received on the post, while visitors can message,
 * call or send a resume, and the top bar's right button opens a share menu.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.adapter.recycler.ReceivedResumesListViewAdapter;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.mode.ResError;
import com.obrenia.taoquanzi.framework.networkhelper.ErrorMessageParser;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.PointLog;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.ShareData;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.CollectionService;
import com.obrenia.taoquanzi.http.service.PointService;
import com.obrenia.taoquanzi.http.service.RecruitmentsService;
import com.obrenia.taoquanzi.http.service.ResumesService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.ButtonUtils;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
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
import com.gallalia.im.callback.onUnreadCountChangeListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentRecruitDetailRelease extends BaseFragment implements
		OnClickListener, onUnreadCountChangeListener, ReceivedResumesListViewAdapter.onClickReceivedResumeItem {

	public static final String TAG = FragmentRecruitDetailRelease.class
			.getSimpleName();

	@Bind(R.id.add_bar)
	MsgGuideBar addBar;

	@Bind(R.id.iv_avatar)
	ImageView ivAvatar;
	@Bind(R.id.iv_vf)
	ImageView iv_vf;
	@Bind(R.id.tv_name)
	TextView tvName;
	@Bind(R.id.tv_time)
	TextView tvTime;
	@Bind(R.id.rl_phone)
	RelativeLayout rlPhone;
	@Bind(R.id.rl_message)
	RelativeLayout rlMessage;
	@Bind(R.id.rl_container_message)
	RelativeLayout rlContainerMessage;
	@Bind(R.id.info_position)
	ViewDetailInfo infoPosition;
	@Bind(R.id.info_company)
	ViewDetailInfo infoCompany;
	@Bind(R.id.info_count)
	ViewDetailInfo infoCount;
	@Bind(R.id.info_workplace)
	ViewDetailInfo infoWorkplace;
	@Bind(R.id.tv_description)
	TextView tvDescription;
	@Bind(R.id.info_description)
	RelativeLayout infoDescription;
	@Bind(R.id.common_view)
	DetailCommonView commonView;
	@Bind(R.id.info_email)
	ViewDetailInfo infoEmail;
	@Bind(R.id.ll_info)
	LinearLayout llInfo;
	@Bind(R.id.iv_lelvel)
	ImageView ivLelvel;
	@Bind(R.id.btn_send_resume)
	RelativeLayout btn_send_resume;
	@Bind(R.id.receive_resume_list)
	ListViewForScrollView receive_resume_list;
	@Bind(R.id.receive_resume_layout)
	RelativeLayout receive_resume_layout;

	/**
	 * The post being shown. initView, commonViewInit and every click handler read it, and setData
	 * replaces it when the server returns a different object.
	 */
	private Recruitment mData;
	/**
	 * Post id used for the fetch. It comes from the detail_id argument, or else from the
	 * serialized post.
	 */
	private String id;

	/**
	 * Created on the first tap of the bar's right button and reused on later taps.
	 */
	private MorePopWindow morePopWindow;

	DisplayImageOptions options;

	/**
	 * Collection type sent with createCollection, and also the label passed to the collect
	 * statistic.
	 */
	public static String TYPE = "recruitment";
	private FragmentManager fm;
	/**
	 * Adapter for the received-resumes list. It is created only on the owner branch of initView
	 * and starts with no data.
	 */
	private ReceivedResumesListViewAdapter adapter;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_job, null);
		// Binding must come before initView and commonViewInit, because both write to the bound
		// fields.
		ButterKnife.bind(this, view);
		fm = getChildFragmentManager();
		// If the arguments carry the post, the page is drawn at once from that copy, and setData
		// below still refreshes it from the server. With no arguments, id stays null and is passed
		// to setData unchanged.
		if (getArguments() != null) {
			Recruitment data = (Recruitment) getArguments().getSerializable(
					"recruit");
			id = getArguments().getString("detail_id");

			// detail_id wins when both are present. With only a serialized post whose id is 42, id
			// becomes 42.
			if (id == null && data != null) {
				id = data.getId();
			}

			if (data != null) {
				mData = data;
				initView();
				commonViewInit();
			}
		}
		setData(id);
		return view;
	}

	/**
	 * Fetches the post and redraws the page. The callback writes to views, so it does nothing
	 * once the fragment's views are unbound.
	 */
	public void setData(String id) {
		RecruitmentsService service = createService(RecruitmentsService.class);
		service.getRecruitment(id, new ICallBack<Res<Recruitment>>() {
			@Override
			public void onSuccess(Res<Recruitment> inquiryRes, Response response) {
				if (null == addBar) {
					return;
				}
				Recruitment data = inquiryRes.getData();
				// This is an identity comparison, so initView is skipped only when the server
				// hands back the very same instance. commonViewInit runs in both branches, so the
				// read count and collect state always follow the fetched post.
				if (mData == data) {
					commonViewInit();
				} else {
					mData = inquiryRes.getData();
					initView();
					commonViewInit();
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(FragmentRecruitDetailRelease.this,
						error);
			}
		});
	}

	@Override
	public void initView() {

		// Options are rebuilt on every initView call. One placeholder image covers loading, an
		// empty URL and failure, images are cached in memory and on disk, and corners are rounded
		// with radius 3.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.t5_1080)
				.showImageForEmptyUri(R.mipmap.t5_1080)
				.showImageOnFail(R.mipmap.t5_1080).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(3))
				.build();
		ImageLoader.getInstance().displayImage(mData.getUser().getAvatar(),
				ivAvatar, options);
		// The vf badge shows only when the poster's vf is exactly 1, and any other value hides it.
		if (1 == mData.getUser().vf) {
			iv_vf.setVisibility(View.VISIBLE);
		} else {
			iv_vf.setVisibility(View.GONE);
		}
		tvName.setText(mData.getContact());
		// Despite the local name, the time shown is the creation date, rendered relative to now by
		// DateTools.diffTime. A null date leaves tvTime unchanged.
		Date updatedAt = mData.getCreatedAt();
		if (updatedAt != null) {
			tvTime.setText(DateTools.diffTime(updatedAt));
		}

		addBar.setOnLeftListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		// The badge starts as the sum of the stored IM unread count and the unread push
		// notifications. onChangeUnreadCount later overwrites it with whatever count the listener
		// receives.
		addBar.setOnRightMessageText(SharePreferenceUtils.getInstance()
				.getUnreadCount()
				+ PushDataManager.getInstance().getAllUnReadNotifyCount());
		addBar.setOnRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMoreDialog();
			}
		});

		// Each optional field is written only when non-empty, so an empty value leaves whatever
		// the view already shows.
		if (!TextUtils.isEmpty(mData.getCompanyName())) {
			infoCompany.setText(mData.getCompanyName());
		}

		// The position name may take up to two lines.
		infoPosition.setMaxLine(2);
		infoPosition.ellipsize(false);
		if (!TextUtils.isEmpty(mData.getName())) {
			infoPosition.setText(mData.getName());
		}

		// Example: a number of "5" shows 5, while null or "0" both show the fallback text. An
		// empty string passes this test and is shown as it is.
		if (mData.getNumber() != null && !"0".equals(mData.getNumber())) {
			infoCount.setText(mData.getNumber());
		} else {
			infoCount.setText("若干");
		}
		if (!TextUtils.isEmpty(mData.getWorkplace())) {
			infoWorkplace.setText(mData.getWorkplace());
		}
		if (!TextUtils.isEmpty(mData.getDescription())) {
			tvDescription.setText(mData.getDescription());
		}
		if (!TextUtils.isEmpty(mData.getEmail())) {
			infoEmail.setText(mData.getEmail());
		}
		// Paired with the unregister call in onDestroyView.
		IMHelper.getIMClient().registUnReadCountChangeListener(this);

		ivAvatar.setOnClickListener(this);
		rlMessage.setOnClickListener(this);
		// The number is picked in this order: the post's own mobile first, then the poster's
		// mobile, else a toast. call() then checks the network and goes through PointService
		// before dialing.
		ButtonUtils.setOnClickListener(rlPhone, new ButtonUtils.Action() {
			@Override
			public void onClick(View view) {
				if (null != mData && !TextUtils.isEmpty(mData.getMobile())) {
					call(mData.getMobile());
				} else if (null != mData && null != mData.getUser()
						&& !TextUtils.isEmpty(mData.getUser().getMobile())) {
					call(mData.getUser().getMobile());
				} else {
					ToastUtils.show(getActivity(), "对方没有留电话");
				}
			}
		});
		// Only grade "2" shows the level icon. A missing grade object or any other value, such as
		// "1", hides it.
		if (mData.getUser().getGrade() != null) {
			String grade = mData.getUser().getGrade().getGrade();
			if (!TextUtils.isEmpty(grade) && "2".equals(grade)) {
				ivLelvel.setImageResource(R.mipmap.v2x_1080);
			} else {
				ivLelvel.setVisibility(View.GONE);
			}
		} else {
			ivLelvel.setVisibility(View.GONE);
		}
		// Decides the owner layout by comparing the poster's id with the logged-in user's id. The
		// owner loses the message and send-resume controls and gets the received-resumes section,
		// whose list stays hidden until getReceivedResumes finds at least one resume. A visitor
		// gets the reverse, with the whole resume section hidden.
		if (null != mData.getUser() && !TextUtils.isEmpty(mData.getUser().getId())
				&& mData.getUser().getId().equals(UserInfoHelper.getInstance().getUser().getId())) {
			rlContainerMessage.setVisibility(View.GONE);
			btn_send_resume.setVisibility(View.GONE);
			adapter = new ReceivedResumesListViewAdapter(
					getActivity(), null, this);
			receive_resume_layout.setVisibility(View.VISIBLE);
			receive_resume_list.setVisibility(View.GONE);
			receive_resume_list.setAdapter(adapter);
			getReceivedResumes();

		} else {
			rlContainerMessage.setVisibility(View.VISIBLE);
			btn_send_resume.setVisibility(View.VISIBLE);
			receive_resume_layout.setVisibility(View.GONE);
			receive_resume_list.setVisibility(View.GONE);
		}
	}


	/**
	 * Loads the resumes sent to this post into the adapter created in initView, so it must run
	 * after that adapter exists. A null response, a null list, an empty list or a failure all keep
	 * the list hidden.
	 */
	private void getReceivedResumes() {
		ResumesService service = createService(ResumesService.class);
		service.getReceidedResumesOnRecruit(mData.getId(), new ICallBack<ResList<Resumes>>() {
			@Override
			public void onSuccess(ResList<Resumes> resumesResList, Response response) {
				if (null == resumesResList || null == resumesResList.getData()
						|| resumesResList.getData().size() <= 0) {
					receive_resume_list.setVisibility(View.GONE);
				} else {
					receive_resume_list.setVisibility(View.VISIBLE);
					adapter.setData(resumesResList.getData());
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				receive_resume_list.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * With no network, only a toast appears and no request is sent. The request carries the
	 * poster's id, the number and the recruitment commodity class. Dialing happens only in
	 * onSuccess, after the current user's point balance is updated from the response when the
	 * response carries one.
	 */
	private void call(String phone) {
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), getString(R.string.bad_network));
		} else {
			PointService service = createService(PointService.class);
			service.call(String.valueOf(mData.getUser().getId()), phone,
					PointService.CommodityClass.RECRUITMENT.value(),
					new ICallBack<Res<PointLog>>() {
						@Override
						public void onSuccess(Res<PointLog> pointLogRes,
								Response response) {
							if (null != pointLogRes
									&& null != pointLogRes.getData()
									&& null != pointLogRes.getData()
											.getPoints()) {
								UserInfoHelper.getInstance().getUser()
										.setPoints(
												pointLogRes.getData()
														.getPoints());
								UserInfoHelper.getInstance()
										.notifyDataChange();
							}
							StatisticsUtils.callPhone(getActivity(), "recruit");
							SystemUtils.callPhone(phone, getActivity());
						}

						@Override
						public void onFailure(RetrofitError error) {
							// errorMsg and errorCode stay null and 0 unless the error has a
							// response body that ErrorMessageParser turns into a ResError. With no
							// body the code is 0, and the plain toast branch runs.
							String errorMsg = null;
							int errorCode = 0;
							if (null != error.getResponse()
									&& null != error.getResponse().getBody()) {
								ResError resError = ErrorMessageParser
										.errorParser(error);
								if (null != resError) {
									errorMsg = resError.getMessage();
									errorCode = resError.getStatusCode();
								}
							}

							// 422 opens a dialog whose confirm button adds FragmentUpdateNumber,
							// using a built-in message when the server sent none. 421 shows the
							// server message as a long toast, and any other code shows it as a
							// short toast.
							if (422 == errorCode) {
								DialogUtils
										.creatDialog(
												getActivity(),
												TextUtils.isEmpty(errorMsg) ? "此功能仅对VIP会员开放"
														: errorMsg,
												"去升级", "取消",
												new DialogUtils.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														FragmentManagerHelper
																.getInstance()
																.addFragment(
																		FragmentRecruitDetailRelease.this,
																		FragmentUpdateNumber.class,
																		FragmentUpdateNumber.class
																				.getCanonicalName());
													}
												}, null);
							} else if (421 == errorCode) {
								ToastUtils.showLong(getActivity(), errorMsg);
							} else {
								ToastUtils.show(getActivity(), errorMsg);
							}
						}
					});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only request code 129 is handled here, and other codes go to the base class. On a grant,
		// the number is chosen with the same precedence as the phone button and SystemUtils.call
		// is used directly, without the PointService request that call() makes. A denial shows a
		// toast.
		switch (requestCode) {
		case 129:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				StatisticsUtils.callPhone(getActivity(), "recruit");
				if (null != mData && !TextUtils.isEmpty(mData.getMobile())) {
					SystemUtils.call(mData.getMobile(), getActivity());
				} else if (null != mData && null != mData.getUser()
						&& !TextUtils.isEmpty(mData.getUser().getMobile())) {
					SystemUtils.call(mData.getUser().getMobile(),
							getActivity());
				}
			} else {
				ToastUtils.show(getActivity(), "请允许该权限");
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}
	}

	/**
	 * Runs after mData is set, from onCreateView and from each successful fetch, so the three
	 * listeners are replaced on each run. The collect highlight is only ever switched on here,
	 * never off.
	 */
	public void commonViewInit() {
		commonView.setTvRead(String.valueOf(mData.getHits()));
		if (mData.isCollected()) {
			commonView.setBackgroundSc(true);
		}

		commonView.setListenerSc(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CollectionService service = createService(CollectionService.class);
				// On success, mData is marked collected, so a later commonViewInit keeps the
				// highlight.
				service.createCollection(new Collection(mData.getId(), TYPE,
						null), new ICallBack<ResOk>() {
					@Override
					public void onSuccess(ResOk resOk, Response response) {
						mData.setCollected(true);
						StatisticsUtils
								.collect(getActivity(), TYPE);
						commonView.setBackgroundSc(true);
						ToastUtils.show(getActivity(), "收藏成功");
					}

					@Override
					public void onFailure(RetrofitError error) {
						FailureHandler.handleFailure(
								FragmentRecruitDetailRelease.this, error);
					}
				});

			}
		});
		commonView.setListenerReport(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FragmentReport with the recruit report type and this post's id.
				Bundle bundle = new Bundle();
				bundle.putInt("type",
						FeedbackType.TYPE_REPORT_RECRUIT.value());
				bundle.putString("detail_id", mData.getId());
				FragmentManagerHelper.getInstance().addFragment(
						FragmentRecruitDetailRelease.this,
						FragmentReport.class,
						FragmentReport.class.getCanonicalName(), bundle);

			}

		});

		commonView.setListenerDelete(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A one-entry list dialog. Tapping the entry checks the network again and then
				// deletes the post by mData's id, ignoring position.
				ArrayList<String> tips = new ArrayList<>();
				tips.add("删除该招聘");
				ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog
						.getInstance(getActivity());
				dialogBuilder.setMyDialogListAdapter(
						new ListWithoutHeadAdapter(getActivity(), tips));
				dialogBuilder.setMyDialogListViewListener(
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										if (!NetUtils
												.isNetworkAvailable(getActivity())) {
											ToastUtils
													.show(getActivity(),
															getString(R.string.bad_network));
										} else {
											deleteRecruit(mData.getId());
										}

									}
								}).isCancelable(true)
						.isCancelableOnTouchOutside(true).show();

			}

		});
		// The owner sees collect and delete, and others see collect and report. In both cases
		// share is hidden and the empty slot is kept invisible, so it still takes up space.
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

	/**
	 * Shows a waiting dialog and deletes the post by id. On success it dismisses the dialog and
	 * posts three refresh events: the recruitment list carrying the post's kind, the user's
	 * releases and the user's collections. It then pops this fragment.
	 */
	private void deleteRecruit(String id) {
		WaittingDialog.showDialog(getActivity(),
				getString(R.string.waitting_del), false, null);
		RecruitmentsService service = createService(RecruitmentsService.class);
		service.deleteRecruitment(id, new ICallBack<ResOk>() {
			@Override
			public void onSuccess(ResOk resOk, Response response) {
				WaittingDialog.dismiss();

				ToastUtils.show(getActivity(), "删除成功");
				EventBus.getDefault().post(
						new BaseEvent(EventUtils.REFRESH_RECRUITMENT_LIST,
								mData.getKind()));
				EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_RELEASE, null));
				EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_MY_COLLECT, null));
				getFragmentManager().popBackStack();
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(FragmentRecruitDetailRelease.this,
						error);
			}
		});
	}

	/**
	 * The first tap builds the popup and shows it anchored to addBar with the share listeners, and
	 * later taps reuse it through the no-argument show(). The listeners read mData when clicked,
	 * so they use whatever post setData stored last.
	 */
	private void showMoreDialog() {
		if (null != morePopWindow) {
			morePopWindow.show();
		} else {
			morePopWindow = new MorePopWindow(getActivity());
			View.OnClickListener pengyouL = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					morePopWindow.dismiss();
					WeiChatShareUtils.shareRecruitment(
							FragmentRecruitDetailRelease.this,
							WeiChatShareUtils.ShareWXFriend, mData);

				}
			};
			View.OnClickListener pengyouquanL = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					morePopWindow.dismiss();
					WeiChatShareUtils.shareRecruitment(
							FragmentRecruitDetailRelease.this,
							WeiChatShareUtils.ShareWXCircle, mData);
				}
			};
			View.OnClickListener reportL = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					morePopWindow.dismiss();
					Bundle bundle = new Bundle();
					bundle.putInt("type",
							FeedbackType.TYPE_REPORT_RECRUIT.value());
					bundle.putString("detail_id", mData.getId());
					FragmentManagerHelper.getInstance().addFragment(
							FragmentRecruitDetailRelease.this,
							FragmentReport.class,
							FragmentReport.class.getCanonicalName(), bundle);
				}
			};
			View.OnClickListener taopengyouL = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					morePopWindow.dismiss();

					Bundle arg = new Bundle();

					// Sections are joined with a newline added only once content is non-empty.
					// Example: a company, a number of 3 and a description give three lines; with
					// no company, the text starts directly with the count line.
					String content = "";
					if (!TextUtils.isEmpty(mData.getCompanyName())) {
						if (!TextUtils.isEmpty(content))
							content += "\n";
						content += "公司:" + mData.getCompanyName();
					}

					// Uses the same rule as the display code in initView, which accepts any
					// string other than "0".
					if (mData.getNumber() != null
							&& !"0".equals(mData.getNumber())) {
						if (!TextUtils.isEmpty(content))
							content += "\n";
						content += "人数: " + mData.getNumber();
					}

					if (!TextUtils
							.isEmpty(String.valueOf(mData.getDescription()))) {
						if (!TextUtils.isEmpty(content))
							content += "\n";
						content += "岗位要求:" + mData.getDescription();
					}
					// Share payload: the post id, the "recruit" kind, the position name as title
					// and the text built above, with the last two values null.
					arg.putSerializable(
							"sharedata",
							new ShareData(String.valueOf(mData.getId()),
									"recruit", "招聘:" + mData.getName(), content,
									null, null));

					FragmentManagerHelper.getInstance().addFragment(
							FragmentRecruitDetailRelease.this,
							FragmentShareToContacts.class,
							FragmentShareToContacts.class.getCanonicalName(),
							arg);
				}
			};
			morePopWindow.show(addBar, null, pengyouL, pengyouquanL, null,
					taopengyouL);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the IM listener added in initView. unbind then nulls the bound fields, which the
		// addBar checks in setData and onChangeUnreadCount rely on.
		IMHelper.getIMClient().unRegisterUnReadCountChangeListener(this);

		ButterKnife.unbind(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same page name, so each visit is
		// recorded as one pair.
		StatisticsUtils.onPageStart("招聘详情");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("招聘详情");
	}

	@Override
	public void onChangeUnreadCount(final long count) {
		// The count may arrive off the main thread, so the update is posted to the UI handler.
		// addBar is checked before posting and again when the runnable runs.
		if (null != addBar) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					if (null != addBar) {
						addBar.setOnRightMessageText(count);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			User u = UserInfoHelper.getInstance().getUser();
			// The viewer, meaning the logged-in user, needs grade "2" to open the poster's
			// profile. A grade of "1" or a missing grade gets a dialog offering the upgrade page
			// instead.
			if (null == u.getGrade()
					|| TextUtils.isEmpty(u.getGrade().getGrade())
					|| !"2".equals(u.getGrade().getGrade())) {// 不是vip
				DialogUtils
						.creatDialog(
								getActivity(),
								"您还不是VIP会员，不能查看对方资料",
								"升级VIP",
								"那就算了",
								new DialogUtils.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										Bundle arg = new Bundle();
										arg.putString(
												"KEY_INT_BACK",
												FragmentUpdateNumber.class
														.getCanonicalName());
										FragmentManagerHelper
												.getInstance()
												.addFragment(
														FragmentRecruitDetailRelease.this,
														FragmentUpdateNumber.class,
														FragmentUpdateNumber.class
																.getCanonicalName());
									}
								}, null);
			} else {
				// The poster is converted through TransformCode and passed to the profile page as
				// KEY_OBJ_USER.
				Bundle arg = new Bundle();
				arg.putSerializable("KEY_OBJ_USER",
						TransformCode.transUser(0, mData.getUser()));
				FragmentManagerHelper.getInstance().addFragment(this,
						FragmentUserInfo.class,
						FragmentUserInfo.class.getCanonicalName(), arg);
			}
			break;
		case R.id.rl_message:
			// Opens a chat with the poster, converted the same way as for the profile.
			Bundle args = new Bundle();
			args.putSerializable("friend", TransformCode.transUser(0, mData.getUser()));
			FragmentManagerHelper.getInstance().addFragment(this,
					FragmentChat.class, FragmentChat.class.getCanonicalName(),
					args);
			break;
		}
	}

	/**
	 * Reached through the binder's debouncing listener. It passes this class name under
	 * KEY_INT_BACK, plus the post id, to the resume form.
	 */
	@OnClick(R.id.btn_send_resume)
	public void onClickSendResume() {
		Bundle b = new Bundle();
		b.putString("KEY_INT_BACK",
				FragmentRecruitDetailRelease.class.getCanonicalName());
		b.putString("detail_id", mData.getId());
		FragmentManagerHelper.getInstance().addFragment(this,
				FragmentAddResume.class,
				FragmentAddResume.class.getCanonicalName(), b);
	}

	@Override
	public void onClick(int position, Resumes item) {
		Bundle arg = new Bundle();
		String id = null;
		if (null != item) {
			id = item.getId();
		}
		arg.putSerializable("detail_id", id);
		arg.putSerializable("resume", item);
		FragmentManagerHelper.getInstance().addFragment(this,
				FragmentResumeDetail.class,
				FragmentResumeDetail.class.getCanonicalName(), arg);
	}

}
