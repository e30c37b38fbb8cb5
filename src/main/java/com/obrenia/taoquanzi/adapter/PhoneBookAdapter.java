/*
 * Binds phone contacts to rows grouped under first-letter headers. A contact linked to a User
 * shows that user's name, avatar and a badge, plus an add-friend state. A contact without a user
 * gets an invite action. getView asks getSectionForPosition for the row's head character and
 * getPositionForSection for the first row with that character. The header shows only when the two
 * match, so each letter group needs its rows to be contiguous. Taps go to onClickInviteListener
 * with the contact and its position, and setDeal lets the caller mark a request as sent and
 * redraw.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Contact;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 手机联系人列表适配器
 */

public class PhoneBookAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Built once in the constructor and shared by every row. One avatar image serves for loading,
	 * an empty URI and failure, with corners rounded by 6.
	 */
	private DisplayImageOptions options;
	private ArrayList<Contact> datas = null;
	private int SaveTime = 1800;
	private onClickInviteListener listener;

	public PhoneBookAdapter(Context mContext, ArrayList<Contact> datas, onClickInviteListener listener) {
		this.mContext = mContext;
		this.datas = datas;
		this.listener = listener;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.t4_1080) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.t4_1080)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.t4_1080) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 是否緩存都内存中
				.cacheOnDisk(true) // 是否緩存到sd卡上
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}

	public void setData(ArrayList<Contact> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Contact getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Contact item = getItem(position);

		ViewHolder viewHolder;
		// Reuses the holder only when the recycled view carries it under the layout id key;
		// otherwise a new row is inflated.
		if (convertView != null && convertView.getTag(R.layout.item_phone_book) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.item_phone_book);
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_phone_book, null);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_tpy_name = (TextView) convertView.findViewById(R.id.tv_tpy_name);
			viewHolder.line = (TextView) convertView.findViewById(R.id.line);
			viewHolder.head = (TextView) convertView.findViewById(R.id.head);
			viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.iv_vf = (ImageView) convertView.findViewById(R.id.iv_vf);

			convertView.setTag(R.layout.item_phone_book, viewHolder);
		}

		viewHolder.tv_name.setText(item.getName());
		if (item.getUser() != null) {
			User u = item.getUser();
			viewHolder.tv_tpy_name.setVisibility(View.VISIBLE);
			// An empty user name gives empty text while the view stays visible.
			viewHolder.tv_tpy_name.setText(TextUtils.isEmpty(u.getName()) ? "" : "陶朋友：" + u.getName());
			ImageLoader.getInstance().displayImage(u.getAvatar(), viewHolder.iv_avatar, options);
			// The badge shows only when vf is exactly 1.
			if (1 == u.vf) {
				viewHolder.iv_vf.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_vf.setVisibility(View.GONE);
			}
			
			// Friend status wins over a pending request. The click listener is cleared in both
			// finished states, so a recycled view's earlier handler cannot fire.
			if (item.getIsFriends()) {
				viewHolder.status.setText("已添加");
				viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.C6));
				viewHolder.status.setOnClickListener(null);
			} else if (item.isDeal()) {
				viewHolder.status.setText("已申请");
				viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.C6));
				viewHolder.status.setOnClickListener(null);
			} else {
				viewHolder.status.setText("添加");
				viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.C7));
				// Reports the row position so the caller can pass it back to setDeal once the
				// request is made.
				viewHolder.status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickAddFriend(item, position);
						}
					}
				});
			}

		} else {
			viewHolder.iv_vf.setVisibility(View.GONE);
			// A null URI makes the loader show its empty-URI image, which replaces any avatar left
			// on a recycled view.
			ImageLoader.getInstance().displayImage(null, viewHolder.iv_avatar, options);
			viewHolder.tv_tpy_name.setVisibility(View.GONE);
			viewHolder.status.setText("邀请");
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.C7));
			viewHolder.status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClickInvite(item, position);
					}
				}
			});

		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// The header shows only on the first row carrying this letter. With heads A, A, B,
		// positions 0 and 2 show headers.
		if (position == getPositionForSection(section)) {
			viewHolder.head.setVisibility(View.VISIBLE);
			viewHolder.head.setText(item.getHead());
		} else {
			viewHolder.head.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Does nothing when the list is null. An out-of-range position makes List.get throw.
	 */
	public void setDeal(boolean isdeal, int position) {
		if (datas != null) {
			datas.get(position).setIsDeal(isdeal);
			notifyDataSetChanged();
		}
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the numeric char value of the head's first character, so "B" gives 66. An empty
		// head makes charAt throw.
		return datas.get(position).getHead().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scanning starts at index 0, so every row can match and show a header. The
		// head is upper-cased here but not in getSectionForPosition, so a lowercase head never
		// finds its section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = datas.get(i).getHead();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// -1 is never a valid row, so a row whose section is not found shows no header.
		return -1;
	}

	/**
	 * Both callbacks receive the contact and its row position. onClickInvite serves contacts
	 * without a user; onClickAddFriend serves users who are neither friends nor already requested.
	 */
	public interface onClickInviteListener {
		void onClickInvite(Contact item, int position);

		void onClickAddFriend(Contact item, int position);
	}

	final static class ViewHolder {
		TextView head;
		TextView status;
		TextView tv_name;
		TextView tv_tpy_name;
		TextView line;
		ImageView iv_avatar;
		ImageView iv_vf;
	}
}
