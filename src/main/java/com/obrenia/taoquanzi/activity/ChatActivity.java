/*
 * Runs a single chat screen whose target comes from the launching intent: a conversation, a friend
 * or a group. onCreate derives conversationType and targetid from it, and that pair is used for
 * every IM client call afterwards: listener registration, loading, sending, deleting and unread
 * clearing. Messages reach ChatAdapter from three sources: the latest page loaded at start, older
 * pages fetched when the list is scrolled back to its top, and live messages pushed to onReceived.
 * Every text, voice, image and location send follows one callback pattern: onSuccess appends the
 * message, then onSendSuccess or onError sets its status by id. The input area switches between
 * text, recording, emoji and more panels by toggling visibility.
 */
package com.obrenia.taoquanzi.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.util.SystemUtils;
import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ChatAdapter;
import com.obrenia.taoquanzi.adapter.ExpressionAdapter;
import com.obrenia.taoquanzi.adapter.ExpressionPagerAdapter;
import com.obrenia.taoquanzi.adapter.ListWithoutHeadAdapter;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.im.IMHelper;
import com.obrenia.taoquanzi.utils.PicturePickUtils;
import com.obrenia.taoquanzi.utils.SmileUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.ImageLoading;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ExpandGridView;
import com.obrenia.taoquanzi.widget.ListWithoutHeadDialog;
import com.obrenia.taoquanzi.widget.WaittingDialog;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：聊天界面
 */
public class ChatActivity extends BaseActivity implements ChatAdapter.onClickMessageListener, AbsListView.OnScrollListener, TextWatcher, onReceiveMessageListener, MediaPlayerUtils.onIMVoiceComplete, View.OnTouchListener, View.OnClickListener {

	/**
	 * Backs the list view; every load, send and receive path adds to it. It also tracks which
	 * voice message is playing through setPlayingId, where -1 means none.
	 */
	private ChatAdapter adapter;

	/**
	 * Request code for the location picker; onActivityResult reads latitude, longitude and address
	 * extras from its result.
	 */
	public static final int REQUEST_CODE_MAP = 100;


	@Bind(R.id.listview)
	ListView listView;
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
	ImageLoading imageLoading;
	@Bind(R.id.emotion_vpager)
	ViewPager emotion_vpager;
	private View headerView;
	/**
	 * Intent extra keys. onCreate checks them in order, so a conversation extra wins over a
	 * friend, and a friend wins over a group.
	 */
	public static final String FriendKey = "friend";
	public static final String GroupKey = "group";
	public static final String ConversationKey = "conversation";


	private MediaPlayerUtils playerUtils;
	private MediaRecordUtils recordUtils;
	/**
	 * First visible list position seen by the previous onScroll call, used to detect a move up to
	 * position 0.
	 */
	private int lastItem = 0;

	private IMUser mFriend;
	private IMGroup mGroup;
	private IMConversation conversation;

	/**
	 * Together with targetid, identifies the chat in every IM client call. Both stay null when
	 * none of the three extras was supplied.
	 */
	private IMConversation.IMConversationType conversationType;

	private String targetid;

	private PicturePickUtils picturePickUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ButterKnife.bind(this);
		picturePickUtils = new PicturePickUtils();
		conversation = (IMConversation) getIntent().getSerializableExtra(ConversationKey);
		mFriend = (IMUser) getIntent().getSerializableExtra(FriendKey);
		mGroup = (IMGroup) getIntent().getSerializableExtra(GroupKey);

		// Titles fall back to a fixed label when the conversation title is empty, and to the user
		// name when the friend has no remark name.
		if (conversation != null) {
			conversationType = conversation.getType();
			targetid = conversation.getTargetId();
			guideBar.setOnCenterText(TextUtils.isEmpty(conversation.getTitle()) ? "会话" : conversation.getTitle());
		} else if (mFriend != null) {
			conversationType = IMConversation.IMConversationType.Single;
			targetid = mFriend.getUserid();
			guideBar.setOnCenterText(TextUtils.isEmpty(mFriend.getRemarkName()) ? mFriend.getUserName() : mFriend.getRemarkName());
		} else if (mGroup != null) {
			conversationType = IMConversation.IMConversationType.Group;
			targetid = mGroup.getGroupId();
			guideBar.setOnCenterText(mGroup.getGroupName());
		} else {
			// Without any of the three extras there is no chat target, so the activity closes
			// itself.
			finish();
		}

