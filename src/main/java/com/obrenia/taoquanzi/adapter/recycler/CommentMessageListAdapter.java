/*
 * Lists Push notifications in a RecyclerView, drawing each one with the same conversation-row
 * layout that shows its image, title, content and elapsed time. The adapter holds the list it was
 * given, or one it creates on the first add. Every method that changes the list calls
 * notifyDataSetChanged, so all rows are rebound. Taps on a row go to the
 * onClickCommentMessageListener with the row position and the Push.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageListAdapter extends RecyclerView.Adapter<CommentMessageListAdapter.ViewHolder>{

	private Context context;
	private List<Push> datas;
	private String type;
	private Object lastItem;
	private onClickCommentMessageListener mListener;
	public CommentMessageListAdapter(Context context,List<Push> datas,String type,onClickCommentMessageListener lister){
		this.context=context;
		this.datas=datas;
		this.type=type;
		this.mListener=lister;
	}
	
	/**
	 * Initialized with the field declarations, before the constructor body runs. Gives each row's
	 * image 6-pixel rounded corners and a placeholder for loading, empty and failed URLs.
	 */
	private DisplayImageOptions ploptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.t5_1080)
			//设置图片在加载中显示的图片
			.showImageForEmptyUri(R.mipmap.t5_1080)//设置空的URL要显示的图片
			.showImageOnFail(R.mipmap.t5_1080)//设置加载失败显示的图片
			.cacheInMemory(true)//是否缓存在内存
			.cacheOnDisk(true)//是否缓存在SD卡
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)//图片解码属性
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(6))//设置圆角图片
			.build();

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_conversation, null);
		ViewHolder holder=new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int postion) {
		final Push obj=datas.get(postion);
		// The unread badge is hidden on every row.
		holder.unread.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(obj.getImage(), holder.avatar, ploptions);
		// Null or empty titles and contents show as blank text rather than failing.
		holder.username.setText(TextUtils.isEmpty(obj.getTitle())?"":obj.getTitle());
		holder.message.setText(TextUtils.isEmpty(obj.getContent()) ? "" : obj.getContent());
		// A missing creation time shows as blank; otherwise DateTools.diffTime formats it.
		holder.time.setText(obj.getCreatedAt()==null ? "" : DateTools.diffTime(obj.getCreatedAt()));
		holder.btn_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mListener!=null){
					// This adapter always passes 0 as the type argument.
					mListener.onClickDetail(postion,0,obj);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas==null ? 0 : datas.size();
	}
	
	public void remove(Push item){
		// Matches with equals and removes only the first equal element. An item that is not in the
		// list changes nothing.
		if(datas.contains(item)){
			datas.remove(item);
			notifyDataSetChanged();
		}
	}
	
	public void addNewestData(Push data){
		if(data!=null){
			if (datas==null) {
				datas=new ArrayList<Push>();
			}
			// Puts a push at the top only when no equal one is already listed, so a repeated push
			// is dropped. Null is ignored.
			if (!datas.contains(data)) {
				datas.add(0, data);
				notifyDataSetChanged();
			}
		}
	}
	
	public void addDatas(List<Push> datas){
		// Appends a page at the bottom. A null or empty page changes nothing.
		if (datas!=null && datas.size()!=0) {
			if (this.datas==null) {
				this.datas=new ArrayList<Push>();
			}
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
	}
	
	public void dealDataStatus(int status, int postion) {
		// The position must be inside the list, and the Push is changed in place.
		this.datas.get(postion).setStatus(status);
		notifyDataSetChanged();
	}
	
	public void setData(ArrayList<Push> data){
		// Keeps the caller's list itself, not a copy.
		this.datas=data;
		notifyDataSetChanged();
	}
	
	public ArrayList<Push> getData(){
		// Returns a new list, empty when there is no data, so callers can change it without
		// touching the adapter's rows.
		ArrayList<Push> datas=new ArrayList<Push>();
		if(this.datas!=null && this.datas.size()>0){
			datas.addAll(this.datas);
		}
		return datas;
	}
	
	public Push getLastItem(){
		// Returns null when the list is null or empty.
		return (datas!=null && datas.size()>0) ? datas.get(datas.size()-1) : null;
	}
	
	public void deleteAll(){
		if(datas!=null){
			// Clears the held list in place, which also empties a list the caller passed in
			// through the constructor or setData.
			datas.clear();
			notifyDataSetChanged();
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		ImageView avatar;
		TextView time , username , message ,unread;
		RelativeLayout btn_content;
		public ViewHolder(View view) {
			super(view);
			avatar=(ImageView) view.findViewById(R.id.iv_avatar);
			time=(TextView) view.findViewById(R.id.tv_time);
			username=(TextView) view.findViewById(R.id.tv_name);
			message=(TextView) view.findViewById(R.id.tv_msg);
			unread= (TextView) view.findViewById(R.id.tv_unread);
			btn_content = (RelativeLayout) view.findViewById(R.id.btn_content);
		}
	}
	
	public interface onClickCommentMessageListener{
		public void onClickDetail(int postion,int type,Push object);
		public boolean onLongClickDetail(int postion,int type,Push object);
	}
}
