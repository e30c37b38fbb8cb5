/*
 * Shows a grid of local image paths followed by an add cell while fewer than maxSize paths are
 * held. getCount adds that cell, getView gives only the last cell the add background and the click
 * listener, and refresh copies a new path list into the held list. Every call to getView inflates
 * a fresh view, so no state carries over between cells.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.selectPhoto.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 图片适配器
 */
public class PhotoShowAdapter extends BaseAdapter {
	private Context context;
	private List<String> mData;
	private View.OnClickListener listener;
	DisplayImageOptions options;
	/**
	 * Maximum number of photos. Once that many paths are held, the add cell disappears.
	 */
	private int maxSize;

	public PhotoShowAdapter(Context context, List<String> data, View.OnClickListener l, int size) {
		this.context = context;
		mData = data;
		listener = l;
		maxSize = size;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.p5_1080) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.p5_1080)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.p5_1080) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 是否緩存都内存中
				.cacheOnDisk(true) // 是否緩存到sd卡上
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(3)).build();
	}

	@Override
	public int getCount() {
		// One extra cell is added for the add button while fewer than maxSize paths are held; with
		// maxSize or more no extra cell is added, e.g. 3 paths give 4 cells when maxSize exceeds 3.
		return mData == null ? 1 : mData.size() < maxSize ? mData.size() + 1 : mData.size();
	}

	/**
	 * Only valid for photo positions; the add cell's position equals the list size and has no
	 * entry.
	 */
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so no listener or background from an earlier cell can linger.
		View view = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		view.setTag(this);
		if (mData != null) {
			if (position <= mData.size() - 1) {// 有position点的数据时
				String url = mData.get(position);
				// The path is turned into an absolute File path before being handed to the
				// selectPhoto ImageLoader with the rounded options.
				ImageLoader.getInstance().loadImage(new File(url).getAbsolutePath(), image, options);
			} 
		}
		// 添加按钮、按钮设置
		if (mData == null) {
			// With no data the count is 1, so position 0 becomes the add cell whenever maxSize is
			// at least 1.
			if ((position == (getCount() - 1)) && getCount() <= maxSize) {
				image.setBackgroundResource(R.drawable.btn_add_tjt);
				image.setOnClickListener(listener);
				}
		} else {
			// A full list has no extra cell. With maxSize 9 and 4 paths the count is 5, and
			// position 4 gets the add button.
			if (mData.size() != maxSize) {
				if ((position == (getCount() - 1)) && getCount() <= maxSize) {
					image.setBackgroundResource(R.drawable.btn_add_tjt);
					image.setOnClickListener(listener);
				}
			}
		}

		return view;
	}

	/**
	 * The contents are copied into the held list, so a list passed to the constructor is cleared
	 * and refilled in place.
	 */
	public void refresh(List<String> data) {
		if (mData == null) {
			mData = new ArrayList<>();
		} else {
			mData.clear();
		}

		mData.addAll(data);

		notifyDataSetChanged();
	}
}
