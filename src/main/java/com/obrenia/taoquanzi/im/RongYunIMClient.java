package com.obrenia.taoquanzi.im;

import android.content.Context;

import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.gallalia.im.IMClient;
import com.gallalia.im.IMConversationManager;
import com.gallalia.im.IMGroupManager;
import com.gallalia.im.IMMessageManager;
import com.gallalia.im.cache.IMDbCacheManager;
import com.gallalia.im.cache.IMFileCacheManager;
import com.gallalia.im.callback.InfoProxyListener;
import com.gallalia.im.callback.onConnectCallback;
import com.gallalia.im.callback.onConnectionStatusListener;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onReceiveMessageListener;
import com.gallalia.im.callback.onReceivePushMessageListener;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.callback.onUnreadCountChangeListener;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.IMNotifier;
import com.gallalia.im.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The IMClient over the IM cloud SDK: it connects, hands the connected RongIMClient to the
 * message, conversation and group managers, and passes every received message to the listener of
 * its conversation and to the page listeners, or, when no page shows that conversation, to the
 * notifier; after each it tells the unread-count listeners the new total.
 */
public class RongYunIMClient implements IMClient {

	private Context mContext;
	private Userinfo userInfo;
	private RongIMClient client;
	private String currentUserId;
	private String token;
	private IMConnectStatus connectStatus = IMConnectStatus.DISCONNECTED;
	private boolean isDebug = false;

	private IMNotifier imNotifier;
	private IMFileCacheManager fileCacheManager;
	private IMDbCacheManager dbCacheManager;
	private IMConversationManager conversationManager;
	private ConversationManager rongConversationManager;
	private MessageManager messageManager;
	private GroupManager groupManager;
	private InfoProxyListener userInfoProxy;
	private onConnectionStatusListener connectionStatusListener;

	private final List<onReceiveMessageListener> pageListeners = new ArrayList<>();
	/** One listener per conversation, keyed by type and target. */
	private final HashMap<String, onReceiveMessageListener> messageListeners = new HashMap<>();
	private final List<onUnreadCountChangeListener> unreadCountListeners = new ArrayList<>();

	public RongYunIMClient(Context context, Userinfo userInfo) {
		this.mContext = context;
		this.userInfo = userInfo;
	}

	@Override
	public void init() {
		RongIMClient.init(mContext);
		messageManager = new MessageManager(mContext, null, userInfo);
		rongConversationManager = new ConversationManager();
		conversationManager = rongConversationManager;
		groupManager = new GroupManager();
	}

	/**
	 * Every caller hands the cloud token in the third place (user id and phone number are null), so
	 * that one is used.
	 */
	@Override
	public void connect(String userId, String phonenumber, String token, final onConnectCallback callback) {
		this.token = token;
		connectStatus = IMConnectStatus.CONNECTING;
		final RongIMClient connecting = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String userid) {
				LogUtils.showLog(isDebug, "-->connect success: " + userid);
				currentUserId = userid;
				connectStatus = IMConnectStatus.CONNECTED;
				if (callback != null) {
					callback.onSuccess(userid);
				}
				getTotalUnreadCount(null);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogUtils.showLog(isDebug, "-->connect faile: " + errorCode.getMessage());
				connectStatus = IMConnectStatus.DISCONNECTED;
				if (callback != null) {
					callback.onError(TransformCode.transErrorCode(errorCode));
				}
			}

