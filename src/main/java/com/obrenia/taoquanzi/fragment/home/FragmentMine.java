package com.obrenia.taoquanzi.fragment.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.enums.FeedbackType;
import com.obrenia.taoquanzi.fragment.FragmentConstants;
import com.obrenia.taoquanzi.fragment.FragmentGroups;
import com.obrenia.taoquanzi.fragment.FragmentIndicatorCompanyDetail;
import com.obrenia.taoquanzi.fragment.FragmentIndicatorOrder;
import com.obrenia.taoquanzi.fragment.FragmentMessage;
import com.obrenia.taoquanzi.fragment.FragmentMyBrick;
import com.obrenia.taoquanzi.fragment.FragmentMyCollect;
import com.obrenia.taoquanzi.fragment.FragmentMyRelease;
import com.obrenia.taoquanzi.fragment.FragmentPersonalInfo;
import com.obrenia.taoquanzi.fragment.FragmentQrCode;
import com.obrenia.taoquanzi.fragment.FragmentSettings;
import com.obrenia.taoquanzi.fragment.FragmentSuggest;
import com.obrenia.taoquanzi.fragment.FragmentWallet;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.framework.networkhelper.RequestHandler;
import com.obrenia.taoquanzi.http.helper.HttpClientHelper;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.manager.PushDataManager;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.manager.action.Observer;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RedTipTextView;
import com.obrenia.taoquanzi.widget.OverScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.gallalia.im.callback.onUnreadCountChangeListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Personal-centre tab. It shows the cached user, friend and group totals and order shortcuts. It
 * listens to EventBus, the IM unread count and user-info updates, and every listener registered in
 * onCreateView is released in onDestroyView.
 */
public class FragmentMine extends BaseFragment implements View.OnClickListener, onUnreadCountChangeListener, Observer<User> {
	public static final String TAG = "FragmentMine";

	@Bind(R.id.guide_bar)
	MsgGuideBar guidebar;

	@Bind(R.id.iv_avatar)
	ImageView meAvatar;

	@Bind(R.id.tv_name)
	TextView meName;

	@Bind(R.id.over_scroller)
	OverScrollView over_scroller;

	@Bind(R.id.tv_cont_constants)
	TextView contConstants;

	@Bind(R.id.tv_cont_group)
	TextView contGroup;

	@Bind(R.id.tv_cont_brick)
	TextView contBrick;

	private User user; // 个人信息

	@Bind(R.id.iv_grade)
	ImageView iv_grade; // vip等级

	@Bind(R.id.iv_vf)
	ImageView iv_vf; // vf标志

	@Bind(R.id.btn_order)
	View btnOrder;

	@Bind(R.id.tv_wallet)
	RedTipTextView tvWallet;

	@Bind(R.id.btn_company)
	RelativeLayout btn_company;

	@Bind(R.id.tv_company)
	RedTipTextView tvCompany;

	private DisplayImageOptions options;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so root layout params from the XML are not
		// applied against the container.
		View contentView = inflater.inflate(R.layout.fragment_mine, null);
		ButterKnife.bind(this, contentView);
		if (!EventBus.getDefault().isRegistered(this))
			;
		// Registration runs on every view creation whatever the check above returns, and it pairs
		// with the unregister in onDestroyView.
		EventBus.getDefault().register(this);

