package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.obrenia.taopengyou.common.ui.widget.adapter.CachedPagerAdapter;
import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewpagerAdapter extends CachedPagerAdapter {
	public static final int TYPE_MIXTURE = -1;
	public static final int TYPE_URL = 0;
	public static final int TYPE_FILE = 1;

	private Context mContext = null;

	private List<String> mData = null;

	/**
	 * Item count saved at the last notifyDataSetChanged and read by getItemPosition.
	 */
	private int mChildCount = 0;

	DisplayImageOptions options;

	private int mType;

	private OnLongClick l;

	/**
	 * type should be one of the TYPE constants. Any value other than TYPE_MIXTURE or TYPE_URL
	 * takes the file path branch.
	 */
	public PhotoViewpagerAdapter(Context context, List<String> data, int type) {
		mContext = context;
		mData = data;
		mType = type;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.p7_1080) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.p7_1080)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.p7_1080) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 是否緩存都内存中
				.cacheOnDisk(true) // 是否緩存到sd卡上
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	protected boolean onDestroyItem(View convertView, int position) {
		return false;
	}

	@Override
	protected View getView(View convertView, final int position) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.photo_view_viewpager, null);
			convertView.setId(position);

			ViewHolder holder = new ViewHolder();
			holder.givPage = (PhotoView) convertView.findViewById(R.id.giv_photo);
			convertView.setTag(R.layout.photo_view_viewpager, holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag(R.layout.photo_view_viewpager);
		String temp = mData.get(position);
		if (mType == TYPE_MIXTURE) {
			if (!TextUtils.isEmpty(temp) && temp.contains("http")) {
				ImageLoader.getInstance().displayImage(temp, holder.givPage, options);
			} else {
				if (!TextUtils.isEmpty(temp) && (!temp.contains("file://") && !temp.contains("data/data"))) {
					temp = "file://" + temp;
				}
				ImageLoader.getInstance().displayImage(temp, holder.givPage, options);
			}
			
		} else if (mType == TYPE_URL)
			ImageLoader.getInstance().displayImage(temp, holder.givPage, options);
		else {
			if (!TextUtils.isEmpty(temp) && (!temp.contains("file://") && !temp.contains("data/data"))) {
				temp = "file://" + temp;
			}
			ImageLoader.getInstance().displayImage(temp, holder.givPage, options);
		}

		// The listener is attached only if one was set before this page was bound. It returns
		// false so the long press is not consumed, and it reports only in URL mode.
		if (l != null) {
			holder.givPage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mType == TYPE_URL) {
						l.onLongClick(v, position, mData.get(position));
					}
					return false;
				}
			});
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The count is saved before super runs, so the pager's position checks during the update
		// see the new size.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	/**
	 * Later items shift down one index, and the following notify makes the pager rebuild its pages
	 * to match.
	 */
	public void remove(int position) {
		mData.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// While any items exist every page is reported as POSITION_NONE, so the pager destroys and
		// re-creates it and shifted contents are shown. With zero items the default answer is
		// used.
		return mChildCount > 0 ? POSITION_NONE : super.getItemPosition(object);
	}

	private static class ViewHolder {
		public PhotoView givPage = null;
	}

	public void setListener(OnLongClick l) {
		this.l = l;
	}

	public interface OnLongClick {
		void onLongClick(View v, int position, String url);
	}
}
