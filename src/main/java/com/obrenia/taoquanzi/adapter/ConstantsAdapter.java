/*
 * Feeds a contact list from its own sorted copy of IMUser records, with an optional search row
 * first and a group header on the first user of each head value. The methods that change the list
 * re-sort it where order can change, then call notifyDataSetChanged. getView asks
 * getHeadForPosition and getPositionForHead whether a row starts a group. That check only works
 * because sorting keeps equal heads next to each other.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.utils.PinyinComparator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人name排序的adapter
 */
public class ConstantsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor never leaves this null, so later code adds to it directly.
	 */
	private List<IMUser> datas;
	/**
	 * When true, position 0 is the search row and user i sits at position i + 1.
	 */
	private boolean isShowSearch = false;//是否显示搜索
	private boolean isShowHead = true;//是否显示头部信息
	private DisplayImageOptions options;//  图片选项
	/** 联系人排序 */
	@SuppressWarnings("rawtypes")
	private PinyinComparator pinyinComparator;
	
	public ConstantsAdapter(Context context, List<IMUser> datas, boolean isShowSearch, boolean isShowHead) {
		super();
		this.context = context;
		this.isShowSearch = isShowSearch;
		this.isShowHead = isShowHead;
		// Copying keeps later changes to the caller's list out of the adapter; a null list gives
		// an empty one.
		this.datas = new ArrayList<IMUser>();
		if(datas!=null){
			this.datas.addAll(datas);
		}
		pinyinComparator = new PinyinComparator();
		Collections.sort(this.datas, pinyinComparator);
		// Rounded corners of 6 and one placeholder for loading, empty URI and failure; RGB_565
		// uses 2 bytes per pixel instead of 4.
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
		// The search row counts only when there is at least one user; e.g. 3 users with search on
		// gives 4 rows.
		return (datas == null || datas.size() == 0)?0:(isShowSearch?(datas.size()+1):datas.size());
	}

	@Override
	public IMUser getItem(int position) {
		if (datas != null && datas.size() != 0) {
			if (isShowSearch) {
				// Null here is how getView recognises the search row.
				return position==0?null:datas.get(position-1);
			} else {
				return datas.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewTag")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		final IMUser item = getItem(position);
		
		// Each layout stores its holder under its own layout id as tag key, so a recycled view of
		// the other layout has no holder under that key and is re-inflated.
		if (isShowSearch) {
			
			if(item==null){
				if (convertView == null || convertView.getTag(R.layout.item_constants_search) == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_constants_search, null);
					viewHolder.username = (TextView)convertView.findViewById(R.id.tv_username);
					convertView.setTag(R.layout.item_constants_search, viewHolder);
				}else{
					viewHolder = (ViewHolder)convertView.getTag(R.layout.item_constants);
				}
				
			}else{
				if (convertView == null || convertView.getTag(R.layout.item_constants) == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_constants, null);
					viewHolder.head = (TextView)convertView.findViewById(R.id.tv_head);
					viewHolder.username = (TextView)convertView.findViewById(R.id.tv_username);
					viewHolder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
					viewHolder.line = (TextView)convertView.findViewById(R.id.line);
					convertView.setTag(R.layout.item_constants, viewHolder);
				}else{
					viewHolder = (ViewHolder)convertView.getTag(R.layout.item_constants);
				}
			}
			
		}else{
			if (convertView == null || convertView.getTag(R.layout.item_constants) == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_constants, null);
				viewHolder.head = (TextView)convertView.findViewById(R.id.tv_head);
				viewHolder.username = (TextView)convertView.findViewById(R.id.tv_username);
				viewHolder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
				viewHolder.line = (TextView)convertView.findViewById(R.id.line);
				convertView.setTag(R.layout.item_constants, viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag(R.layout.item_constants);
			}
		}
		
		// Skipped for the search row, which has no user to show.
		if (!isShowSearch || item!=null) {
			String head = getHeadForPosition(position);
			// Shows the header only on a group's first row. E.g. heads [A, A, B] with search on
			// sit at positions 1, 2, 3; position 2's first A is at 1, so it is hidden, while
			// position 3 is the first B.
			if(position == getPositionForHead(head)){
				viewHolder.head.setVisibility(View.VISIBLE);
				viewHolder.head.setText(item.getHead());
			}else{
				viewHolder.head.setVisibility(View.GONE);
			}
			
			// Runs after the group check, so it overrides any VISIBLE set above.
			if(!isShowHead){
				viewHolder.head.setVisibility(View.GONE);
			}
			
			viewHolder.username.setText(TextUtils.isEmpty(item.getRemarkName())? item.getUserName() : item.getRemarkName());
			if (TextUtils.isEmpty(item.getAvatar())) {
				// Cancelling a pending load keeps an avatar requested for the recycled row's
				// previous user from replacing the placeholder later.
				if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar);
				viewHolder.avatar.setImageResource(R.mipmap.t4_1080);
			}else{
				ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.avatar, options);
				
			}
		}
		return convertView;
	}
	 
	public void addItem(IMUser msg){
		if(msg!=null){
			datas.add(msg);
			// Re-sorting keeps equal heads adjacent, which the header logic in getView needs.
			Collections.sort(datas, pinyinComparator);
			notifyDataSetChanged();
		}
	}

	public void setDatas(List<IMUser> datas){
		this.datas.clear();
		if(this.datas!=null && datas!=null){
			this.datas.addAll(datas);
		}
		Collections.sort(this.datas, pinyinComparator);
		notifyDataSetChanged();
	}
	public ArrayList<IMUser> getDatas(){
		// Returns a fresh list; the IMUser objects themselves are shared.
		ArrayList<IMUser> list = new ArrayList<>();
		if(datas!=null && datas.size()>0){
			for(IMUser item : datas){
				list.add(item);
			}
		}
		
		return list;
	}
	public void addDatas(List<IMUser> msg){
		if(msg!=null){
			datas.addAll(msg);
			Collections.sort(datas, pinyinComparator);
			notifyDataSetChanged();
		}
	}
	
	public static class ViewHolder {
		TextView head;
		TextView username;
		TextView line;
		ImageView avatar;
	}
	
	public void deleteItem(String userid){
		if(TextUtils.isEmpty(userid)){
			return ;
		}
		if(datas==null||datas.size()==0){
			return ;
		}
		// Removes only the first user whose id matches, and redraws only if one was found.
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).getUserid().equals(userid)){
				datas.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void deleteItem(IMUser msg){
		if(msg==null||datas==null||datas.size()<=0){
			return ;
		}
		datas.remove(msg);
		notifyDataSetChanged();
	}
	
	/**
	 * Gives the adapter position of the first user with this head, counting the search row.
	 * Returns -1 for an empty list or head, or no match; users with an empty head are skipped.
	 */
	public int getPositionForHead(String head){
		if(datas==null || datas.size()<=0 || TextUtils.isEmpty(head)){
			 return -1;
		}
		for(int i=0; i<datas.size(); i++){
			IMUser item = datas.get(i);
			if(TextUtils.isEmpty(item.getHead())){
				continue;
			}
			
			if(head.equals(item.getHead())){
				int index = i;
				
				if(isShowSearch){
					return index+1;
				}else{
					return index;
				}
				
			}
		}
		
		return -1;
	}
	
	public String getHeadForPosition(int position){
		if(datas==null || datas.size()<=0){
			 return null;
		}
		
		// The search row (position 0) would map to index -1, so only user rows may be passed.
		if(isShowSearch){
			position = position-1;
		}
		
		return datas.get(position).getHead();
	}
}
