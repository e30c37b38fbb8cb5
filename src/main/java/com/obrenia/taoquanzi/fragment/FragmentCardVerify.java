/*
 * Lets the user pick a business-card photo from the gallery or camera, preview it, and submit it
 * for verification. onCreateView chooses which panel to show from the current user's card status.
 * Picking goes through PicturePickUtils, and its result comes back in onActivityResult, which
 * passes the file to showPhoto; after a permission prompt, onRequestPermissionsResult restarts the
 * pick. Submitting is a chain: uploadPhoto sends the file, then updataInfo attaches the returned
 * file ID to the profile, posts a user-info refresh event and leaves the screen. The title bar,
 * the back key and a successful submit all leave through exitFragment.
 */
package com.obrenia.taoquanzi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.FileUploadService;
import com.obrenia.taoquanzi.http.service.UserProfileService;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.NetUtils;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.AvatarSelectDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FragmentCardVerify extends BaseFragment {
	/**
	 * These fields are set in onCreateView and nulled in onDestroyView, so outside that window
	 * they are null; showPhoto checks for this.
	 */
	@Bind(R.id.guide_bar) MsgGuideBar bar;
	@Bind(R.id.layout_add) RelativeLayout layout_add;
	@Bind(R.id.layout_show) RelativeLayout layout_show;
	@Bind(R.id.tv_status) TextView tv_status;
	@Bind(R.id.btn_layout) LinearLayout btn_layout;
	@Bind(R.id.iv_avatar) ImageView iv_avatar;

	/**
	 * Saved and restored under the "picture_pick_utils" key, so the instance that started a pick
	 * is the one that later reads its result.
	 */
	private PicturePickUtils picturePickUtils;

	/**
	 * Back-stack entry name taken from the "KEY_INT_BACK" argument; when it is set, exitFragment
	 * pops back through that entry instead of one step.
	 */
	private String backFragmentName;
	private DisplayImageOptions options;
	/**
	 * The last picked image; showPhoto sets it and uploadPhoto reads it.
	 */
	private File photo;
	private User user;
	/**
	 * Returning true reports the back press as handled. The listener is added in onCreateView and
	 * removed in onDestroy.
	 */
	BaseActivity.OnBackPressedListener backListener = new BaseActivity.OnBackPressedListener() {
		@Override
		public boolean onBackPressed() {
			exitFragment();
			return true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_card_verify, null);
		ButterKnife.bind(this, view);
		bar.setOnLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitFragment();
			}
		});
		// RGB_565 stores no alpha and uses two bytes per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		if (savedInstanceState != null) {
			picturePickUtils = (PicturePickUtils) savedInstanceState.getSerializable("picture_pick_utils");
		}
		if (picturePickUtils == null) {
			picturePickUtils = new PicturePickUtils();
		}

		user = UserInfoHelper.getInstance().getUser();
		// Status mapping: empty or "0" shows the add panel. "1" and "2" show the stored card image
		// with a status label and no buttons. "3" and any other value fall back to the add panel,
		// so the user can submit again.
		if (TextUtils.isEmpty(user.isVnamecard()) || user.isVnamecard().equals("0")) {
			layout_add.setVisibility(View.VISIBLE);
			layout_show.setVisibility(View.GONE);
		} else {
			if (user.isVnamecard().equals("1")) {
				layout_add.setVisibility(View.GONE);
				layout_show.setVisibility(View.VISIBLE);
				tv_status.setVisibility(View.VISIBLE);
				tv_status.setText("已认证");
				btn_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(user.icard_image, iv_avatar, options);
			} else if (user.isVnamecard().equals("2")) {
				layout_add.setVisibility(View.GONE);
				layout_show.setVisibility(View.VISIBLE);
				tv_status.setVisibility(View.VISIBLE);
				tv_status.setText("等待审核");
				btn_layout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(user.icard_image, iv_avatar, options);
			} else if (user.isVnamecard().equals("3")) {
				layout_add.setVisibility(View.VISIBLE);
				layout_show.setVisibility(View.GONE);
			} else {
				layout_add.setVisibility(View.VISIBLE);
				layout_show.setVisibility(View.GONE);
			}
		}
		if (getArguments() != null) {
			backFragmentName = getArguments().getString("KEY_INT_BACK", null);
		}
		((BaseActivity) getActivity()).addOnBackPressedListener(backListener);
		return view;
	}

	@Override
	public void onDestroy() {
		((BaseActivity) getActivity()).delOnBackPressedListener(backListener);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 此处更改引用，不影响系统调用时此函数的功能，但是保证了在选取图片时，此对象不会丢失
		if (outState == null) {
			outState = new Bundle();
		}
		outState.putSerializable("picture_pick_utils", picturePickUtils);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request codes 101 (camera) and 102 (gallery) match the codes onActivityResult handles. A
		// denial, or an empty result array, only shows a toast.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
			case 101:
				picturePickUtils.selectPicFromCamera(null, this);
				break;
			case 102:
				picturePickUtils.selectPicFromLocal(null, this);
				break;
			default:
				break;
			}
		} else {
			ToastUtils.show(getActivity(), "请允许该权限");
		}
	}

	private void showDialog() {
		// Both choices pass this fragment to picturePickUtils, so the pick result returns to this
		// fragment's onActivityResult.
		AvatarSelectDialog dialog = new AvatarSelectDialog(getActivity());
		dialog.showView(new AvatarSelectDialog.onSelectAvatarListener() {

			@Override
			public void selectGrallery() {
				picturePickUtils.selectPicFromLocal(null, FragmentCardVerify.this);
			}

			@Override
			public void selectCamera() {
				picturePickUtils.selectPicFromCamera(null, FragmentCardVerify.this);
			}
		}, "选择名片", Gravity.CENTER, true);
	}
	@OnClick(R.id.btn_add)
	public void addPhote() {
		showDialog();
	}

	@OnClick(R.id.tv_add)
	public void addPhotebyText() {
		showDialog();
	}

	@OnClick(R.id.btn_reload)
	public void reloadPhoto() {
		showDialog();
	}
