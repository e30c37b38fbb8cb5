/*
 * Runs a chat screen for one conversation, friend or group, chosen from intent extras in onCreate.
 * onCreate fixes conversationType and targetid, and every later IM call uses them. History flows
 * from the message manager into ChatNewAdapter: the latest 20 messages on create, and pages of 20
 * older ones on pull-to-refresh. Outgoing text, image, voice and location sends share one callback
 * pattern: onSuccess adds the message to the adapter, and onSendSuccess or onError marks its
 * status by message id. Incoming messages arrive through a listener registered in onCreate.
 * onDestroy unregisters it and clears the unread state.
 */
package com.obrenia.taoquanzi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.recycler.ChatNewAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.ImageLoading;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.RefreshLayout;
import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onImageMessageCallBack;
import com.gallalia.im.callback.onMessageCallBack;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onReceiveMessageListener;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMImageMessage;
import com.gallalia.im.mode.IMLocationMessage;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.IMUser;
import com.gallalia.im.mode.IMVoiceMessage;
import com.gallalia.im.utils.LogUtils;
import com.gallalia.im.utils.MediaPlayerUtils;
import com.gallalia.im.utils.MediaRecordUtils;

import java.io.File;
import java.util.List;

/**
 * One instance serves as the refresh listener, adapter click listener, text watcher, message
 * receiver, playback-complete callback, record-button touch listener and guide-bar right-click
 * handler.
 */
