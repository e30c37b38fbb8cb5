/*
 * Shows a chat conversation in a RecyclerView, one row per IMMessage, with separate receive and
 * send layouts for text, image, voice and location messages. getItemViewType turns each message's
 * direction and type into a number from -1 to 9. onCreateViewHolder inflates a layout for that
 * number, and onBindViewHolder fills the row, taking avatar and name from the message for received
 * rows and from the IM client's own user for sent rows. Taps on the message view go to the
 * onMessageListener with the message and its view type, and so do long presses except on voice
 * rows. The list is held by reference, and addItem, setDatas, addDatastoTop and updataSendStatus
 * change it, then call notifyDataSetChanged so every row is rebound.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMMessage.IMDirection;
import com.gallalia.im.mode.IMMessage.MessageType;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMVoiceMessage;
import com.gallalia.im.mode.Userinfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatNewAdapter extends RecyclerView.Adapter<ChatNewAdapter.ViewHolder>{
	
	private Context context;
	/**
	 * May be null. Every reader here checks for that except onBindViewHolder and getItemViewType,
	 * which RecyclerView only calls for positions below getItemCount.
	 */
	List<IMMessage> datas;
	/**
	 * Built once and shared by message images and avatars, so both get the same placeholder,
	 * caching and 6-pixel rounded corners.
	 */
	private DisplayImageOptions options;
	/**
	 * May be null. Every callback checks it first, and a long press then reports that it was not
	 * handled.
	 */
	private onMessageListener listener ;
	public ChatNewAdapter(Context context,List<IMMessage> datas,onMessageListener listener){
		this.context=context;
		this.datas=datas;
		this.listener=listener;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.t4_1080)//设置图片在加载中显示的图片
		.showImageForEmptyUri(R.mipmap.t4_1080)//设置空的URL要显示的图片
		.showImageOnFail(R.mipmap.t4_1080)//设置加载失败显示的图片
		.cacheInMemory(true)//是否缓存在内存
		.cacheOnDisk(true)//是否缓存在SD卡
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)//图片解码属性
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(6))//设置圆角图片
		.build();
	}
	
	/**
	 * The id is the position itself, so it moves with the row: after addDatastoTop prepends three
	 * messages, the message that had id 0 gets id 3.
	 */
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so no row is bound and the list is never read.
		return datas==null ? 0 : datas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int type) {
		View view = null;
		// Types 6, 7 and -1, which come from rich-text and unknown messages, have no layout of
		// their own and use the text layouts.
		switch (type) {
		default:
		case 0:	view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_receive_message_text, null);
			break;
		case 7:
		case 1:	view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_send_message_text, null);
		break;
		case 2:view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_receive_message_image, null);
		break;
		case 3:view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_send_message_image, null);
		break;	
		case 4:view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_receive_message_voice, null);
		break;	
		case 5:view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_send_message_voice, null);
		break;
		case 8:view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_receive_message_location, null);
		break;
		case 9:view = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_chat_send_message_location, null);
		break;
		}
		ViewHolder holder=new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final IMMessage item=datas.get(position);
		final int type=getItemViewType(position);
		// Set visible on every bind because holders are reused, so the timestamp row shows for
		// every message.
		holder.timelayout.setVisibility(View.VISIBLE);
		// Uses the receive time and falls back to the send time when the receive time is 0: with
		// receiveTime 0 and sendTime 1500000, the label comes from new Date(1500000).
		holder.time.setText(0L==item.getReceiveTime()?DateTools.changeChatTime(new Date(item.getSendTime())):DateTools.changeChatTime(new Date(item.getReceiveTime())));
		Userinfo info=null;
		// Each cast below relies on getItemViewType having matched the content class, e.g. type 0
		// only for TextType, whose content is cast to IMTextMessage. Types 6, 7 and -1 match no
		// case, so only the time is bound and info stays null.
		switch (getItemViewType(position)) {
		case 0:
			final IMTextMessage msg=(IMTextMessage) item.getMsgContent();
			holder.message.setText(msg.getContent());
			// Received rows take the sender's info from the message content.
			info=msg.getInfo();
			// The listener gets the position captured at bind time. It stays current because every
			// change to the list calls notifyDataSetChanged, which rebinds all rows.
			holder.message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});
			holder.message.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					return listener!=null ? listener.onLongClick(item,type) : false;
				}
			});
			break;
		case 1:
			final IMTextMessage msg1=(IMTextMessage) item.getMsgContent();
			holder.message.setText(msg1.getContent());
			// Sent rows show the local user's own info from the IM client.
			info=IMHelper.getIMClient().getUserInfo();
			// Each branch sets both the progress bar and the failure icon, since a reused holder
			// may still show the other state. SENDING shows only the bar, FAILED shows only the
			// icon, and SENT or any other status hides both. Types 3, 5 and 9 repeat this block.
			if(item.getSendStatus() == IMMessage.SendStatus.SENT){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.SENDING){
				holder.pb.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.FAILED){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
			}else{
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}
			holder.message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});
			
			holder.message.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					return listener!=null ? listener.onLongClick(item,type) : false;
				}
			});
			break;
		case 2:
			final IMImageMessage msg2=(IMImageMessage) item.getMsgContent();
			info=msg2.getInfo();
			holder.imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});
			holder.imageview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					return listener!=null ? listener.onLongClick(item,type) : false;
				}
			});
			// Loads the remote URL into the bubble with the shared options, so an empty URL or a
			// failed load shows the placeholder image.
			ImageLoader.getInstance().displayImage(msg2.getRemoteUrl(), holder.imageview, options);
			break;
		case 3:
			final IMImageMessage msg3=(IMImageMessage) item.getMsgContent();
			info=IMHelper.getIMClient().getUserInfo();
			if(item.getSendStatus() == IMMessage.SendStatus.SENT){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.SENDING){
				holder.pb.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.FAILED){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
			}else{
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}
			holder.imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});	
			holder.imageview.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					return listener!=null ? listener.onLongClick(item,type) : false;
				}
			});
			ImageLoader.getInstance().displayImage(msg3.getRemoteUrl(), holder.imageview, options);
			break;
		case 4:
			final IMVoiceMessage msg4=(IMVoiceMessage) item.getMsgContent();
			info=msg4.getInfo();
			// Voice rows register only a tap listener, on the voice icon, and no long-press
			// listener.
			holder.voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});
			// Concatenating with an empty string turns the duration number into text as it is,
			// with no unit or formatting.
			holder.voiceleng.setText(""+msg4.getDuration());
			break;
		case 5:
			final IMVoiceMessage msg5=(IMVoiceMessage) item.getMsgContent();
			holder.voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});
			holder.voiceleng.setText(""+msg5.getDuration());
			info=IMHelper.getIMClient().getUserInfo();
			if(item.getSendStatus() == IMMessage.SendStatus.SENT){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.SENDING){
				holder.pb.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.FAILED){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
			}else{
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}
			break;
		case 8:
			final IMLocationMessage msg8 = (IMLocationMessage) item.getMsgContent();
			info=msg8.getInfo();
			// A null or empty POI falls back to a fixed label instead of blank text.
			holder.location.setText(TextUtils.isEmpty(msg8.getPoi())?"当前位置":msg8.getPoi());
			holder.location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});	
			holder.location.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					return listener!=null ? listener.onLongClick(item,type) : false;
				}
			});
			break;
		case 9:
			final IMLocationMessage msg9 = (IMLocationMessage) item.getMsgContent();
			info=IMHelper.getIMClient().getUserInfo();
			holder.location.setText(TextUtils.isEmpty(msg9.getPoi())?"当前位置":msg9.getPoi());
			holder.location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(listener!=null){
						listener.onClickMsg(item,type,position);
					}
				}
			});	
			holder.location.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					return listener!=null ? listener.onLongClick(item,type) : false;
				}
			});
			if(item.getSendStatus() == IMMessage.SendStatus.SENT){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.SENDING){
				holder.pb.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
			}else if(item.getSendStatus()==IMMessage.SendStatus.FAILED){
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
			}else{
				holder.pb.setVisibility(View.GONE);
				holder.status.setVisibility(View.GONE);
			}
			break;
		}
		// Skipped when no case set info, so the avatar and name are loaded only for types 0 to 5,
		// 8 and 9. The avatar uses the same options as the message images.
		if(info!=null){
			String avater=info.getAvatarUrl();
			String username=info.getUsername();
			ImageLoader.getInstance().displayImage(avater, holder.avatar, options);
			holder.username.setText(username);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Even numbers mean received and odd numbers mean sent, paired by content type: SEND with
		// ImageType gives 3, and RECEIVE with VoiceType gives 4. Any other combination stays -1,
		// which onCreateViewHolder draws with the received text layout.
		int type=-1;
		IMMessage item=datas.get(position);
		if(item.getDirection()==IMDirection.RECEIVE && item.getType()==MessageType.TextType){
			type=0;
		}else if(item.getDirection()==IMDirection.SEND && item.getType()==MessageType.TextType){
			type=1;
		}else if(item.getDirection()==IMDirection.RECEIVE && item.getType()==MessageType.ImageType){
			type=2;
		}else if(item.getDirection()==IMDirection.SEND && item.getType()==MessageType.ImageType){
			type=3;
		}else if(item.getDirection()==IMDirection.RECEIVE && item.getType()==MessageType.VoiceType){
			type=4;
		}else if(item.getDirection()==IMDirection.SEND && item.getType()==MessageType.VoiceType){
			type=5;
		}else if(item.getDirection()==IMDirection.RECEIVE && item.getType()==MessageType.RichTextType){
			type=6;
		}else if(item.getDirection()==IMDirection.SEND && item.getType()==MessageType.RichTextType){
			type=7;
		}else if(item.getDirection()==IMDirection.RECEIVE && item.getType()==MessageType.LocationType){
			type=8;
		}else if(item.getDirection()==IMDirection.SEND && item.getType()==MessageType.LocationType){
			type=9;
		}
		return type;
	}

	public void addItem(IMMessage msg){
		// Appends at the bottom, creating the list if none was given. A null message is ignored.
		if(msg!=null){
			if(datas==null){
				datas=new ArrayList<IMMessage>();
			}
			datas.add(msg);
			notifyDataSetChanged();
		}
	}
	
	public void setDatas(List<IMMessage> msgs){
		// Keeps the caller's list itself, so changes the caller makes to it later show up at the
		// next rebind. Passing null empties the view.
		this.datas=msgs;
		notifyDataSetChanged();
	}
	
	public void addDatastoTop(List<IMMessage> msgs){
		// Inserts the batch as one block at index 0, keeping its order. A null or empty batch
		// changes nothing.
		if(msgs !=null && msgs.size()>0){
			if(datas==null){
				datas=new ArrayList<IMMessage>();
			}
			datas.addAll(0, msgs);
			notifyDataSetChanged();
		}
	}
	
	public int getoldestMsgid(){
		// Returns the id of the message at index 0, which is where addDatastoTop prepends, or -1
		// when the list is null or empty.
		return (datas!=null && datas.size()>0) ? datas.get(0).getMessageId() : -1;
	}
	
	public IMMessage getLastMsg(){
		// Returns the bottom message, where addItem appends, or null when there is none.
		return (datas!=null && datas.size()>0) ? datas.get(getItemCount()-1) : null;
	}

	public void updataSendStatus(int msgid, IMMessage.SendStatus status) {
		// Ids of 0 or less are ignored. Only the first message with a matching id is changed, in
		// place, and the loop stops there; if nothing matches, the list and view are left
		// untouched.
		if (msgid > 0 && datas!=null && datas.size()>0) {
			for (int i=0;i<datas.size();i++) {
				IMMessage item=datas.get(i);
				if(item.getMessageId()==msgid){
					item.setSendStatus(status);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	

	public class ViewHolder extends RecyclerView.ViewHolder{
		TextView message;
		TextView location;
		ProgressBar pb ;
		ImageView status, avatar;
		TextView time;
		LinearLayout timelayout;
		TextView username;
		ImageView voice;
		TextView voiceleng;
		ImageView imageview;
		/**
		 * Every id is looked up whatever layout was inflated, and an id missing from that layout
		 * leaves its field null. onBindViewHolder therefore only touches the fields that belong to
		 * the row's view type.
		 */
		public ViewHolder(View view) {
			super(view);
			location=(TextView) view.findViewById(R.id.locataion);
			pb = (ProgressBar) view.findViewById(R.id.pb_sending);
			status = (ImageView) view.findViewById(R.id.fail_status);
			avatar = (ImageView) view.findViewById(R.id.avatar);
			time=(TextView) view.findViewById(R.id.time);
			timelayout=(LinearLayout) view.findViewById(R.id.time_layout);
			username=(TextView) view.findViewById(R.id.userid);
			voice=(ImageView) view.findViewById(R.id.voice1);
			voiceleng=(TextView) view.findViewById(R.id.voice_length);
			imageview=(ImageView) view.findViewById(R.id.imageview);
			message=(TextView) view.findViewById(R.id.message);
		}
	}
	
	/**
	 * onClickMsg gets the message, its view type from getItemViewType and its adapter position.
	 * The value onLongClick returns is handed back to Android as whether the long press was
	 * consumed.
	 */
	public interface onMessageListener{
		public void onClickMsg(IMMessage msg,int type,int postion);
		public boolean onLongClick(IMMessage msg,int type);
	}
}
