/*
 * Drives a photo grid: the URIs first, then an add tile while there are fewer than maxNum photos,
 * then a delete tile. getItem marks the tiles with the strings "add_photo" and "del_photo", and
 * getView picks each tile's look and click action from that value. Tapping the delete tile turns
 * on isDelMode, which hides both tiles and shows a remove overlay on each photo. Tapping an
 * overlay turns the mode off and passes the URI to the listener.
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class  ExprosurePhotoAdapter extends BaseAdapter {
	
	private List<String> datas;// 数据集合
	private LayoutInflater inflater;
	/**
	 * At or above this many photos the add tile leaves the count.
	 */
	private int maxNum;
	public boolean isDelMode = false;
	private onPhoteClickListener listener;//回调接口
	private DisplayImageOptions options;//  图片选项
	public ExprosurePhotoAdapter(Context mContext, List<String> datas, onPhoteClickListener listener, int maxNum) {
		super();
		this.datas = datas;
		this.inflater = LayoutInflater.from(mContext);
		
		this.listener = listener;
		this.maxNum = maxNum;
		options  = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
	}

	@Override
	public int getCount() {
		// No photos gives 1 (add tile only). With maxNum 9, 3 photos give 5 (photos, add, delete)
		// and 9 photos give 10 (photos, delete).
		if (datas == null || datas.size()==0) {
			return 1;
		}else {
			if (datas.size()<maxNum) {
				return datas.size()+2;
			}else {
				return datas.size()+1;
			}
		}
	}

	@Override
	public String getItem(int position) {
		String temp = null;
		// The layout case is read back from getCount, so the positions after the photos map to the
		// tiles in the order getCount counted them.
		if (getCount() == 1) {
			temp = "add_photo";
		}else if (getCount() == (datas.size()+2)) {//当前正常，并且没有达到上限
			if (position == getCount() - 1) {//最后一个是删除图标
				temp = "del_photo";
			}else if (position == getCount() - 2) {//倒数第2个是添加图标
				temp = "add_photo";
			}else if(datas!=null){
				temp = datas.get(position);
			}
		}else {//达到上限
			if (position == getCount() - 1) {//最后一个是删除图标
				temp = "del_photo";
			}else if(datas!=null){
				temp = datas.get(position);
			}
		}
		return temp;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewTag")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated each call and convertView is ignored, so no listener carries
			// over from another position.
			View	view  = inflater.inflate(R.layout.item_exposure_grideview, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
		final String item = getItem(position);

		if ("add_photo".equals(item)) {
			viewHolder.deletelayout.setVisibility(View.GONE);
			viewHolder.photo.setImageResource(R.mipmap.btn_photo_add);
			if (getCount()-2==maxNum) {
				view.setVisibility(View.GONE);
			}else {
				view.setVisibility(View.VISIBLE);
				if (isDelMode) {
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
					viewHolder.photo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener!=null) {
								listener.addPhoto();
							}
						}
					});
				}
			}
		}else if ("del_photo".equals(item)) {
			viewHolder.deletelayout.setVisibility(View.GONE);
			viewHolder.photo.setImageResource(R.mipmap.btn_photo_del);
			if (isDelMode||getCount()==2) {
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
				viewHolder.photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Redraws every row so photos show their overlay and both tiles hide.
						isDelMode = true;
						notifyDataSetChanged();
					}
				});
			}
		}else {
			if (isDelMode) {
				viewHolder.deletelayout.setVisibility(View.VISIBLE);
				viewHolder.deletelayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The URI is not removed here and nothing is redrawn; the grid changes
						// when the listener calls removeData or setDatas.
						isDelMode = false;
						if (listener!=null) {
							listener.delPhoto(item);
						}
					}
				});
			}else {
				viewHolder.deletelayout.setVisibility(View.GONE);
				viewHolder.photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener!=null) {
							listener.shopBigPhoto(item);
						}
					}
				});
			}
			ImageLoader.getInstance().displayImage(item, viewHolder.photo, options);
		}
		return view;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so changes on either side are shared.
	 */
	public void setDatas(List<String> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	static class ViewHolder {
		 @Bind(R.id.shop_photo)
		 ImageView photo;
		 @Bind(R.id.delete_layout)
		 RelativeLayout		deletelayout;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	public interface onPhoteClickListener{
		void delPhoto(String item);
		void addPhoto();
		void shopBigPhoto(String uri);
	}
	public void addItem(String item) {
		// Creates the list on first use; unlike addData, a null item is added.
		if (datas == null) {
			datas = new ArrayList<String>();
		}
		datas.add(item);
		notifyDataSetChanged();
	}
	
	public void removeData(String data) {
		// Removes the first equal URI only, and redraws only if it was present.
		if (datas != null && datas.contains(data)) {
			datas.remove(data);
			notifyDataSetChanged();
		}
	}
	
	public void addData(String data) {
		if (data != null) {
			if (datas == null) {
				datas = new ArrayList<String>();	
			}
			datas.add(data);	
			notifyDataSetChanged();
		}
	}
	
	
}