			@Override
			public void onTokenIncorrect() {
				LogUtils.showLog(isDebug, "-->connect faile: token incorrect");
				connectStatus = IMConnectStatus.TOKEN_INCORRECT;
				if (callback != null) {
					callback.onError(IMErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
				}
			}
		});
		if (connecting != null) {
			setClient(connecting);
		}
	}

	private void setClient(RongIMClient rongIMClient) {
		// Connecting as another user ends the previous user's connection.
		if (client != null && client != rongIMClient) {
			client.setConnectionStatusListener(null);
			client.logout();
		}
		client = rongIMClient;
		messageManager.setClient(client);
		rongConversationManager.setClient(client);
		groupManager.setClient(client);
		client.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				onReceivedMessage(TransformCode.transMessage(message));
				return false;
			}
		});
		client.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			@Override
			public void onChanged(ConnectionStatus status) {
				IMConnectStatus imStatus = TransformCode.transErrorCode(status);
				if (imStatus != null) {
					connectStatus = imStatus;
				}
				if (connectionStatusListener != null) {
					connectionStatusListener.onChange(imStatus);
				}
			}
		});
	}

	private static String key(IMConversation.IMConversationType type, String targetId) {
		return type + "/" + targetId;
	}

	private void onReceivedMessage(IMMessage message) {
		if (message == null) {
			return;
		}
		LogUtils.showLog(isDebug, "-->receive message " + message.getMessageId() + " from " + message.getSenderId());
		// A sender or group the app doesn't know yet is fetched through the proxy.
		if (userInfoProxy != null) {
			if (message.getConversationType() == IMConversation.IMConversationType.Group) {
				if (dbCacheManager == null || !dbCacheManager.isExistGroup(message.getTargetId())) {
					userInfoProxy.sycGroup(message.getTargetId());
				}
			} else if (userInfoProxy.getUser(message.getSenderId()) == null) {
				userInfoProxy.sycUser(message.getSenderId());
			}
		}
		onReceiveMessageListener listener = messageListeners.get(key(message.getConversationType(), message.getTargetId()));
		if (listener != null) {
			listener.onReceived(message);
		} else if (imNotifier != null) {
			imNotifier.onNewMsg(message);
		}
		for (onReceiveMessageListener page : new ArrayList<>(pageListeners)) {
			page.onReceived(message);
		}
		getTotalUnreadCount(null);
	}

	@Override
	public void setIMNoitifier(IMNotifier imNotifier) {
		this.imNotifier = imNotifier;
	}

	@Override
	public IMNotifier getIMNotifier() {
		return imNotifier;
	}

	@Override
	public void setFileCacheManager(IMFileCacheManager fileCacheManager) {
		this.fileCacheManager = fileCacheManager;
	}

	@Override
	public IMFileCacheManager getFileCacheManager() {
		return fileCacheManager;
	}

	@Override
	public void setDbCacheManager(IMDbCacheManager dbCacheManager) {
		this.dbCacheManager = dbCacheManager;
	}

	@Override
	public IMDbCacheManager getDbCacheManager() {
		return dbCacheManager;
	}

	@Override
	public void setConversationManager(IMConversationManager conversationManager) {
		this.conversationManager = conversationManager;
	}

	@Override
	public IMConversationManager getConversationManager() {
		return conversationManager;
	}

	/** The sender card put on outgoing messages. */
	@Override
	public void setUserInfo(Userinfo userInfo) {
		this.userInfo = userInfo;
		messageManager.setUserinfo(userInfo);
	}

	@Override
	public Userinfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void setConnectionStatusListener(onConnectionStatusListener listener) {
		this.connectionStatusListener = listener;
	}

	@Override
	public void onLogout(onOptionCallback onOptionCallback) {
		if (client != null) {
			client.logout();
		}
		connectStatus = IMConnectStatus.DISCONNECTED;
		if (onOptionCallback != null) {
			onOptionCallback.onSuccess();
		}
	}

	@Override
	public void disconnect() {
		if (client != null) {
			client.disconnect();
		}
		connectStatus = IMConnectStatus.DISCONNECTED;
	}

	@Override
	public IMMessageManager getMessageManager() {
		return messageManager;
	}

	@Override
	public String getCurrentUserid() {
		return currentUserId;
	}

	@Override
	public IMConnectStatus getConnectStatus() {
		return connectStatus;
	}

	@Override
	public IMGroupManager getGroupManager() {
		return groupManager;
	}

	@Override
	public void serUserInfoProxy(InfoProxyListener proxy) {
		this.userInfoProxy = proxy;
	}

	@Override
	public InfoProxyListener getUserInfoProxy() {
		return userInfoProxy;
	}

	@Override
	public void registPageMessageListener(onReceiveMessageListener listener) {
		if (listener != null && !pageListeners.contains(listener)) {
			pageListeners.add(listener);
		}
	}

	@Override
	public void unRegisterPageMessageListener(onReceiveMessageListener listener) {
		pageListeners.remove(listener);
	}

	@Override
	public void registMessageListener(IMConversation.IMConversationType conversationType, String targetId, onReceiveMessageListener listener) {
		messageListeners.put(key(conversationType, targetId), listener);
	}

	@Override
	public void unRegisterMessageListener(IMConversation.IMConversationType conversationType, String targetId) {
		messageListeners.remove(key(conversationType, targetId));
	}

	/** Also hands the total to the unread-count listeners. */
	@Override
	public void getTotalUnreadCount(final onResultCallback<Integer> onResultCallback) {
		getTotalUnReadCount((IMConversation.IMConversationType[]) null, onResultCallback);
	}

	@Override
	public void getTotalUnReadCount(IMConversation.IMConversationType[] conversationTypes, final onResultCallback<Integer> onResultCallback) {
		if (client == null) {
			return;
		}
		// Only the total over every type is the count the app shows and keeps.
		final boolean allTypes = conversationTypes == null;
		client.getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer count) {
				if (onResultCallback != null) {
					onResultCallback.onSuccess(count);
				}
				if (allTypes) {
					distributeUnreadCount(count);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				if (onResultCallback != null) {
					onResultCallback.onError(TransformCode.transErrorCode(errorCode));
				}
			}
		}, TransformCode.transConversationType(conversationTypes));
	}

	@Override
	public void getTotalUnReadCount(IMConversation.IMConversationType conversationType, String targetId, final onResultCallback<Integer> onResultCallback) {
		if (client == null) {
			return;
		}
		client.getUnreadCount(TransformCode.transConversationType(conversationType), targetId, new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer count) {
				if (onResultCallback != null) {
					onResultCallback.onSuccess(count);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				if (onResultCallback != null) {
					onResultCallback.onError(TransformCode.transErrorCode(errorCode));
				}
			}
		});
	}

	@Override
	public void registUnReadCountChangeListener(onUnreadCountChangeListener unReadCountChangeListener) {
		if (unReadCountChangeListener != null && !unreadCountListeners.contains(unReadCountChangeListener)) {
			unreadCountListeners.add(unReadCountChangeListener);
		}
	}

	@Override
	public void unRegisterUnReadCountChangeListener(onUnreadCountChangeListener unReadCountChangeListener) {
		unreadCountListeners.remove(unReadCountChangeListener);
	}

	/** Stores the total (read at start by the home tabs) and tells the listeners. */
	@Override
	public void distributeUnreadCount(long unreadCount) {
		SharePreferenceUtils.getInstance().saveUnreadCount(unreadCount);
		for (onUnreadCountChangeListener listener : new ArrayList<>(unreadCountListeners)) {
			listener.onChangeUnreadCount(unreadCount);
		}
	}

	@Override
	public void clearMessageUnreadStatus(IMConversation.IMConversationType conversationType, String targetId, final onOptionCallback callback) {
		if (client == null) {
			return;
		}
		client.clearMessagesUnreadStatus(TransformCode.transConversationType(conversationType), targetId, new RongIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				if (callback != null) {
					callback.onSuccess();
				}
				getTotalUnreadCount(null);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				if (callback != null) {
					callback.onError(TransformCode.transErrorCode(errorCode));
				}
			}
		});
	}

	@Override
	public void clearNotifications() {
		if (imNotifier != null) {
			imNotifier.reset();
		}
	}

	@Override
	public void setDebug(boolean debug) {
		this.isDebug = debug;
		messageManager.setDebug(debug);
		rongConversationManager.setDebug(debug);
		groupManager.setDebug(debug);
	}

	/** Connects again with the token of the last connect. */
	@Override
	public void reconnect(onConnectCallback callback) {
		connect(null, null, token, callback);
	}

	// Friends are kept by the app's own server (UserRelationService), push by Getui; nothing asks this
	// client for friends, blacklist, quiet hours or push messages.

	@Override
	public void addFriend(String userID, String message, onResultCallback<String> onResultCallback) {
	}

	@Override
	public void acceptFriend(String userID, onResultCallback<String> onResultCallback) {
	}

	@Override
	public void refuseFriend(String userID, String message, onResultCallback<String> onResultCallback) {
	}

	@Override
	public void delFriend(String userID, onResultCallback<String> onResultCallback) {
	}

	@Override
	public void addMemberToBlacklist(String userID, onOptionCallback onOptionCallback) {
	}

	@Override
	public void removeFromBlacklist(String userID, onOptionCallback onOptionCallback) {
	}

	@Override
	public void getBlackList(onResultCallback<String[]> callback) {
	}

	@Override
	public void setNotificationQuietHours(String startTime, int spanMinutes, onOptionCallback callback) {
	}

	@Override
	public void removeNotificationQuietHours(onOptionCallback callback) {
	}

	@Override
	public void getNotificationQuietHours(onResultCallback<String[]> callback) {
	}

	@Override
	public void setonReceivePushMessageListener(onReceivePushMessageListener pushMessageListener) {
	}
}
