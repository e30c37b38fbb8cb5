/*
 * Shows recommended users in a grid with a checkbox each, tracking the checked users in selects
 * apart from the displayed datas. getView sets each checkbox from selects and adds a listener that
 * adds or removes that row's user and redraws. getSelectDatas hands out selects itself, so the
 * caller sees later taps.
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMUser;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendGrideAdapter extends BaseAdapter {
	private Context context;
	private List<IMUser> datas;
	private DisplayImageOptions options;
	/**
	 * contains and remove on this list match users by IMUser.equals.
	 */
	private List<IMUser> selects;
	public FriendRecommendGrideAdapter(Context context, List<IMUser> datas) {
		super();
		this.context = context;
		this.datas = datas;
		// all recommended friends start selected; kept apart so unchecking does not drop them from the grid
		this.selects = datas == null ? null : new ArrayList<IMUser>(datas);
		// Rounded, cached avatars with a placeholder for loading, empty URI or failure.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.t4_1080)
		.showImageForEmptyUri(R.mipmap.t4_1080)
		.showImageOnFail(R.mipmap.t4_1080)

		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(6))
		.build();
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so getView never meets the null selects.
		return datas==null?0:datas.size();
	}

	@Override
	public IMUser getItem(int position) {
		return datas==null?null:datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewTag")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final IMUser item = getItem(position);
		ViewHolder viewHolder;
		// The holder is stored under the layout id as tag key; a view without one is inflated
		// afresh.
		if (convertView != null && convertView.getTag(R.layout.item_recommend_friend) != null) {
			viewHolder = (ViewHolder)convertView.getTag(R.layout.item_recommend_friend);
		}else{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_friend, null);
			viewHolder.rbtn_select = (CheckBox)convertView.findViewById(R.id.rbtn_select);
			viewHolder.tv_nane = (TextView)convertView.findViewById(R.id.tv_nane);
			viewHolder.tv_prince = (TextView)convertView.findViewById(R.id.tv_prince);
			viewHolder.tv_identify = (TextView)convertView.findViewById(R.id.tv_identify);
			viewHolder.iv_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(R.layout.item_recommend_friend, viewHolder);
		}

		// drop the recycled row's listener so setChecked does not touch the previous item
		viewHolder.rbtn_select.setOnCheckedChangeListener(null);
		// Checked state is read from selects on every bind, so a recycled checkbox cannot keep the
		// previous row's state.
		viewHolder.rbtn_select.setChecked(selects.contains(item));
		viewHolder.rbtn_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						if (isChecked) {
							// Removing first keeps the user in selects only once; a re-checked
							// user moves to the end.
							selects.remove(item);
							selects.add(item);
						}else{
							selects.remove(item);
						}

						notifyDataSetChanged();
					}
				});
		// A non-empty remark name wins over the user name; an empty province or job shows blank.
		viewHolder.tv_nane.setText(TextUtils.isEmpty(item.getRemarkName())? item.getUserName() : item.getRemarkName());
		viewHolder.tv_prince.setText(TextUtils.isEmpty(item.getProvince())?"":item.getProvince());
		viewHolder.tv_identify.setText(TextUtils.isEmpty(item.getJob())?"":item.getJob());
		ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.iv_avatar, options);

		return convertView;
	}
	public static class ViewHolder{
		CheckBox rbtn_select;
		TextView tv_nane;
		TextView tv_prince;
		TextView tv_identify;
		ImageView iv_avatar;
	}

	/**
	 * Returns the live list, not a copy; it is null when the adapter was built with null data.
	 */
	public List<IMUser> getSelectDatas(){
		return this.selects;
	}
}
