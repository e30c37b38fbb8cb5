/*
 * Pages through chat image messages in a view pager, showing each one in a zoomable PhotoView
 * loaded with Universal Image Loader. getView prefers the message's remote URL, falls back to its
 * local path, and turns a bare local path into a file URI before loading. Taps and long presses on
 * the photo go to the optional listener along with the message for that page.
 */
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
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMMessage;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ChatPhotoViewpagerAdapter extends CachedPagerAdapter {

	private Context mContext = null;
	ArrayList<IMMessage>  mData;
	private onClicChatPhotoListener l;

	DisplayImageOptions options;

	public ChatPhotoViewpagerAdapter(Context mContext,ArrayList<IMMessage> data,onClicChatPhotoListener l) {
		this.mContext = mContext;
		this.mData = data;
		this.l=l;

		// One options object serves all pages: the same placeholder shows while loading, for an
		// empty URI and on failure, and images are cached in memory and on disk and decoded as
		// RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.p7_1080) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.p7_1080) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.p7_1080) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}
	/**
	 * Returns null instead of throwing when the data is null or position is at or past the end.
	 */
	public IMMessage getItemByPosition(int position) {
		IMMessage item = null;
		if (mData != null && mData.size() > position) {
			item = mData.get(position);
		}
		return item;
	}
	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}

	@Override
	protected boolean onDestroyItem(View convertView, int position) {
		return false;
	}

	@Override
	protected View getView(View convertView, final int position) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.photo_view_viewpager, null);
			// The view id is set to the position the view was first inflated for and is not
			// updated when the view is reused.
			convertView.setId(position);
			holder = new ViewHolder();
			holder.givPage = (PhotoView) convertView.findViewById(R.id.giv_photo);
			convertView.setTag(R.layout.photo_view_viewpager, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.photo_view_viewpager);
		}

		IMMessage item=mData.get(position);
		// Every message in mData must carry IMImageMessage content, or this cast throws.
		IMImageMessage image= (IMImageMessage) item.getMsgContent();
		String temp;
		if (TextUtils.isEmpty(image.getRemoteUrl())){
			temp=image.getLocalUrl();
		}else{
			temp=image.getRemoteUrl();
		}
		if (!TextUtils.isEmpty(temp)&&temp.contains("http")) {
			ImageLoader.getInstance().displayImage(temp, holder.givPage,options);
		}else{
			if (!TextUtils.isEmpty(temp)&&!temp.contains("file://")){
				temp="file://"+temp;
			}
			ImageLoader.getInstance().displayImage(temp, holder.givPage,options);
		}

		if (l!=null){
			holder.givPage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Returning false reports the long press as not consumed.
					l.onLongClick(view, position, mData.get(position));
					return false;
				}
			});
			holder.givPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					l.onClick(view, position, mData.get(position));
				}
			});
		}

		return convertView;
	}

	public interface onClicChatPhotoListener{
		void onClick(View v,int position,IMMessage imMessage);
		void onLongClick(View v,int position,IMMessage imMessage);
	};

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private static  class  ViewHolder{
		public PhotoView givPage=null;
	}
}