		guideBar.setOnLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The activity itself is the right-side listener; its onClick is empty.
		guideBar.setOnRightListener(this);


		playerUtils = new MediaPlayerUtils(this);

		recordUtils = new MediaRecordUtils(this);
		// Starts in text mode with the recording and more panels hidden; onTextChanged later swaps
		// the send and more buttons.
		txtlayout.setVisibility(View.VISIBLE);
		recordlayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		// Recording is driven by press and release on btn_record, handled in onTouch.
		btn_record.setOnTouchListener(this);

		txtContent.addTextChangedListener(this);
		txtContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreLayout.setVisibility(View.GONE);
				emotionLayout.setVisibility(View.GONE);
			}
		});
		// Registered under the same type and id that onDestroy passes to
		// unRegisterMessageListener.
		IMHelper.getIMClient().registMessageListener(conversationType, targetid, this);
		adapter = new ChatAdapter(this, null, this);
		// The header serves as the history loading row. It starts hidden with a negative top
		// padding equal to its height, and onScroll reveals it when a load begins.
		headerView = getLayoutInflater().inflate(R.layout.item_chat_head_view, null);
		headerView.setVisibility(View.GONE);
		headerView.setPadding(0, -headerView.getHeight(), 0, 0);
		// Added before setAdapter and marked non-selectable. It shifts list positions by one, so
		// position 0 is the header.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// Touching the list dismisses the keyboard and both panels; returning false lets the list
		// keep scrolling normally.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SystemUtils.hideKeybord(ChatActivity.this);
				moreLayout.setVisibility(View.GONE);
				emotionLayout.setVisibility(View.GONE);
				return false;
			}
		});
		initEmotion();

		// Loads the newest PAGE_SIZE (20) messages. Errors are ignored, which leaves the list
		// empty.
		IMHelper.getIMClient().getMessageManager().getLatestMessage(conversationType, targetid, PAGE_SIZE, new onResultCallback<List<IMMessage>>() {
			@Override
			public void onSuccess(List<IMMessage> t) {
				if (adapter != null) {
					adapter.addDatas(t);
				}
			}

			@Override
			public void onError(IMClient.IMErrorCode code) {

			}
		});
	}

	/**
	 * 初始化表情布局
	 */
	private void initEmotion() {
		// Example: with 35 emoji, pagesize is ceil(35 / 20.0) = 2, giving one grid of 20 and one
		// of 15, each followed by the delete key.
		int getSum = SmileUtils.getSize();
		// reslist has to be filled before getGridChildView runs, because each page slices it.
		reslist = getExpressionRes(getSum);
		// 总的页数
		int pagesize = (int) Math.ceil(getSum / 20.0F);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < pagesize; i++) {
			views.add(getGridChildView(i));
		}
		ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter(views);
		emotion_vpager.setAdapter(expressionPagerAdapter);

	}

	private List<String> reslist;

	/**
	 * 获取表情资源名列表
	 */
	public List<String> getExpressionRes(int getSum) {
		// Names run ee_1 through ee_getSum. The grid click handler looks each one up as a public
		// static field of SmileUtils by reflection.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}


	/**
	 * 向vpager中添加view
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// A page whose first index lies past the end of the list yields null instead of a grid.
		if (i * PAGE_SIZE > reslist.size() - 1) {
			view = null;
		} else {
			// The last page takes whatever remains. Example with 35 names: page 1 starts at 20,
			// and (1 + 1) * 20 = 40 exceeds 34, so it takes sublist 20 to 35, which is fifteen
			// names.
			if ((i + 1) * PAGE_SIZE > reslist.size() - 1) {
				list.addAll(reslist.subList(i * PAGE_SIZE, reslist.size()));
			} else {
				list.addAll(reslist.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE));
			}

			// The delete key is appended as the final cell of every page.
			list.add("delete_expression");
			final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
			gv.setAdapter(expressionAdapter);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// position indexes this page's own list, so the last position always yields
					// the delete key.
					String filename = expressionAdapter.getItem(position);
					// Any failure of the reflective lookup lands in the empty catch below, so an
					// unknown name leaves the text unchanged.
					try {
						if (filename != "delete_expression") {// 不是删除键，显示表情
							// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
							Class clz = Class.forName("com.obrenia.taoquanzi.utils.SmileUtils");
							// The name resolves to a static String field. Its value is turned into
							// a spannable carrying the emoji image and appended to the end of the
							// text.
							Field field = clz.getField(filename);
							txtContent.append(SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
						} else {// 删除文字或者表情
							if (!TextUtils.isEmpty(txtContent.getText())) {

								// Deletion works backward from the cursor. If the text between the
								// last '[' before the cursor and the cursor is a known emoji key,
								// the whole key goes in one step; otherwise one character goes.
								// With the cursor at 0, nothing is deleted.
								int selectionStart = txtContent.getSelectionStart();// 获取光标的位置
								if (selectionStart > 0) {
									String body = txtContent.getText().toString();
									String tempStr = body.substring(0, selectionStart);
									int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
									if (i != -1) {
										CharSequence cs = tempStr.substring(i, selectionStart);
										if (SmileUtils.containsKey(cs.toString()))
											txtContent.getEditableText().delete(i, selectionStart);
										else
											txtContent.getEditableText().delete(selectionStart - 1, selectionStart);
									} else {
										txtContent.getEditableText().delete(selectionStart - 1, selectionStart);
									}
								}
							}

						}
					} catch (Exception e) {
					}

				}
			});
		}

		return view;
	}

	/**
	 * Shared page size: the number of messages per history load and the number of emoji per grid
	 * page, matching the 20.0F divisor in initEmotion.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Ids of 0 or below skip the request entirely.
	 */
	private void getMoreMessage(int oldestmsgid) {
		if (oldestmsgid > 0) {
			IMHelper.getIMClient().getMessageManager().getHistoryMessage(conversationType, targetid, oldestmsgid, PAGE_SIZE, new onResultCallback<List<IMMessage>>() {
				@Override
				public void onSuccess(List<IMMessage> t) {
					adapter.addDatas(t);
					// Both outcomes hide the header again. This re-arms the trigger in onScroll,
					// which only fires while the header is GONE.
					if (headerView.getVisibility() == View.VISIBLE) {
						headerView.setVisibility(View.GONE);
						headerView.setPadding(0, -headerView.getHeight(), 0, 0);
					}
				}

				@Override
				public void onError(IMClient.IMErrorCode code) {
					if (headerView.getVisibility() == View.VISIBLE) {
						headerView.setVisibility(View.GONE);
						headerView.setPadding(0, -headerView.getHeight(), 0, 0);
					}
				}
			});
		}

	}

	/**
	 * 切换成录音布局
	 */
	@OnClick(R.id.btn_voice)
	public void chageVoiceLayout() {
		// Voice mode hides the keyboard, the text row and both panels, leaving the record button.
		SystemUtils.hideKeybord(this);
		txtlayout.setVisibility(View.GONE);
		recordlayout.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示或隐藏表情布局
	 */
	@OnClick(R.id.btn_emotion)
	public void addEmotionLayout() {
		SystemUtils.hideKeybord(this);
		// The emoji and more panels exclude each other: toggling one always hides the other first.
		moreLayout.setVisibility(View.GONE);
		if (emotionLayout.getVisibility() == View.VISIBLE) {
			emotionLayout.setVisibility(View.GONE);
		} else {
			emotionLayout.setVisibility(View.VISIBLE);
		}
	}

	// 切换到文字布局。
	@OnClick(R.id.btn_txt)
	public void chageTextLayout() {
		SystemUtils.hideKeybord(this);
		txtlayout.setVisibility(View.VISIBLE);
		recordlayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
	}

	/**
	 * 更多按钮
	 */
	@OnClick(R.id.btn_more_b)
	public void changeMoreLayout() {
		SystemUtils.hideKeybord(this);
		emotionLayout.setVisibility(View.GONE);
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * 更多按钮
	 */
	@OnClick(R.id.btn_more_a)
	public void changeTMoreLayout() {
		// Same toggle as changeMoreLayout, reached from btn_more_a, the button that onTextChanged
		// shows while the input is empty.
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
		// Sends whatever is in the box. The send button is only visible while the box is
		// non-empty, per onTextChanged.
		String text = txtContent.getText().toString();
		IMHelper.getIMClient().getMessageManager().sendTextMessage(conversationType, targetid, text, null, new onMessageCallBack<IMMessage>() {
			// onSuccess supplies the message to show. The later onSendSuccess or onError callbacks
			// refer to it only by msgid, to mark it SENT or FAILED.
			@Override
			public void onSuccess(IMMessage t) {
				if (adapter != null) {
					adapter.addItem(t);
				}
			}

			@Override
			public void onError(int msgid, IMClient.IMErrorCode code) {
				ToastUtils.show(ChatActivity.this, "发送失败");
				if (adapter != null) {
					adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
				}
			}

			@Override
			public void onSendSuccess(int msgid) {
				if (adapter != null) {
					adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
				}
			}
		});
		// Clearing the box fires onTextChanged, which hides send and shows more again. This runs
		// as soon as the call is issued, not after delivery.
		txtContent.setText("");
	}


	/**
	 * 从相册选择图片
	 */
	@OnClick(R.id.btn_image)
	public void selectGrallyPhoto() {
		picturePickUtils.selectPicFromLocal(this, null);
	}


	/**
	 * 发送图片
	 */

	private void sendImage(File file) {
		// A null or missing file is reported with a toast, and nothing is sent.
		if (file != null && file.exists()) {
			IMHelper.getIMClient().getMessageManager().sendImageMessage(conversationType, targetid, file, null, new onImageMessageCallBack<IMMessage>() {

				@Override
				public void onSuccess(IMMessage t) {
					if (adapter != null) {
						adapter.addItem(t);
					}
				}

				@Override
				public void onSendSuccess(int msgid) {
					if (adapter != null) {
						adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
					}
				}

				@Override
				public void onError(int msgid, IMClient.IMErrorCode code) {
					ToastUtils.show(ChatActivity.this, "发送失败");
					if (adapter != null) {
						adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
					}
				}

				@Override
				public void onProgress(IMMessage msg, int progress) {

					// Upload progress is only logged.
					LogUtils.showLog(true, "msgid=" + msg.getMessageId() + "," + progress + "%");
				}
			});
		} else {
			ToastUtils.show(this, "发送图片不存在");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled picker does nothing.
		if (resultCode == RESULT_OK) {
			// Both picture request codes take the same path: resolve the file through
			// picturePickUtils, send it, then close the more panel.
			if (requestCode == 102) {
				File file = picturePickUtils.getPictureFile(this, null, requestCode, data);
				sendImage(file);
				moreLayout.setVisibility(View.GONE);
			} else if (requestCode == 101) {
				File file = picturePickUtils.getPictureFile(this, null, requestCode, data);
				sendImage(file);
				moreLayout.setVisibility(View.GONE);
			} else if (requestCode == REQUEST_CODE_MAP) {
				// Coordinates default to 0.0 when absent. Only an empty address rejects the
				// result; the coordinates do not.
				double latitude = data.getDoubleExtra("latitude", 0.0);
				double longitude = data.getDoubleExtra("longitude", 0.0);
				String locationAddress = data.getStringExtra("address");
				if (!TextUtils.isEmpty(locationAddress)) {
					SystemUtils.hideKeybord(this);
					emotionLayout.setVisibility(View.GONE);
					// The argument order here is longitude first, then latitude.
					sendBaiduLociation(longitude, latitude, locationAddress);
				} else {
					ToastUtils.show(this, "无法获取到您的位置信息！");
				}
			}

		}
	}

	/**
	 * 选择位置
	 */
	@OnClick(R.id.btn_location)
	public void sendLocation() {
		startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);

	}

	/**
	 * Parameters arrive as longitude, latitude, but sendLocationMessage receives latitude before
	 * longitude.
	 */
	private void sendBaiduLociation(double longitude, double latitude, String address) {
		IMHelper.getIMClient().getMessageManager().sendLocationMessage(conversationType, targetid, latitude, longitude, address, null, null, new onMessageCallBack<IMMessage>() {
			@Override
			public void onSuccess(IMMessage t) {
				if (adapter != null) {
					adapter.addItem(t);
				}
			}

			@Override
			public void onSendSuccess(int msgid) {
				if (adapter != null) {
					adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
				}
			}

			@Override
			public void onError(int msgid, IMClient.IMErrorCode code) {
				ToastUtils.show(ChatActivity.this, "发送失败");
				if (adapter != null) {
					adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
				}
			}
		});
	}

	/**
	 * 拍摄照片
	 */
	@OnClick(R.id.btn_takepic)
	public void selectTakePicture() {


		picturePickUtils.selectPicFromCamera(this, null);


	}

	/**
	 * 发送语音
	 */
	private void sendVoice(File file, final int time) {
		// time is the recording length in whole seconds, as computed in onTouch.
		IMHelper.getIMClient().getMessageManager().sendVoiceMessage(conversationType, targetid, file, time, null, new onMessageCallBack<IMMessage>() {

			@Override
			public void onSuccess(IMMessage t) {
				if (adapter != null) {
					adapter.addItem(t);
				}
			}

			@Override
			public void onSendSuccess(int msgid) {
				if (adapter != null) {
					adapter.updataSendStatus(msgid, IMMessage.SendStatus.SENT);
				}
			}

			@Override
			public void onError(int msgid, IMClient.IMErrorCode code) {
				ToastUtils.show(ChatActivity.this, "发送失败");
				if (adapter != null) {
					adapter.updataSendStatus(msgid, IMMessage.SendStatus.FAILED);
				}
			}
		});


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding nulls the view fields. The same type and id used in onCreate then remove the
		// message listener before the player and recorder are released.
		ButterKnife.unbind(this);
		IMHelper.getIMClient().unRegisterMessageListener(conversationType, targetid);
		playerUtils.onDestroy();
		recordUtils.onDestroy();
		// Once unread status is cleared, and only when the screen was opened from a conversation,
		// a REFLESH_MESSAGE_NEWEST event carrying the last shown message is posted if its id
		// differs from the conversation's latest id.
		IMHelper.getIMClient().clearMessageUnreadStatus(conversationType, targetid, new onOptionCallback() {
			@Override
			public void onSuccess() {
				if (adapter != null && conversation != null) {
					IMMessage msg = adapter.getLastMsg();
					if (msg != null) {
						if (msg.getMessageId() != conversation.getLatestMessageId()) {
							EventBus.getDefault().post(new BaseEvent(EventUtils.REFLESH_MESSAGE_NEWEST, msg));
						}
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
		// Pausing stops playback and recording and clears the playing marker to -1.
		super.onPause();
		playerUtils.onPause();
		recordUtils.onPause();
		adapter.setPlayingId(-1);
	}

	@Override
	public void complete(long time) {
		// Called when playback finishes, because onClickMsg passes this activity to palyMedia as
		// the completion listener.
		adapter.setPlayingId(-1);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true only for a press while external storage is mounted, or for any release.
		boolean resTouch = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					btn_record.setPressed(true);
					// Every recording is written to the same file in the external storage root,
					// replacing the previous one.
					recordUtils.startRecord(Environment.getExternalStorageDirectory().getPath() + "/luyin.amr");
					imageLoading.setVisibility(View.VISIBLE);
					resTouch = true;
				} else {
					LogUtils.showLog(true, "不支持sd卡");
				}
				break;
			case MotionEvent.ACTION_UP:
				resTouch = true;
				imageLoading.setVisibility(View.GONE);
				btn_record.setPressed(false);

				File res = recordUtils.stopRecord();
				// When no file results, the log tells a failed recording from a too-short one
				// using isEnough.
				if (res != null && res.exists()) {
					long temp = recordUtils.getRecordTime();
					LogUtils.showLog(true, "录音成功 time=" + temp);
					// The record time in milliseconds is converted to whole seconds. For example,
					// 8000 becomes 8.
					sendVoice(res, (int) (temp / 1000));
				} else {
					if (recordUtils.isEnough()) {
						LogUtils.showLog(true, "录音 失败");
					} else {
						LogUtils.showLog(true, "录音 时间不够");
					}
				}
				break;
		}
		return resTouch;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty box shows the more button in place of send, so an empty message cannot be sent
		// from the button.
		if (TextUtils.isEmpty(s)) {
			btn_send.setVisibility(View.GONE);
			btn_more.setVisibility(View.VISIBLE);

		} else {
			btn_send.setVisibility(View.VISIBLE);
			btn_more.setVisibility(View.GONE);

		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onReceived(IMMessage msg) {
		// Every received message is appended; voice messages are also logged.
		if (msg.getMsgContent() instanceof IMVoiceMessage) {
			LogUtils.showLog(true, "收到语音");
		}
		adapter.addItem(msg);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		LogUtils.showLog(true, "--> scrollState = " + scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		LogUtils.showLog(true, "--> firstVisibleItem = " + firstVisibleItem + " ," + "visibleItemCount = " + visibleItemCount + " ,totalItemCount=" + totalItemCount);

		// History loads when the top row becomes visible after a scroll from further down.
		// Example: previous first item 3 and now 0 gives 3 - 0 > 0; if the header is GONE, it is
		// shown and messages older than adapter.getoldestMsgid() are requested. Staying at 0 gives
		// 0 - 0, so repeated callbacks do not reload.
		if (firstVisibleItem==0) {
			if (lastItem - firstVisibleItem > 0) {
				if (View.GONE == headerView.getVisibility()) {
					headerView.setVisibility(View.VISIBLE);
					headerView.setPadding(0, 0, 0, 0);
					LogUtils.showLog(true, "--> load historys msg");
					getMoreMessage(adapter.getoldestMsgid());
				}
			}
		}
		// Saved for comparison in the next callback.
		lastItem = firstVisibleItem;
	}


	@Override
	public void onClickMsg(IMMessage msg, int type, int position) {
		// type values come from ChatAdapter, and each pair of values is handled alike.
		if (2 == type || 3 == type) {//图片
			ToastUtils.show(this, "点击大图");
			IMImageMessage msgContent = (IMImageMessage) msg.getMsgContent();
		} else if (4 == type || 5 == type) {
			//语音
			adapter.setPlayingId(msg.getMessageId());
			// The playing marker is set first, then reset to -1 by complete or onPause.
			IMVoiceMessage content = (IMVoiceMessage) msg.getMsgContent();
			playerUtils.palyMedia(Uri.parse(content.getUrl()), this);
		} else if (8 == type || 9 == type) {
			//地理位置
			IMLocationMessage item = (IMLocationMessage) msg.getMsgContent();
			// The map screen is reused for viewing and opened with the same extra keys that
			// onActivityResult reads back.
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("latitude", item.getLatitude());
			intent.putExtra("longitude", item.getLongitude());
			intent.putExtra("address", item.getPoi());
			startActivity(intent);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked. On a grant, the matching pick action is retried;
		// a denial shows a toast.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				//拍照的权限
				case 101:
					picturePickUtils.selectPicFromCamera(this, null);
					break;
				//相册的权限.
				case 102:
					picturePickUtils.selectPicFromLocal(this, null);
					break;

			}

		} else {
			ToastUtils.show(ChatActivity.this, "请允许该权限");
		}

	}

	@Override
	public void onReSendMsg(IMMessage msg, int type, int position) {

	}

	@Override
	public boolean onLongMsg(final IMMessage msg, int type, final int position) {
		// The options vary by type: 删除 and 转发 always appear, and 复制 only for types 0 and 1. That
		// restriction is what lets the copy branch cast the content to IMTextMessage.
		final ListWithoutHeadDialog dialogBuilder = ListWithoutHeadDialog.getInstance(ChatActivity.this);
		//选择操作
		ArrayList<String> strings = new ArrayList<>();
		strings.add("删除");
		if (type == 0 || 1 == type) {
			strings.add("复制");
		}
		strings.add("转发");

		dialogBuilder.setMyDialogListAdapter(new ListWithoutHeadAdapter(this, strings));
		dialogBuilder.setMyDialogListViewListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Options are matched by their label text, so these strings have to equal the ones
				// added above.
				String option = (String) parent.getItemAtPosition(position);
				if ("删除".equals(option)) {
					// 删除消息
					WaittingDialog.showDialog(ChatActivity.this, getString(R.string.waitting_del), false, null);
					// deleteMessage takes an array of ids. A one-element array deletes just this
					// message, using the message's own type and target.
					int[] ids = new int[1];
					ids[0] = msg.getMessageId();
					IMHelper.getIMClient().getMessageManager().deleteMessage(msg.getConversationType(), msg.getTargetId(), ids, new onOptionCallback() {
						@Override
						public void onError(IMClient.IMErrorCode code) {
							// The waiting dialog is dismissed on both outcomes; the adapter drops
							// the message only after deletion succeeds.
							WaittingDialog.dismiss();
							ToastUtils.show(ChatActivity.this, "删除失败，请重试");
						}

						@Override
						public void onSuccess() {
							WaittingDialog.dismiss();
							adapter.remove(msg);
						}
					});
				} else if ("复制".equals(option)) {
					// 复制消息
					IMTextMessage textMessage = (IMTextMessage) msg.getMsgContent();
					// The content is converted with SmileUtils first, and the resulting spannable
					// goes to the clipboard as plain text labeled chat.
					Spannable span = SmileUtils.getSmiledText(ChatActivity.this, textMessage.getContent());
					ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("chat", span);
					clip.setPrimaryClip(clipData);
				}
			}
		}).isCancelable(true).isCancelableOnTouchOutside(true).show();

		// Returns true whether or not an option is later chosen.
		return true;
	}

	@Override
	public void onClickAvatar(String senderId) {

	}

	@Override
	public void onClick(View v) {

	}
}