public class ChatActivityNew extends BaseActivity implements
		RefreshLayout.OnRefreshListener, ChatNewAdapter.onMessageListener,
		TextWatcher, onReceiveMessageListener, MediaPlayerUtils.onIMVoiceComplete, View.OnTouchListener, View.OnClickListener {
	/**
	 * onActivityResult matches on this code to read the location picked in the map screen.
	 */
	public static final int REQUEST_CODE_MAP = 100;
	/**
	 * onCreate checks ConversationKey first, then FriendKey, then GroupKey, and uses the first
	 * extra present.
	 */
	public static final String FriendKey = "friend";
	public static final String GroupKey = "group";
	public static final String ConversationKey = "conversation";
	/**
	 * These fields are filled by ButterKnife.bind in onCreate and nulled by ButterKnife.unbind in
	 * onDestroy, so they must stay non-private.
	 */
	@Bind(R.id.listview)
	RecyclerView listView;
	@Bind(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@Bind(R.id.txt_layout)
	RelativeLayout txtlayout;
	@Bind(R.id.record_layout)
	RelativeLayout recordlayout;
	@Bind(R.id.more_layout)
	LinearLayout moreLayout;
	@Bind(R.id.tv_content)
	EditText txtContent;
	@Bind(R.id.btn_record)
	TextView btn_record;
	@Bind(R.id.btn_send)
	TextView btn_send;
	@Bind(R.id.guide_bar)
	MsgGuideBar guideBar;
	@Bind(R.id.btn_more_a)
	ImageView btn_more;
	@Bind(R.id.emotion_layout)
	LinearLayout emotionLayout;
	@Bind(R.id.iv_loading)
	ImageLoading imageLoading;// 录音时显示
	private ChatNewAdapter adapter;

	private IMConversation conversation;
	private IMUser mFriend;
	private IMGroup mGroup;
	/**
	 * Together these identify the conversation for registration, loading, sending and unread
	 * clearing. They are set once in onCreate and stay null when none of the three extras is
	 * given.
	 */
	private IMConversation.IMConversationType conversationType;
	private String targetid;
	/**
	 * Both are created in onCreate, paused in onPause and released in onDestroy.
	 */
	private MediaPlayerUtils playerUtils;
	private MediaRecordUtils recordUtils;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_new);
		// Binding has to follow setContentView because each required lookup searches the layout
		// just set. Calling it earlier would throw on the first id.
		ButterKnife.bind(this);
		refreshLayout.setOnRefreshListener(this);
		conversation = (IMConversation) getIntent().getSerializableExtra(
				ConversationKey);
		mFriend = (IMUser) getIntent().getSerializableExtra(FriendKey);
		mGroup = (IMGroup) getIntent().getSerializableExtra(GroupKey);
		// An existing conversation takes precedence over a friend, and a friend over a group. For
		// a conversation the title is a fixed label rather than a name.
		if (conversation != null) {
			conversationType = conversation.getType();
			targetid = conversation.getTargetId();
			guideBar.setOnCenterText("会话");
		} else if (mFriend != null) {
			conversationType = IMConversation.IMConversationType.Single;
			targetid = mFriend.getUserid();
			// An empty or null remark name falls back to the user name.
			guideBar.setOnCenterText(TextUtils.isEmpty(mFriend.getRemarkName())
					?mFriend.getUserName():mFriend.getRemarkName());
		} else if(mGroup!=null){
			conversationType = IMConversation.IMConversationType.Group;
			targetid = mGroup.getGroupId();
			guideBar.setOnCenterText(mGroup.getGroupName());
		}else{
			this.finish();
		}
		guideBar.setOnLeftListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChatActivityNew.this.finish();
			}
		});
		guideBar.setOnRightListener(this);

		playerUtils = new MediaPlayerUtils(this);
		recordUtils = new MediaRecordUtils(this);

		// Only the text input row starts visible. The record row and the more panel stay hidden
		// until a button switches them.
		txtlayout.setVisibility(View.VISIBLE);
		recordlayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		// Recording is driven by raw press and release on btn_record rather than by clicks, so
		// that holding the button can start the recorder and letting go can stop it.
		btn_record.setOnTouchListener(this);
		txtContent.addTextChangedListener(this);

		// The listener is keyed by the same type and id that onDestroy passes to
		// unRegisterMessageListener.
		IMHelper.getIMClient().registMessageListener(conversationType,
				targetid, this);
		// The adapter starts with a null list and is filled by the latest-message callback just
		// below.
		adapter = new ChatNewAdapter(this, null, this);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(adapter);
		IMHelper.getIMClient().getMessageManager()
				.getLatestMessage(conversationType, targetid, 20, new onResultCallback<List<IMMessage>>() {

					@Override
					public void onSuccess(List<IMMessage> t) {
						if (adapter != null)
							adapter.setDatas(t);
					}

					@Override
					public void onError(IMClient.IMErrorCode code) {

					}
				});
	}

	/**
	 * Pages backwards from the given oldest message id, 20 at a time. An id of 0 or less means
	 * nothing older is requested, and the spinner is simply stopped. After addDatastoTop, the list
	 * scrolls to t.size()-1, for example position 19 when 20 messages arrive.
	 */
	private void getMoreMessage(int oldestmsgid) {
		if (oldestmsgid > 0)
			IMHelper.getIMClient().getMessageManager()
					.getHistoryMessage(conversationType, targetid, oldestmsgid, 20, new onResultCallback<List<IMMessage>>() {
						@Override
						public void onSuccess(List<IMMessage> t) {
							adapter.addDatastoTop(t);
							if (t != null && t.size() > 0) {
								listView.scrollToPosition(t.size() - 1);
							}
							refreshLayout.setRefreshing(false);
						}

						@Override
						public void onError(IMClient.IMErrorCode code) {

						}
					});
		else
			refreshLayout.setRefreshing(false);
	}

	@OnClick(R.id.btn_voice)
	public void chageVoiceLayout() {
		// Switches to voice input by hiding the keyboard, the text row and both panels, so only
		// the record row shows.
		SystemUtils.hideKeybord(this);
		txtlayout.setVisibility(View.GONE);
		recordlayout.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
	}

	@OnClick(R.id.btn_emotion)
	public void addEmotionLayout() {
		// The more panel is always closed first, so the more and emotion panels are never open
		// together. The emotion panel itself toggles.
		SystemUtils.hideKeybord(this);
		moreLayout.setVisibility(View.GONE);
		if (emotionLayout.getVisibility() == View.VISIBLE) {
			emotionLayout.setVisibility(View.GONE);
		} else {
			emotionLayout.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btn_txt)
	public void chageTextLayout() {
		SystemUtils.hideKeybord(this);
		txtlayout.setVisibility(View.VISIBLE);
		recordlayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
	}

	@OnClick(R.id.btn_more_b)
	public void changeMoreLayout() {
		// This has the same body as changeTMoreLayout. It toggles the more panel and always closes
		// the emotion panel.
		SystemUtils.hideKeybord(this);
		emotionLayout.setVisibility(View.GONE);
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btn_more_a)
	public void changeTMoreLayout() {
		SystemUtils.hideKeybord(this);
		emotionLayout.setVisibility(View.GONE);
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btn_send)
	public void sendText() {
		// The field is cleared right after the send starts. The callbacks refer to the message by
		// its id and object, not by the field, so clearing early does not affect status updates.
		String text = txtContent.getText().toString();
		
		IMHelper.getIMClient().getMessageManager()
				.sendTextMessage(conversationType, targetid, text, null, new onMessageCallBack<IMMessage>() {

							@Override
							public void onSuccess(IMMessage t) {
								if (adapter != null) {
									adapter.addItem(t);
								}
							}

							@Override
							public void onError(int msgId, IMClient.IMErrorCode code) {
								ToastUtils.show(ChatActivityNew.this, "发送失败");
								if (adapter != null) {
									adapter.updataSendStatus(msgId,
											IMMessage.SendStatus.FAILED);
								}
							}

							@Override
							public void onSendSuccess(int msgId) {
								if (adapter != null) {
									adapter.updataSendStatus(msgId,IMMessage.SendStatus.SENT);
								}
							}
						});

		txtContent.setText("");
	}

	@OnClick(R.id.btn_image)
	public void sendImage() {
		// Always sends the fixed file temper_photo_cut.jpg from the external storage root, so
		// whatever image was last written there is the one sent.
		File f = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/temper_photo_cut.jpg");
		IMHelper.getIMClient().getMessageManager()
				.sendImageMessage(conversationType, targetid, f, null, new onImageMessageCallBack<IMMessage>() {
					@Override
					public void onSuccess(IMMessage t) {
						if (adapter != null)
							adapter.addItem(t);
					}

					@Override
					public void onSendSuccess(int msgId) {
						if (adapter != null) {
							adapter.updataSendStatus(msgId, IMMessage.SendStatus.SENT);
						}
					}

					@Override
					public void onError(int msgId, IMClient.IMErrorCode code) {
						ToastUtils.show(ChatActivityNew.this, "发送失败");
						if (adapter != null) {
							adapter.updataSendStatus(msgId, IMMessage.SendStatus.FAILED);
						}
					}

					@Override
					public void onProgress(IMMessage msg, int progress) {
						LogUtils.showLog(true, "msgid=" + msg.getMessageId()
								+ "," + progress + "%");
					}
				});
	}

	@OnClick(R.id.btn_location)
	public void sendLocation() {
		// Nothing is sent here. The location message goes out from onActivityResult once the map
		// screen returns RESULT_OK.
		Intent i = new Intent(this, BaiduMapActivity.class);
		startActivityForResult(i, REQUEST_CODE_MAP);
	}

	@OnClick(R.id.btn_takepic)
	public void sendTakePicture() {
	}

	/**
	 * len is the recording length in whole seconds, computed in onTouch from the recorder's
	 * millisecond time.
	 */
	private void sendVoice(File f, int len) {
		IMHelper.getIMClient().getMessageManager()
				.sendVoiceMessage(conversationType, targetid, f, len,null, new onMessageCallBack<IMMessage>() {
					@Override
					public void onSuccess(IMMessage t) {
						if (adapter != null)
							adapter.addItem(t);
					}

					@Override
					public void onSendSuccess(int msgId) {
						if (adapter != null) {
							adapter.updataSendStatus(msgId, IMMessage.SendStatus.SENT);
						}
					}

					@Override
					public void onError(int msgId, IMClient.IMErrorCode code) {
						ToastUtils.show(ChatActivityNew.this, "发送失败");
						if (adapter != null) {
							adapter.updataSendStatus(msgId, IMMessage.SendStatus.FAILED);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		IMHelper.getIMClient().unRegisterMessageListener(conversationType, targetid);
		playerUtils.onDestroy();
		recordUtils.onDestroy();
		IMHelper.getIMClient().clearMessageUnreadStatus(conversationType,targetid,new onOptionCallback() {

			@Override
			public void onSuccess() {
				if (adapter != null && conversation != null) {
					IMMessage lastMsg = adapter.getLastMsg();
					if (lastMsg != null
							&& lastMsg.getMessageId() != conversation
									.getLatestMessageId()) {
						Intent i = new Intent(
								"Updata_Conversation");
						i.putExtra("msg", lastMsg);
						sendBroadcast(i);
					}
				}
			}

			@Override
			public void onError(IMClient.IMErrorCode code) {
				
			}
		});
	}

	@Override
	protected void onPause() {
		// Forwards the pause to the player and the recorder each time this screen leaves the
		// foreground.
		super.onPause();
		playerUtils.onPause();
		recordUtils.onPause();
	}

	@Override
	public void complete(long duration) {
		ToastUtils.showLong(this, "完成播放");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 点击录音
			// 判断SD卡是否正常挂载
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) { // 如果SD卡不存在或无法使用
				LogUtils.showLog(true, "不支持sd卡");
				break;
			}
			btn_record.setPressed(true);
			recordUtils.startRecord(Environment.getExternalStorageDirectory()
					.getPath() + "/luyin.amr");
			imageLoading.setVisibility(View.VISIBLE);
			return true;
		case MotionEvent.ACTION_UP:
			imageLoading.setVisibility(View.GONE);
			btn_record.setPressed(false);
			// A file that exists is sent as a voice message. Otherwise isEnough separates a
			// too-short recording from a failed one, and neither case sends anything.
			File f = recordUtils.stopRecord();
			if (f != null && f.exists()) {
				long temp = recordUtils.getRecordTime();
				LogUtils.showLog(true, "录音成功 time="+temp);
				// The recorder's time value in milliseconds is converted to whole seconds
				// before it is sent as the voice length: a value of 8000 is sent as 8. The long
				// is narrowed to int only after the division.
				sendVoice(f, (int) (temp / 1000));
			} else if(!recordUtils.isEnough()){
				LogUtils.showLog(true, "录音 时间不够");
			}else {
				LogUtils.showLog(true, "录音 失败");
			}
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			btn_send.setVisibility(View.VISIBLE);
			btn_more.setVisibility(View.GONE);
		} else {
			btn_send.setVisibility(View.GONE);
			btn_more.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onReceived(IMMessage msg) {
		if (msg.getMsgContent() instanceof IMVoiceMessage) {
			LogUtils.showLog(true, "收到语音");
		}
		adapter.addItem(msg);
	}

	@Override
	public void onClickMsg(IMMessage msg, int MsgType, int position) {
		if (MsgType == 4 || MsgType == 5) {// 播放语音
			IMVoiceMessage item = (IMVoiceMessage) msg.getMsgContent();
			playerUtils.palyMedia(Uri.parse(item.getUrl()), this);
		} else if (MsgType == 2
				|| MsgType == 3) {
			IMImageMessage msgContent = (IMImageMessage) msg
					.getMsgContent();
			ToastUtils.show(this, "点击大图");

		} else if (MsgType == 8
				|| MsgType == 9) {
			IMLocationMessage item = (IMLocationMessage) msg
					.getMsgContent();
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("latitude", item.getLatitude());
			intent.putExtra("longitude", item.getLongitude());
			intent.putExtra("address", item.getPoi());
			startActivity(intent);
		} else if (MsgType == 0
				|| MsgType == 1) {
			IMTextMessage msgContent = (IMTextMessage) msg
					.getMsgContent();
			ToastUtils.show(this, "点击文本");
		}
	}

	@Override
	public boolean onLongClick(IMMessage msg, int MsgType) {
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		ToastUtils.show(this, "加载之前的数据");
		if (adapter != null) {
			getMoreMessage(adapter.getoldestMsgid());
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_MAP) {
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				if (!TextUtils.isEmpty(locationAddress)) {
					SystemUtils.hideKeybord(this);
					emotionLayout.setVisibility(View.GONE);
					sendBaiduLociation(longitude, latitude, locationAddress);
				} else {
					ToastUtils.show(this, "无法获取到您的位置信息！");
				}
			}
		}
	}
	/**
	 * Takes longitude before latitude, while sendLocationMessage takes latitude first, so the two
	 * are swapped in the call below. Keep both orders in step when changing either one.
	 */
	private void sendBaiduLociation(double longitude,double latitude,String address){
		
		IMHelper.getIMClient().getMessageManager().sendLocationMessage(conversationType, targetid, latitude, longitude, address, null, null, new onMessageCallBack<IMMessage>() {
			@Override
			public void onSuccess(IMMessage t) {
				if (adapter != null) {
					adapter.addItem(t);
				}
			}

			@Override
			public void onSendSuccess(int msgId) {
				if (adapter != null) {
					adapter.updataSendStatus(msgId, IMMessage.SendStatus.SENT);
				}
			}

			@Override
			public void onError(int msgId, IMClient.IMErrorCode code) {
				ToastUtils.show(ChatActivityNew.this, "发送失败");
				if (adapter != null) {
					adapter.updataSendStatus(msgId, IMMessage.SendStatus.FAILED);
				}
			}
		});
	}

}