/**
 * Asks for confirmation before uploading. The negative button and a tap outside the dialog only
 * close it.
 */
@OnClick(R.id.btn_commit)
public void commitPhoto(){
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
	builder.setMessage("确定提交？");
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			uploadPhoto();
		}
	});
	builder.setNegativeButton("取消", null);
	AlertDialog adialog=builder.create();
	adialog.setCanceledOnTouchOutside(true);
	adialog.show();

}
	private void showPhoto(File photo) {
		// A null file means the pick failed; any photo picked earlier is kept.
		if (photo == null) {
			ToastUtils.show(getActivity(), "获取图片失败");
			return;
		} else {
			// Stored before the view check, so the file can still be uploaded even if the views
			// are gone.
			this.photo = photo;
			if (layout_add == null || layout_show == null || iv_avatar == null)
				return;
			layout_add.setVisibility(View.GONE);
			layout_show.setVisibility(View.VISIBLE);
			// A freshly picked, unsubmitted photo shows btn_layout and hides the status label.
			btn_layout.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.GONE);
			String url = "file://" + photo.getPath();
			ImageLoader.getInstance().displayImage(url, iv_avatar, options);
		}
	}

	private void exitFragment() {
		// With no name set, one entry is popped. With a name, entries are popped back to and
		// including that one; if no entry has that name, popBackStackImmediate returns false and
		// one entry is popped instead.
		if (TextUtils.isEmpty(backFragmentName)) {
			getFragmentManager().popBackStack();
		} else {
			boolean success = getFragmentManager().popBackStackImmediate(backFragmentName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			if (!success) {
				getFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are handled the same way; other codes and cancelled results are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			File file;
			if (requestCode == 102) {
				file = picturePickUtils.getPictureFile(null, FragmentCardVerify.this, requestCode, data);
				showPhoto(file);
			} else if (requestCode == 101) {
				file = picturePickUtils.getPictureFile(null, FragmentCardVerify.this, requestCode, data);
				showPhoto(file);
			}
		}

	}
	/**
	 * Checks the network first, then the picked file, which may have been deleted since it was
	 * picked. Only then is the waiting dialog shown.
	 */
	private void uploadPhoto() {
		if (!NetUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.show(getActivity(), getString(R.string.bad_network));
			return;
		}
		if (photo == null||!photo.exists()){
			ToastUtils.show(getActivity(),"操作失败，请重试");
			return;
		}
		WaittingDialog.showDialog(getActivity(), getString(R.string.waitting_upload), false, null);
		FileUploadService service = createService(FileUploadService.class);
		// The file is always sent as "image/png", whatever its real format.
		service.upload(new TypedFile("image/png", photo), new ICallBack<ResList<MFile>>() {

			@Override
			public void onSuccess(ResList<MFile> mFileResList, Response response) {
				// A missing list, empty data or a null first item counts as failure. Otherwise
				// only the first file's ID is used.
				if (mFileResList == null ||mFileResList.data==null|| mFileResList.data.isEmpty() || mFileResList.data.get(0) == null) {
					WaittingDialog.dismiss();
					ToastUtils.show(getActivity(), getString(R.string.toast_option_faile));
				} else {
					MFile mFile = mFileResList.data.get(0);
					updataInfo(mFile.getFid());
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(FragmentCardVerify.this, error);
			}
		});

	}

	private void updataInfo(String fid) {
		UserProfileService service = createService(UserProfileService.class);
		// Sends a new User with just the attachment ID and type "namecard", so no other profile
		// field is included. The waiting dialog from uploadPhoto stays open until this call
		// succeeds.
		service.updateUserProfile(new User().setAttachment(fid).setAttachment_type("namecard"), new ICallBack<Res<User>>() {
			@Override
			public void onSuccess(Res<User> userRes, Response response) {
				WaittingDialog.dismiss();
				ToastUtils.show(getActivity(), "提交成功，等待审核认证");
				// Posts a REFRESH_USER_INFO event on the default bus before leaving the screen.
				EventBus.getDefault().post(new BaseEvent(EventUtils.REFRESH_USER_INFO,null));
				exitFragment();
			}

			@Override
			public void onFailure(RetrofitError error) {
				FailureHandler.handleFailure(FragmentCardVerify.this, error);
			}
		});
	}

}
