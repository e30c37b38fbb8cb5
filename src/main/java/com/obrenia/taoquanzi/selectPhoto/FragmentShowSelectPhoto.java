/*
 * Keeps a list of selected photo paths, shows it in a horizontal RecyclerView with an add button,
 * and uploads the photos. The add button launches ActivityAddPhoto with this fragment as its
 * lSelect and lButton; finish adds or removes paths, and onClick refreshes the list. Tapping a
 * photo opens FragmentPhotoViewPager over the same list. Uploading takes two steps:
 * uploadAndCompressPhoto stores the callback and either starts ImageUtil compression or posts a
 * success event itself. onEventMainThread then calls upload with the event's images, but only when
 * the event id matches this fragment's id. Only local paths, meaning those without "http", are
 * sent as files; remote URLs become MFile entries kept in netWorkImages.
 */
package com.obrenia.taoquanzi.selectPhoto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.PhotoShowAdapter;
import com.obrenia.taoquanzi.fragment.FragmentPhotoViewPager;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.EventPhotos;
import com.obrenia.taoquanzi.http.mode.common.MFile;
import com.obrenia.taoquanzi.http.mode.response.ResList;
import com.obrenia.taoquanzi.http.service.FileUploadService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.ImageUtil;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.WaittingDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FragmentShowSelectPhoto extends BaseFragment implements
		PhotoAddAdapter.OnFinishSelect, ActivityAddPhoto.OnFinishBtn {
	/**
	 * Filled from R.id.gridview when createView calls ButterKnife.bind, and cleared again by
	 * ButterKnife.unbind in onDestroyView.
	 */
	@Bind(R.id.gridview)
	RecyclerView listView;
	PhotoShowAdapter mAdapter;
	public static String TAG = "FragmentShowSelectPhoto";
	/**
	 * Upper limit on selected photos; it is also given to PhotoShowAdapter and used to work out
	 * how many more ActivityAddPhoto may add. The default of 6 equals the six file slots that
	 * getPhotoFile fills.
	 */
	private int MAX_SIZE = 6;
	/**
	 * Selected photo paths or URLs in display order. The adapter and FragmentPhotoViewPager are
	 * handed this same list object, and setData replaces the reference as a whole.
	 */
	private List<String> urlsSelect = new ArrayList<>();
	/**
	 * Remote URLs from the last upload call, converted to MFile entries with their fid; empty
	 * until upload runs.
	 */
	private List<MFile> netWorkImages = new ArrayList<>();
	/**
	 * Size value handed to ImageUtil.compress; set by setImageFileSize or by the KEY_PHOPTP_SIZE
	 * argument.
	 */
	int fileSize = DEFAULT_FILE_SIZE;
	/**
	 * Set only by uploadAndCompressPhoto; onEventMainThread ignores compression events while it is
	 * null.
	 */
	UploadPhotoCallback mCallback;

	private static final int DEFAULT_FILE_SIZE = 500;
	/**
	 * Written into the saved state and read back in initData, so it survives recreation; it
	 * receives the results for request codes 101 and 103.
	 */
	PicturePickUtils pickUtils;
	/**
	 * Tag compared with EventPhotos.id so this fragment reacts only to compression events carrying
	 * its own id. Instances sharing one screen need different ids, set through setId.
	 */
	private int id = 0;

	public static FragmentShowSelectPhoto newInstance() {
		Bundle args = new Bundle();
		FragmentShowSelectPhoto fragment = new FragmentShowSelectPhoto();
		fragment.setArguments(args);
		return fragment;
	}

	public void setImageFileSize(int size) {
		fileSize = size;
	}

	public void setMAX_SIZE(int MAX_SIZE) {
		this.MAX_SIZE = MAX_SIZE;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Passed unchanged to FragmentPhotoViewPager.setData when a photo is tapped.
	 */
	private int mMode = 1;

	public void setmPhotoViewMode(int mMode) {
		this.mMode = mMode;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		this.initView();
	}

	@Override
	protected void initListener() {
	}

	/**
	 * When arguments exist, MAX_SIZE comes from picture_cout and fileSize from KEY_PHOPTP_SIZE. A
	 * missing key falls back to 6 or DEFAULT_FILE_SIZE.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// 存在并可用
		if (this.getArguments() != null) {
			MAX_SIZE = this.getArguments().getInt("picture_cout", 6);
			fileSize = this.getArguments().getInt("KEY_PHOPTP_SIZE",
					DEFAULT_FILE_SIZE);
		}
		if (savedInstanceState != null) {
			pickUtils = (PicturePickUtils) savedInstanceState
					.getSerializable("picture_pick_utils");
		}
		// Covers a first start, as well as a saved state that lacks the entry.
		if (pickUtils == null) {
			pickUtils = new PicturePickUtils();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		if (outState == null) {
			outState = new Bundle();

		}
		// Uses the same key that initData reads back.
		outState.putSerializable("picture_pick_utils", pickUtils);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_photo, null);
		ButterKnife.bind(this, view);
		if (!EventBus.getDefault().isRegistered(this)) {

		}
		// Balanced by unregister in onDestroyView. greenrobot EventBus rejects a second
		// registration of the same subscriber, so the two calls must stay paired.
		EventBus.getDefault().register(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		listView.setLayoutManager(linearLayoutManager);
		listView.addItemDecoration(new RecyclerView.ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, View view,
									   RecyclerView parent, RecyclerView.State state) {
				// Adds M20 of right spacing to every item except the one at adapter position 0.
				if (parent.getChildPosition(view) != 0)
					outRect.right = getResources().getDimensionPixelSize(
							R.dimen.M20);
			}

		});
		return view;
	}

	@Override
	public void initView() {
		// The adapter and its add-button listener are created only once and reused when the view
		// is recreated, so the current selection is shown again.
		if (mAdapter == null) {
			mAdapter = new PhotoShowAdapter(MAX_SIZE);
			mAdapter.setOnAddButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					it.setClass(getActivity(), ActivityAddPhoto.class);
					// Passes the remaining capacity; for example, MAX_SIZE 6 with 2 already
					// selected gives size 4.
					it.putExtra("size", MAX_SIZE - urlsSelect.size());
					// Hands this fragment to ActivityAddPhoto through static fields before the
					// activity starts; the fragment implements both callback interfaces.
					ActivityAddPhoto.lSelect = FragmentShowSelectPhoto.this;
					ActivityAddPhoto.lButton = FragmentShowSelectPhoto.this;
					// The result returns to onActivityResult with request code 101.
					startActivityForResult(it, 101);
				}
			});
		}
		listView.setAdapter(mAdapter);
		mAdapter.setData(urlsSelect);
		mAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(ViewGroup parent, View view, int position,
									Object data) {
				FragmentPhotoViewPager des = new FragmentPhotoViewPager();
				// The viewer gets urlsSelect and the tapped position. Its remove callback only
				// refreshes the adapter and does not itself touch urlsSelect.
				des.setData(urlsSelect, position, mMode,
						new FragmentPhotoViewPager.IRemove() {
							@Override
							public void remove(int position) {
								mAdapter.notifyDataSetChanged();
							}
						});

				FragmentManagerHelper.getInstance().addFragment(
						FragmentShowSelectPhoto.this, des,
						"FragmentPhotoViewPager");
			}

			@Override
			public boolean onItemLongClick(ViewGroup parent, View view,
										   int position, Object data) {
				return false;
			}

		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the register from createView; ButterKnife.unbind then nulls listView.
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
	}

	/**
	 * Replaces the list reference without copying it, so later finish calls change the caller's
	 * list. If the adapter does not exist yet, initView hands it the new list later.
	 */
	public void setData(List<String> data) {
		urlsSelect = data;
		if (mAdapter != null) {
			mAdapter.setData(data);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored. Both request codes pass their data to
		// pickUtils in the same way.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 101:
					pickUtils.getPictureFile(null, this, requestCode, data);
					break;
				case 103:
					pickUtils.getPictureFile(null, this, requestCode, data);
					break;
			}
		}
	}

	@Override
	public void onClick() {
		setData(urlsSelect);
	}

	@Override
	public void finish(String imgUrls, boolean isSelect) {
		if (isSelect) {
			urlsSelect.add(imgUrls);
		} else {
			urlsSelect.remove(imgUrls);
		}
	}

	/**
	 * 离线压缩
	 */
	public void compressImages() {
		// Results arrive later as compression events tagged with id, and onEventMainThread acts on
		// them only if mCallback has been set.
		ImageUtil.compress(getActivity(), urlsSelect, fileSize, id);
	}

	/**
	 * EventBus calls this on the main thread. Both branches ignore events whose EventPhotos.id
	 * differs from id, as well as any event that arrives while mCallback is null.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event.id == EventUtils.IMAGE_COMPRESS_SUCCESS_NOTIFICATION) {
			EventPhotos eventPhotos = (EventPhotos) event.getData();
			if (eventPhotos != null) {
				if (eventPhotos.id == id && mCallback != null) {
					// Uploads the image list carried by the event, which can differ from
					// urlsSelect after compression.
					upload(mCallback, eventPhotos.images);
				}
			}
		} else if (event.id == EventUtils.IMAGE_COMPRESS_FAILURE_NOTIFICATION) {
			// 图片压缩失败
			EventPhotos eventPhotos = (EventPhotos) event.getData();
			if (eventPhotos != null) {
				if (eventPhotos.id == id && mCallback != null) {
					mCallback.onFailure();
				}
			}
		}
	}

	/**
	 * 图片压缩后再上传
	 *
	 * @param callback 重传接口
	 */
	public void uploadAndCompressPhoto(UploadPhotoCallback callback) {
		mCallback = callback;

		// Compression runs only if at least one entry is a local path; an empty list or a list of
		// only URLs skips it.
		if (isExistNataivePhote(urlsSelect)) {
			// 图片预处理线程处理,压缩完成后通知我处理上传线程
			ImageUtil.compress(getActivity(), urlsSelect, fileSize, id);
		} else {
			// 没有图片或者图片已经是网络图片
			EventPhotos eventPhotos = new EventPhotos(id, urlsSelect);
			// Posts a success event with the unchanged list so the same event path runs. upload
			// then finds no local file and reports onSuccess(null).
			EventBus.getDefault()
					.post(
							new BaseEvent(
									EventUtils.IMAGE_COMPRESS_SUCCESS_NOTIFICATION,
									eventPhotos));
		}
	}
private boolean isExistNataivePhote(List<String> urlsSelect){
	boolean hasNative=false;
	if (urlsSelect!=null){
		for (String url:urlsSelect){
			if(!TextUtils.isEmpty(url)&&!url.contains("http")){
				hasNative=true;
				break;
			}
		}
	}
	return hasNative;
}
	/**
	 * 获取当前选中图片列表
	 *
	 * @return 图片列表
	 */
	public List<String> getList() {
		// Returns the live list, which finish and setData act on.
		return urlsSelect;
	}

	/**
	 * 上传图片
	 *
	 * @param callback
	 *            上传接口
	 */
	public void uploadPhoto(UploadPhotoCallback callback) {
		WaittingDialog.showDialog(getActivity(), getString(R.string.string_commiting), true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WaittingDialog.dismiss();
						callback.cancel();
						callback.onFailure();
					}
				});

		FileUploadService service = createService(FileUploadService.class);
		TypedFile[] listFile = getPhotoFile(urlsSelect);
		if (listFile[0] != null) {
			// Stored on the UploadPhotoCallback so that its cancel method can reach this request.
			callback.setCallBack(new ICallBack<ResList<MFile>>() {
				@Override
				public void onSuccess(ResList<MFile> mFileResList, Response response) {
					callback.onSuccess(mFileResList);
				}

				@Override
				public void onFailure(RetrofitError error) {
					FailureHandler.handleFailure(
							FragmentShowSelectPhoto.this, error);
					callback.onFailure();
				}
			});
			// Sends the six slots as separate parts; any unused slot is null.
			service.upload(listFile[0], listFile[1], listFile[2], listFile[3], listFile[4], listFile[5], callback.getCallBack());
		} else {
			callback.onSuccess(null);
		}

	}

	public List<MFile> getNetWorkImages() {
		return netWorkImages;
	}

	/**
	 * 上传图片
	 *
	 * @param callback 网络回调
	 */
	private void upload(UploadPhotoCallback callback, List<String> images) {
		WaittingDialog.showDialog(getActivity(), getString(R.string.string_commiting), true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WaittingDialog.dismiss();
						mCallback.cancel();
						mCallback.onFailure();
					}
				});

		FileUploadService service = createService(FileUploadService.class);
		netWorkImages = TransformFid(images);
		TypedFile[] listFile = getPhotoFile(images);
		if (listFile[0] != null) {
			mCallback.setCallBack(new ICallBack<ResList<MFile>>() {
				@Override
				public void onSuccess(ResList<MFile> mFileResList, Response response) {
					mCallback.onSuccess(mFileResList);
				}

				@Override
				public void onFailure(RetrofitError error) {
					FailureHandler.handleFailure(
							FragmentShowSelectPhoto.this, error);
					mCallback.onFailure();
				}
			});
			service.upload(listFile[0], listFile[1], listFile[2], listFile[3], listFile[4], listFile[5], callback.getCallBack());
		} else {
			mCallback.onSuccess(null);
		}

	}

	private List<MFile> TransformFid(List<String> images) {
		List<MFile> temp = new ArrayList<>();
		if (images != null && images.size() != 0) {
			for (String url : images) {
				if (!TextUtils.isEmpty(url) && url.contains("http")) {
					MFile f = new MFile();
					f.setUrl(url);
					String fids[] = url.split("/");
					f.setFid(fids[fids.length - 1]);
					temp.add(f);
				}
			}
		}
		return temp;
	}

	private TypedFile[] getPhotoFile(List<String> images) {

		TypedFile[] files = new TypedFile[6];
		int j = 0;
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				String url = images.get(i);
				if (!TextUtils.isEmpty(url) && !url.contains("http")) {
					TypedFile type = new TypedFile("image/png", new File(url));
					files[j] = type;
					j++;
				}
			}
		}

		return files;
	}

	/**
	 * 必须实现的上传图片接口，以便重传
	 *
	 */
	public abstract static class UploadPhotoCallback {

		/**
		 * 上传成功的结果
		 */
		public abstract void onSuccess(ResList<MFile> resList);

		/**
		 * 上传失败
		 */
		public abstract void onFailure();

		/**
		 * Holds the network callback most recently set by uploadPhoto or upload; getCallBack and
		 * cancel act on it.
		 */
		private ICallBack<ResList<MFile>> callback;

		/**
		 * 获取网络回调接口
		 *
		 * @return 回调接口
		 */
		public ICallBack<ResList<MFile>> getCallBack() {
			return callback;
		}

		/**
		 * 保存接口方便重传
		 *
		 * @param callback 回调接口
		 */
		public void setCallBack(ICallBack<ResList<MFile>> callback) {
			// A null argument is ignored, so the previous callback stays in place.
			if (callback != null) {
				this.callback = callback;
			}
		}

		/**
		 * 取消上传
		 */
		public void cancel() {
			// Does nothing if no upload callback has been stored.
			if (callback != null) {
				callback.cancel();
			}
		}

	}
}