		guidebar.setOnLeftListener(this);
		// The badge starts as the stored IM unread count plus all unread push notifications. Later
		// IM callbacks replace it with the IM count alone.
		guidebar.setOnLeftMessageText(SharePreferenceUtils.getInstance().getUnreadCount()
				+ PushDataManager.getInstance().getAllUnReadNotifyCount());
		guidebar.setOnRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(),
						FragmentSettings.class, "FragmentSettings");

			}
		});

		// This needs the bound views, so it must come after ButterKnife.bind.
		initView();
		// Registered last, after the views are filled, so a callback always finds a bound
		// guidebar.
		IMHelper.getIMClient().registUnReadCountChangeListener(this);
		UserInfoHelper.getInstance().registerDataObserver(this);
		return contentView;
	}

	@Override
	public void initView() {

		// The user is cached in a field so later clicks, the avatar upload and the company button
		// read the same object.
		user = UserInfoHelper.getInstance().getUser();

		// 为DisplayImageOption设置各种参数
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mrtx)
				.showImageForEmptyUri(R.mipmap.mrtx).showImageOnFail(R.mipmap.mrtx).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new CircleBitmapDisplayer(Integer.valueOf(getResources().getColor(R.color.C000)), 3f))
				.build();
		// 设置头像
		ImageLoader.getInstance().displayImage(user.getAvatar(), meAvatar, options);
		// 设置名字
		meName.setText(user.getName());

		// 好友数量
		contConstants.setText("" + IMHelper.getIMClient().getDbCacheManager().getAllUserTotal());
		// 群数量
		contGroup.setText("" + IMHelper.getIMClient().getDbCacheManager().getAllGroupTotal());
		// 块数量
		contBrick.setText(TextUtils.isEmpty(user.getPoints()) ? "0" : user.getPoints());
		// vip等级显示
		// 是否是vip
		iv_grade.setVisibility(View.VISIBLE);
		// Only grade "2" shows the highlighted VIP badge. A missing grade object, an empty grade
		// or any other value shows the normal badge.
		if (user.getGrade() == null || TextUtils.isEmpty(user.getGrade().getGrade())) {
			iv_grade.setBackgroundResource(R.mipmap.vip_1080_n);
		} else {
			if ("2".equals(user.getGrade().getGrade())) {
				iv_grade.setBackgroundResource(R.mipmap.vip_1080);
			} else {
				iv_grade.setBackgroundResource(R.mipmap.vip_1080_n);
			}
		}

		// 是否是vf
		if (1 == user.vf) {
			iv_vf.setVisibility(View.VISIBLE);
		} else {
			iv_vf.setVisibility(View.GONE);
		}

		// 钱包
		tvWallet.setTipVisibility(SharePreferenceUtils.getInstance().isAccountClick() ? 0 : 1);

		// 公司
		if (user.getIs_company() != null && user.getIs_company() && user.getMy_company() != null) {
			btn_company.setVisibility(View.VISIBLE);
			tvCompany.setTipVisibility(SharePreferenceUtils.getInstance().isCompanyClick() ? 0 : 1);
		} else {
			btn_company.setVisibility(View.GONE);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the tab becomes visible again, the scroller is reset.
		if (!hidden)
			over_scroller.overScrollViewNoTime();
	}

	@Override
	public void onDestroyView() {
		// Clearing the avatar first makes updataUserInfo return early if a user update arrives
		// while the view is being torn down.
		meAvatar = null;
		super.onDestroyView();
		// After unbind all view fields are null. Callbacks that may still arrive check them before
		// use.
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
		UserInfoHelper.getInstance().unRegisterDataObserver(this);
		IMHelper.getIMClient().unRegisterUnReadCountChangeListener(this);// 解除监听
	}

	@OnClick(R.id.btn_account_manager)
	public void accountManager() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(),
				FragmentPersonalInfo.class, "FragmentPersonalInfo");
	}

	@OnClick(R.id.iv_rcode)
	public void myQcode() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentQrCode.class,
				"FragmentQrCode");
	}

	@OnClick(R.id.iv_avatar)
	public void changeAvatar() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentPersonalInfo.class,
				"FragmentPersonalInfo");
	}

	// 头像上传
	private void uploadUserAvatar(File photo) {
		final Map<String, Object> params = new HashMap<String, Object>();
		HttpClientHelper<Res<String>> helper = new HttpClientHelper<Res<String>>(
				new RequestHandler<Res<String>>() {

					@Override
					public void invoke(HttpClient client, ICallBack<Res<String>> callBack,
							Map<String, Object> params) {
						UserProfileService service = HttpClient.getInstance().createService(UserProfileService.class);
						service.uploadAvatar(String.valueOf(user.getId()), new TypedFile("image/png", photo), callBack);
					}
				});
		helper.request(new ICallBack<Res<String>>() {
			@Override
			public void onSuccess(Res<String> mFileRes, Response response) {
				// A response with no data leaves the avatar and the user unchanged.
				if (mFileRes == null || mFileRes.getData() == null) {
					return;
				}

				ImageLoader.getInstance().displayImage(mFileRes.getData(), meAvatar, options);
				// The returned URL is stored through setAddress and then pushed to UserInfoHelper,
				// which notifies observers, including this fragment through onUpdate.
				user.setAddress(mFileRes.getData());
				UserInfoHelper.getInstance().setUser(user);
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(FragmentMine.this, error);
			}
		}, null);
	}

	@OnClick(R.id.btn_constacts)
	public void btnConstacts() {
		// A Contacts page is opened only when no fragment is already registered under this tag. A
		// repeat click while it is open does nothing.
		BaseFragment fragment = FragmentManagerHelper.getInstance().getFragmentByTag("FragmentConstants");
		if (fragment == null) {
			FragmentConstants constantsFragment = new FragmentConstants();
			constantsFragment.setConstantsChangeListersr(new FragmentConstants.onConstantsChangeListener() {

				@Override
				public void onChange() {
					// The listener can outlive this view, so the count text is checked for null
					// after unbind.
					if (null != contConstants) {
						contConstants.setText("" + IMHelper.getIMClient().getDbCacheManager().getAllUserTotal());
					}
				}
			});
			FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), constantsFragment,
					"FragmentConstants");
		}
	}

	@OnClick(R.id.btn_group)
	public void btnGroup() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentGroups.class,
				"FragmentGroups");
	}

	@OnClick(R.id.btn_mysettings)
	public void mySettings() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(),
				FragmentPersonalInfo.class, "FragmentPersonalInfo");
	}

	@OnClick(R.id.btn_brick)
	public void btnBrick() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentMyBrick.class,
				"FragmentMyBrick");
	}

	@OnClick(R.id.btn_wallet)
	public void btnWallet() {
		// The tag is the class's canonical name, not the short name used by most other pages here.
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentWallet.class,
				FragmentWallet.class.getCanonicalName());

		// 记录已点击过
		SharePreferenceUtils.getInstance().setAccountClicked(true);

		tvWallet.setTipVisibility(0);
	}

	@OnClick(R.id.btn_company)
	public void btnCompany() {
		if (user.getMy_company() != null) {
			Bundle bundle = new Bundle();
			// The key string is used exactly as written, including its trailing space. A reader
			// must use the same spelling to find the id.
			bundle.putString("KEY_COMPANY_ID ", user.getMy_company().id);
			bundle.putSerializable("KEY_OBJ_COMMON", user.getMy_company());
			FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(),
					FragmentIndicatorCompanyDetail.class,
					FragmentIndicatorCompanyDetail.class.getCanonicalName(), bundle);
		} else {
			ToastUtils.show(getActivity(), "无企业信息");
		}
		// The company tip is marked as seen even when there is no company and only the toast is
		// shown.
		SharePreferenceUtils.getInstance().setCompanyClicked(true);
		tvCompany.setTipVisibility(0);
	}

	@OnClick(R.id.btn_myrelease)
	public void btnMyRelease() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentMyRelease.class,
				"FragmentMyRelease");

	}

	@OnClick(R.id.btn_mycollect)
	public void btnMycollect() {
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentMyCollect.class,
				"FragmentMyCollect");
	}

	@OnClick(R.id.btn_unpay)
	public void btnUnpay() {
		// All five order buttons reuse one FragmentIndicatorOrder found by its tag, and only the
		// starting page differs. Page indexes used here: 0 all, 1 unpaid, 2 unsent, 3 unreceived,
		// 4 finished.
		FragmentIndicatorOrder fragment = (FragmentIndicatorOrder) FragmentManagerHelper.getInstance()
				.getFragmentManager().findFragmentByTag("FragmentIndicatorOrder");
		if (fragment == null) {
			fragment = new FragmentIndicatorOrder();
		}
		fragment.setPage(1);
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), fragment,
				"FragmentIndicatorOrder");
	}

	@OnClick(R.id.btn_order)
	public void orderAll() {
		FragmentIndicatorOrder fragment = (FragmentIndicatorOrder) FragmentManagerHelper.getInstance()
				.getFragmentManager().findFragmentByTag("FragmentIndicatorOrder");
		if (fragment == null) {
			fragment = new FragmentIndicatorOrder();
		}
		fragment.setPage(0);
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), fragment,
				"FragmentIndicatorOrder");
	}

	@OnClick(R.id.btn_unreceive)
	public void orderUnReceive() {
		FragmentIndicatorOrder fragment = (FragmentIndicatorOrder) FragmentManagerHelper.getInstance()
				.getFragmentManager().findFragmentByTag("FragmentIndicatorOrder");
		if (fragment == null) {
			fragment = new FragmentIndicatorOrder();
		}
		fragment.setPage(3);
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), fragment,
				"FragmentIndicatorOrder");
	}

	@OnClick(R.id.btn_unsend)
	public void orderUnSend() {
		FragmentIndicatorOrder fragment = (FragmentIndicatorOrder) FragmentManagerHelper.getInstance()
				.getFragmentManager().findFragmentByTag("FragmentIndicatorOrder");
		if (fragment == null) {
			fragment = new FragmentIndicatorOrder();
		}
		fragment.setPage(2);
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), fragment,
				"FragmentIndicatorOrder");
	}

	@OnClick(R.id.btn_finish)
	public void orderFinish() {
		FragmentIndicatorOrder fragment = (FragmentIndicatorOrder) FragmentManagerHelper.getInstance()
				.getFragmentManager().findFragmentByTag("FragmentIndicatorOrder");
		if (fragment == null) {
			fragment = new FragmentIndicatorOrder();
		}
		fragment.setPage(4);
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), fragment,
				"FragmentIndicatorOrder");
	}

	@OnClick(R.id.btn_suggest)
	public void btnSuggest() {
		Bundle bundle = new Bundle();
		// Tells the suggestion page this entry is general feedback.
		bundle.putInt("type", FeedbackType.TYPE_FEEDBACK.value());
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentSuggest.class,
				FragmentSuggest.class.getCanonicalName(), bundle);
	}

	@Override
	public void onClick(View arg0) {
		// 跳入消息界面
		FragmentManagerHelper.getInstance().addFragment((BaseFragment) getParentFragment(), FragmentMessage.class,
				"FragmentMessage");
	}

	/**
	 * 用最新的个人信息刷新界面
	 */
	private void updataUserInfo() {
		if (null == meAvatar)
			return;
		if (meName == null || contBrick == null || iv_grade == null) {
			return;
		}
		user = UserInfoHelper.getInstance().getUser(); // 个人信息

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mrtx)
				.showImageForEmptyUri(R.mipmap.mrtx).showImageOnFail(R.mipmap.mrtx).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new CircleBitmapDisplayer(Integer.valueOf(getResources().getColor(R.color.C000)), 3f))
				.build();

		// 设置头像
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(user.getAvatar(), meAvatar, options);
		}
		// 设置名字
		meName.setText(user.getName());

		// 块数量
		String string = TextUtils.isEmpty(user.getPoints()) ? "" : user.getPoints();
		contBrick.setText(string);
		// vip等级显示
		// 是否是vip
		iv_grade.setVisibility(View.VISIBLE);
		if (user.getGrade() == null || TextUtils.isEmpty(user.getGrade().getGrade())) {
			iv_grade.setBackgroundResource(R.mipmap.vip_1080_n);
		} else {
			if ("2".equals(user.getGrade().getGrade())) {
				iv_grade.setBackgroundResource(R.mipmap.vip_1080);
			} else {
				iv_grade.setBackgroundResource(R.mipmap.vip_1080_n);
			}
		}

		// 是否是vf
		if (1 == user.vf) {
			iv_vf.setVisibility(View.VISIBLE);
		} else {
			iv_vf.setVisibility(View.GONE);
		}
		
		// 公司
		if (user.getIs_company() != null && user.getIs_company() && user.getMy_company() != null) {
			btn_company.setVisibility(View.VISIBLE);
			tvCompany.setTipVisibility(SharePreferenceUtils.getInstance().isCompanyClick() ? 0 : 1);
		} else {
			btn_company.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChangeUnreadCount(final long count) {
		if (guidebar != null) {
			// The IM client may call this off the main thread, so the badge update is posted to
			// the UI handler.
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					if (guidebar != null) {
						guidebar.setOnLeftMessageText(count);
					}
				}
			});
		}
	}

	/**
	 * EventBus delivers this on the main thread. The event id picks which single count to reload.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event.id == EventUtils.REFLESH_FRIEND_CONT) {
			contConstants.setText("" + IMHelper.getIMClient().getDbCacheManager().getAllUserTotal());
		} else if (event.id == EventUtils.REFLESH_GROUP_CONT) {
			contGroup.setText("" + IMHelper.getIMClient().getDbCacheManager().getAllGroupTotal());
		} else if (event.id == EventUtils.REFLESH_BRICK_CONT) {
			user = UserInfoHelper.getInstance().getUser(); // 个人信息
			String string = TextUtils.isEmpty(user.getPoints()) ? "" : user.getPoints();
			contBrick.setText(string);
		}
	}

	@Override
	public void onUpdate(User data) {
		updataUserInfo();
	}

}
