/*
 * Shows the form for publishing a job-seeker resume and sends it to the server. Three sources feed
 * the form: it is prefilled from the logged-in user, its position types come from the "resume"
 * channel manager, and its avatar is picked, cropped and uploaded before sending. Boolean flags
 * filled by input callbacks, dialogs and EventBus events decide when the publish button becomes
 * usable. clickPublish posts a Runnable that builds a ReqResumes from the widgets and the selected
 * values. On success, users whose grade is above 1 leave the screen at once, while other users get
 * an upgrade-or-share dialog; a finished share leads to exitFragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.util.SystemUtils;
import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.Interface.OnWriteInfo;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.SingleSelectAdapter;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.request.ReqFeedback;
import com.obrenia.taoquanzi.http.mode.request.ReqResumes;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.mode.response.ResOk;
import com.obrenia.taoquanzi.http.service.FileUploadService;
import com.obrenia.taoquanzi.http.service.InquiriesService;
import com.obrenia.taoquanzi.http.service.ResumesService;
import com.obrenia.taoquanzi.manager.ChannelManage;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.DialogUtils;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputResume;
import com.obrenia.taoquanzi.view.ViewSelect;
import com.obrenia.taoquanzi.widget.AvatarSelectDialog;
import com.obrenia.taoquanzi.widget.BelowListPopView;
import com.obrenia.taoquanzi.widget.SingleListDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.obrenia.taoquanzi.widget.switchButton.SwitchButton;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FragmentAddResume extends BaseFragment implements View.OnClickListener, OnWriteInfo, ChannelManage.ChannelListUpdateListener {
	@Bind(R.id.add_bar)
	MsgGuideBar addBar;
	@Bind(R.id.iv_avatar)
	ImageView ivAvatar;
	@Bind(R.id.info_name)
	ViewInputResume infoName;
	@Bind(R.id.rg_sex)
	RadioGroup rgSex;
	@Bind(R.id.info_phone)
	ViewInputResume infoPhone;
	@Bind(R.id.rg_job)
	RadioGroup rgJob;
	@Bind(R.id.info_address)
	ViewInputResume infoAddress;
	@Bind(R.id.status_togbtn)
	SwitchButton statusTogbtn;
	@Bind(R.id.recommened_togbtn)
	SwitchButton recommenedTogbtn;
	@Bind(R.id.tv_salary)
	TextView tvSalary;
	@Bind(R.id.vs_type)
	ViewSelect vsType;
	@Bind(R.id.info_title)
	ViewInputResume infoTitle;
	@Bind(R.id.btn_publish)
	ViewButtonRegister btnPublish;
	@Bind(R.id.tv_experience)
	TextView tvExperience;
	@Bind(R.id.box)
	CheckBox box;
	@Bind(R.id.tv_agreement)
	TextView tvAgreement;
	@Bind(R.id.rl_read)
	RelativeLayout rlRead;
	@Bind(R.id.rl_next)
	RelativeLayout rlNext;
	@Bind(R.id.rl_info)
	LinearLayout rlInfo;
	@Bind(R.id.info_work_years)
	ViewInputResume info_work_years;
	@Bind(R.id.info_like_workplace)
	ViewInputResume info_like_workplace;
	/**
	 * 发布人姓名（非空）
	 */
	private String mName;
	/**
	 * 发布人手机号（非空）
	 */
	private String mMobile;
	/**
	 * File id returned by the avatar upload. While it is empty, the resume is sent without an
	 * avatar.
	 */
	private String avatarUrl;
	private BelowListPopView pdProduct;
	private ChannelManage manager;
	/**
	 * Created lazily and then reused, so the salary dialog shows the previously selected index
	 * when it is opened again.
	 */
	private SingleSelectAdapter mAdapter;
	/**
	 * Saved in onSaveInstanceState and restored in initView, so that a picture flow that went out
	 * to another activity can still find its state when the result comes back.
	 */
	private PicturePickUtils pickUtils;
	private DisplayImageOptions options;
	/**
	 * 类型
	 */
	private String mType;
	/**
	 * 性别
	 */
	private String mSex = "男";
	/**
	 * 求职状态
	 */
	private String mState = "0";
	/**
	 * 薪金
	 */
	private String mSalary;
	/**
	 * Runs the publish request later on its queue; this is what lets cancelling the wait dialog
	 * remove the request before it runs.
	 */
	private Handler handler = new Handler();
	/**
	 * Position types offered in the type popup, with the "精选", "全部" and "最新" entries filtered out.
	 */
	private ArrayList<Tag> mTypeList = new ArrayList<Tag>();
	/**
	 * Readiness flags read by setButtonVisible. Name and phone become true in initView when the
	 * user profile already has them. Experience is set from a REFLESH_more_text event.
	 */
	private boolean isWriteTitle = false;
	private boolean isWriteName = false;
	private boolean isWritePhone = false;
	private boolean isWriteExperience = false;
	private boolean isSaraly = false;
	private boolean isSelect = false;
	/**
	 * Mirrors statusTogbtn, which initView turns on, and is sent as the resume's visibility.
	 */
	private boolean isPublic = true;
	private boolean isRecommened = false;
	private ChannelManage.ChannelListUpdateListener listener;
	/**
	 * Starts as true, which assumes the agreement box starts out checked.
	 */
	private boolean isBoxCheck = true;
	private long publishTime = 2 * 24 * 60 * 60 * 1000;
	/**
	 * Kept in a field so the cancel listener of the wait dialog can remove the same instance from
	 * the handler.
	 */
	private Runnable runnablePublish;
	/**
	 * 从简历加入，回退后要清除上面的栈
	 */
	private String backName = FragmentAddResume.class.getCanonicalName();

	/**
	 * Inflates the layout and binds views, then registers with EventBus so that onEventMainThread
	 * receives events. It also reads the back-stack name used by exitFragment and the optional
	 * "detail_id", which is sent as recruitment_id.
	 */
	@Override
	protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_add_resume, null);
		ButterKnife.bind(this, view);
		if (!EventBus.getDefault().isRegistered(this))
			;
		{
			EventBus.getDefault().register(this);
		}
		// Without arguments, backName stays this class's own name and exitFragment then does a
		// plain pop.
		if (getArguments() != null) {
			backName = getArguments().getString("KEY_INT_BACK", FragmentAddResume.class.getCanonicalName());
			recruitment_id = getArguments().getString("detail_id", null);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			outState = new Bundle();
		}
		// pickUtils is put in as a Serializable, so PicturePickUtils must stay serializable.
		outState.putSerializable("picture_pick_utils", pickUtils);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// Restores the picker state first and only creates a new one when none was saved.
		if (savedInstanceState != null) {
			pickUtils = (PicturePickUtils) savedInstanceState.getSerializable("picture_pick_utils");
		}
		if (pickUtils == null) {
			pickUtils = new PicturePickUtils();
		}
		// The title shows the offline state only if the network is down at this point; the
		// NETWORK_* events update it later.
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			addBar.setOnCenterText("发布简历(未连接)");
		}
		addBar.setOnLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		// Maps the checked radio button to the gender string sent with the resume; the default is
		// "男".
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
					case R.id.rb_male:
						mSex = "男";
						break;
					case R.id.rb_female:
						mSex = "女";
						break;
				}
			}
		});
		// rb_job maps to state "0" and rb_nojob to "1", and the value is sent as-is with setState.
		rgJob.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
					case R.id.rb_job:
						mState = "0";
						break;
					case R.id.rb_nojob:
						mState = "1";
						break;
				}
			}
		});

		// The toggles are set before their listeners are attached, so these initial values do not
		// reach isPublic or isRecommened; those fields keep their initialisers, true and false,
		// which match.
		statusTogbtn.setChecked(true);
		statusTogbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isPublic = isChecked;
			}
		});
		recommenedTogbtn.setChecked(false);
		recommenedTogbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isRecommened = isChecked;
			}
		});
		// The options keep images in memory and on disk, decode them as RGB_565 and stretch them
		// to the view with corners rounded by 3. The same image shows while loading, for an empty
		// URI and on failure. Both the profile avatar and the freshly cropped file use these
		// options.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.t5_1080) // resource or drawable
				.showImageForEmptyUri(R.mipmap.t5_1080) // resource or
				// drawable
				.showImageOnFail(R.mipmap.t5_1080) // resource or
				// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(3)).build();
		if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUser().getAvatar())) {
			ImageLoader.getInstance().displayImage(UserInfoHelper.getInstance().getUser().getAvatar(), ivAvatar, options);
		}
		// Name and phone come from the user profile; when present they count as filled without any
		// typing.
		mName = UserInfoHelper.getInstance().getUser().getRealName();
		if (!TextUtils.isEmpty(mName)) {
			infoName.setText(mName);
			isWriteName = true;
		}
		mMobile = UserInfoHelper.getInstance().getUser().getMobile();
		if (!TextUtils.isEmpty(mMobile)) {
			infoPhone.setText(mMobile);
			isWritePhone = true;
		}
	}

	/**
	 * Builds the type list from the manager's user channels and then its other channels. If that
	 * gives nothing, it registers for updates and waits for onUpdate.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (manager == null) {
			manager = ChannelManage.getManager("resume");
		}
		// Uses addAll on the existing list, so calling initData a second time would add the same
		// entries again.
		mTypeList.addAll(manager.getUserChannel());
		mTypeList.addAll(manager.getOtherChannel());
		// Stepping i back after a removal re-checks the element that shifted into slot i. For
		// example, [全部, 最新, A] removes index 0, steps back, removes the new index 0 and leaves
		// [A].
		if (mTypeList.size() > 0) {
			for (int i = 0; i < mTypeList.size(); i++) {
				if (mTypeList.get(i).getName().equals("精选") || mTypeList.get(i).getName().equals("全部") || mTypeList.get(i).getName().equals("最新")) {
					mTypeList.remove(i);
					i--;
				}
			}
		} else {
			setChannelManagerListener(this);
		}

	}

	/**
	 * Unregisters before registering, so calling this again with the same listener does not
	 * register it twice.
	 */
	public void setChannelManagerListener(ChannelManage.ChannelListUpdateListener listener) {
		manager.unRegisterUpdateListener(listener);
		this.listener = listener;
		manager.registerUpdateListener(this.listener);
	}

	/**
	 * The publish button is left out here; it only gets its click listener once every condition in
	 * setButtonVisible holds.
	 */
	@Override
	protected void initListener() {
		vsType.setOnClickListener(this);
		// Opens the usage agreement in a FragmentWebView, using the web host followed by
		// "/resumenotice".
		tvAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle arg = new Bundle();
				arg.putString("KEY_STRING_WEB_VIEW_URL", HttpClient.getInstance().host_web
						+ "/resumenotice");
				arg.putString("KEY_STRING_GUIDE_BAR_CENTER_TEXT", "陶朋友用户使用协议");
				FragmentManagerHelper.getInstance().addFragment(FragmentAddResume.this, FragmentWebView.class,
						FragmentWebView.class.getCanonicalName(), arg);
			}
		});
		// Unchecking the agreement box makes publishing unavailable straight away.
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isBoxCheck = isChecked;
				setButtonVisible();

			}
		});
		// These three inputs report back through writeInfo, keyed by their own view id.
		infoTitle.setListener(infoTitle.getId(), this);
		infoName.setListener(infoName.getId(), this);
		infoPhone.setListener(infoPhone.getId(), this);
		tvExperience.setOnClickListener(this);
		tvSalary.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
	}

	/**
	 * Routes clicks from every view that registered this fragment, including btn_publish once
	 * setButtonVisible has attached the listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_avatar:
				clickAvatar();
				break;
			case R.id.tv_salary:
				clickSalary();
				break;
			case R.id.vs_type:
				// The type list is still empty, so a loading dialog is shown and the listener
				// registered; onUpdate later fills the list and closes the dialog, and the user
				// has to tap again.
				if (mTypeList == null || mTypeList.size() <= 0) {
					WaittingDialog.showDialog(getActivity(), "加载数据.....", true, null);
					setChannelManagerListener(this);
				} else {
					clickType();
				}
				break;
			// Experience text is edited in FragmentMoretext with a limit of 500 and comes back
			// through the REFLESH_more_text event, not through a return value.
			case R.id.tv_experience:
				Bundle arg = new Bundle();
				arg.putString("more_text_title", "工作经验");
				if (!TextUtils.isEmpty(tvExperience.getText())) {
					arg.putString("more_text_content", tvExperience.getText().toString());
				}
				arg.putInt("more_text_title_length", 500);
				FragmentManagerHelper.getInstance().addFragment(this, FragmentMoretext.class, FragmentMoretext.class.getCanonicalName(), arg);
				break;
			case R.id.btn_publish:
				clickPublish();
				break;
		}
	}

	/**
	 * Results that are not RESULT_OK are ignored. 101 crops the camera shot and 102 crops the
	 * chosen gallery image, both at a 1:1 ratio and 200×200. 103 then receives the cropped result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 101:
					pickUtils.cropImageUriByCamera(null, this,
							1, 1, 200, 200);
					break;
				case 102:
					pickUtils.cropImageUriWithURi(null, this, data.getData(),
							1, 1, 200, 200);
					break;
				case 103: {
					File photoFile = pickUtils.getPictureFile(null, this, requestCode, data);
					if (photoFile != null && ivAvatar != null) {
						String url = "file://" + photoFile.getPath();
						ImageLoader.getInstance().displayImage(url, ivAvatar, options);
						uploadUserAvatar(photoFile);
					} else {
						ToastUtils.show(getActivity(), "获取图片失败");
					}
					break;
				}
			}
		}
	}

	private void uploadUserAvatar(File photo) {
		FileUploadService service = createService(FileUploadService.class);
		service.upload(new TypedFile("image/png", photo), new ICallBack<ResList<MFile>>() {
			@Override
			public void onSuccess(ResList<MFile> mFileResList, Response response) {
				if (mFileResList == null || mFileResList.getData() == null) {
					return;
				}
				final List<MFile> list = mFileResList.getData();
				// Only the first returned file's id is kept as the avatar.
				avatarUrl = list.get(0).getFid();
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(FragmentAddResume.this, error);
			}
		});
	}

	/**
	 * Called by the input views with their id and whether they currently hold text; any other id
	 * is ignored.
	 */
	@Override
	public void writeInfo(int id, boolean iswrite) {
		switch (id) {
			case R.id.info_title:
				isWriteTitle = iswrite;
				setButtonVisible();
				break;
			case R.id.info_name:
				isWriteName = iswrite;
				setButtonVisible();
				break;
			case R.id.info_phone:
				isWritePhone = iswrite;
				setButtonVisible();
				break;
		}
	}

	/**
	 * All seven flags must be true. Once the button is enabled it keeps its click listener, and
	 * when a flag turns false again it is only marked as not clickable.
	 */
	private void setButtonVisible() {
		if (isSaraly && isSelect && isWriteTitle && isWriteName && isWritePhone
				&& isWriteExperience && isBoxCheck) {
			btnPublish.setIsClickable(true);
			btnPublish.setOnClickListener(this);
		} else {
			btnPublish.setIsClickable(false);
		}
	}

	/**
	 * Requests 101 and 102 resume the camera or gallery pick after permission is given; a denial
	 * or empty result only shows a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			ToastUtils.show(getActivity(), "请允许该权限");
			return;
		}
		switch (requestCode) {
			case 101:
				pickUtils.selectPicFromCamera(null, this);
				break;
			case 102:
				pickUtils.selectPicFromLocal(null, this);
				break;
		}
	}

	public void clickAvatar() {
		AvatarSelectDialog dialog = new AvatarSelectDialog(getActivity());
		dialog.showView(new AvatarSelectDialog.onSelectAvatarListener() {
			@Override
			public void selectGrallery() {
				pickUtils.selectPicFromLocal(null, FragmentAddResume.this);
			}

			@Override
			public void selectCamera() {
				pickUtils.selectPicFromCamera(null, FragmentAddResume.this);
			}
		}, null, Gravity.CENTER, true);
	}

	/**
	 * Salary choices are fixed strings, and the chosen string is sent as-is.
	 */
	public void clickSalary() {
		final String[] arrays = new String[]{"1000~3000", "3000~5000", "5000~10000", "10000以上", "其他"};
		SingleListDialog salaryDialog = new SingleListDialog(getActivity());
		if (mAdapter == null) {
			mAdapter = new SingleSelectAdapter(getActivity(), null, arrays, -1);
		}
		// Picking an item fills mSalary and the label, marks the choice in the adapter and counts
		// salary as filled.
		salaryDialog.showView("标题", mAdapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				isSaraly = true;
				setButtonVisible();
				mSalary = arrays[position];
				mAdapter.setSelectIndex(position);
				tvSalary.setText(arrays[position]);
			}
		}, -1, false);
	}

	/**
	 * The keyboard is hidden before the popup is shown under vsType.
	 */
	public void clickType() {
		SystemUtils.hideKeybord(getActivity(), vsType);
		if (pdProduct == null) {
			pdProduct = new BelowListPopView(getActivity());
		}
		pdProduct.show(vsType, mTypeList, new BelowListPopView.OnClickList() {

			@Override
			public void onClick(final View view, final int position) {
				mType = mTypeList.get(position).getName();
				vsType.setText(mType);
				// The select arrow of vsType follows the popup's open state on a pick, on a cancel
				// and right after show.
				vsType.setSelectStatus(pdProduct.isShowing());
				isSelect = true;
				setButtonVisible();
			}

			@Override
			public void onCancel(final View view, final boolean isShow) {
				vsType.setSelectStatus(pdProduct.isShowing());
			}
		});
		if (vsType != null) {
			vsType.setSelectStatus(pdProduct.isShowing());
		}

	}

	/**
	 * Set from the "detail_id" argument in createView and only sent when it is not empty.
	 */
	private String recruitment_id;

	/**
	 * Work years are checked first: an empty value is allowed, "3" passes, while "-1" or "abc"
	 * show an error and stop. The request itself is then posted to the handler and runs after this
	 * method returns.
	 */
	public void clickPublish() {
		if (!TextUtils.isEmpty(info_work_years.getText())) {
			try {
				int i = Integer.parseInt(info_work_years.getText());
				if (i < 0) {
					ToastUtils.show(getActivity(), "工作经验输入错误");
					return;
				}
			} catch (Exception e) {
				ToastUtils.show(getActivity(), "工作经验输入错误");
				return;
			}

		}

		// Optional fields such as avatar, workplace, experience and living place are only set when
		// they are non-empty. Title, name, phone, type, salary and advantage are always sent.
		runnablePublish = new Runnable() {
			@Override
			public void run() {
				ResumesService service = createService(ResumesService.class);
				ReqResumes resumes = new ReqResumes();
				resumes.setName(infoTitle.getText());
				resumes.setCandidate(infoName.getText());
				if (!TextUtils.isEmpty(avatarUrl)) {
					resumes.setAvatar(avatarUrl);
				}
				resumes.setMobile(infoPhone.getText());
				if (!TextUtils.isEmpty(info_like_workplace.getText())) {
					resumes.setWorkplace(info_like_workplace.getText());
				}
				if (!TextUtils.isEmpty(info_work_years.getText())) {
					resumes.setExperience(info_work_years.getText());
				}
				resumes.setGender(mSex);
				resumes.setPosition(mType);
				resumes.setAdvantage(tvExperience.getText().toString());
				resumes.setSalary(mSalary);
				if (!TextUtils.isEmpty(infoAddress.getText())) {
					resumes.setLivingPlace(infoAddress.getText());
				}
				resumes.setState(mState);
				resumes.setVisable(isPublic);
				resumes.setNominate(isRecommened);
				if (!TextUtils.isEmpty(recruitment_id)) {
					resumes.setRecruitment_id(recruitment_id);
				}
				// Each callback either closes the wait dialog itself or hands the error to
				// FailureHandler.
				service.createResume(resumes, new ICallBack<Res<Resumes>>() {
					@Override
					public void onSuccess(final Res<Resumes> resumesRes, Response response) {
						WaittingDialog.dismiss();
						if (resumesRes != null && resumesRes.data != null) {
							User user = UserInfoHelper.getInstance().getUser();
							EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_RESUME_LIST, mType));
							StatisticsUtils.publishResume(getActivity(), mType);
							// A grade number above 1 publishes directly and leaves the screen. For
							// any other user, or a user without a grade, the dialog is shown.
							if (user != null && user.getGrade() != null && !TextUtils.isEmpty(user.getGrade().getGrade()) && Integer.parseInt(user.getGrade().getGrade()) > 1) {
								ToastUtils.show(getActivity(), getString(R.string.string_publish_success_vip));
								exitFragment();
							} else {
								// The first button opens FragmentUpdateNumber and passes backName
								// on, so that screen can pop back past this form. The second
								// shares the created resume to the WeChat timeline, whose outcome
								// comes back as a SHARE_WXCIRCLE_* event.
								DialogUtils.creatDialog(getActivity(), "内容已提交，小二正在处理。升级VIP或分享到微信朋友圈可免审核即时发布。", "升级VIP", "分享朋友圈", false, new DialogUtils.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Bundle arg = new Bundle();
												arg.putString("KEY_INT_BACK", backName);
												FragmentManagerHelper.getInstance().addFragment(FragmentAddResume.this, FragmentUpdateNumber.class, FragmentUpdateNumber.class.getCanonicalName(), arg);
											}
										},
										new DialogUtils.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												WeiChatShareUtils.shareResume(FragmentAddResume.this, WeiChatShareUtils.ShareWXCircle, resumesRes.data);
											}
										});
							}
						} else {
							ToastUtils.show(getActivity(), "发布失败，请重试");
						}

					}

					@Override
					public void onFailure(RetrofitError error) {
						FailureHandler.handleFailure(FragmentAddResume.this, error);
					}
				});
			}
		};
		// The request is queued before the dialog appears. Cancelling the dialog removes it only
		// while it has not run; after that, cancelling just closes the dialog.
		handler.post(runnablePublish);
		WaittingDialog.showDialog(getActivity(), "正在添加", true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.removeCallbacks(runnablePublish);
				WaittingDialog.dismiss();
			}
		});
	}

	private void exitFragment() {
		// With POP_BACK_STACK_INCLUSIVE the named entry itself is popped as
		// well. If the name is not on the stack, this falls back to popping the top entry.
		if (!TextUtils.isEmpty(backName) && !backName.equals(FragmentAddResume.class.getCanonicalName())) {
			boolean isExit = getFragmentManager().popBackStackImmediate(backName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (!isExit) {
				getFragmentManager().popBackStack();
			}
		} else {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Unregisters from EventBus together with the view unbind, so no event reaches views that have
	 * already been released.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart("发布简历");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd("发布简历");
	}

	/**
	 * Receives events on the main thread: experience text, network state and the result of a
	 * timeline share.
	 */
	public void onEventMainThread(BaseEvent event) {
		// Empty returned text clears the experience and takes away readiness; event data of null
		// leaves everything unchanged.
		if (event.id == EventUtils.REFLESH_more_text) {
			if (event.getData() != null) {
				String txt = event.getData().toString();
				if (!TextUtils.isEmpty(txt)) {
					tvExperience.setText(txt);
					isWriteExperience = true;
					setButtonVisible();
				} else {
					isWriteExperience = false;
					tvExperience.setText("");
					setButtonVisible();
				}
			}
		}
		if (event.id == EventUtils.NETWORK_AVAILABLE) {
			if (addBar != null) {
				addBar.setOnCenterText("发布简历");
			}
		}
		if (EventUtils.NETWORK_UNAVAILABLE == event.id && addBar != null) {
			addBar.setOnCenterText("发布简历(未连接)");
		}
		// A successful share reports the resume id to the server before leaving; a failed share
		// leaves the screen straight away.
		if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS || event.id == EventUtils.SHARE_WXCIRCLE_FAILE) {
			String id = (String) event.getData();
			if (event.id == EventUtils.SHARE_WXCIRCLE_SUCCESS) {
				feedback(id, "resume");
			} else {
				//分享失败
				exitFragment();
			}
		}
	}

	/**
	 * Leaves the screen whether the share-check call succeeds or fails.
	 */
	private void feedback(String id, String type) {
		ReqFeedback reqFeedback = new ReqFeedback();
		reqFeedback.id = id;
		reqFeedback.type = type;

		createService(InquiriesService.class).shareCheck(reqFeedback, new ICallBack<ResOk>() {
			@Override
			public void onSuccess(ResOk resOk, Response response) {
				exitFragment();
			}

			@Override
			public void onFailure(RetrofitError error) {
				exitFragment();
			}
		});
	}

	/**
	 * Binds the views again on the root view returned by the base class.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	/**
	 * Replaces the list rather than adding to it, so repeated updates do not pile up entries. It
	 * removes the same three names as initData and closes any loading dialog opened by the type
	 * click.
	 */
	@Override
	public void onUpdate(final ArrayList<Tag> userList, final ArrayList<Tag> otherList) {
		mTypeList = new ArrayList<Tag>();
		mTypeList.addAll(userList);
		mTypeList.addAll(otherList);
		for (int i = 0; i < mTypeList.size(); i++) {
			if (mTypeList.get(i).getName().equals("精选") || mTypeList.get(i).getName().equals("全部") || mTypeList.get(i).getName().equals("最新")) {
				mTypeList.remove(i);
				i--;
			}
		}
		WaittingDialog.dismiss();
	}
}
