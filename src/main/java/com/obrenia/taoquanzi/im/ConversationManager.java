/*
 * Adapts the app's IMConversationManager interface onto RongIMClient conversation calls. Each
 * operation converts the app-level conversation type, and any notification status, through
 * TransformCode. It then calls the client with an anonymous ResultCallback, which logs the outcome
 * and converts the SDK error or result back into app types for the caller's callback. The client
 * and debug flag are set through setClient and setDebug. setClient must run first, since every
 * operation returns silently, never invoking the callback, while the client is null. A null caller
 * callback is allowed and leaves only the log.
 */
package com.obrenia.taoquanzi.im;

import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.gallalia.im.IMConversationManager;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 会话业务操作管理器
 */
public class ConversationManager implements IMConversationManager{
	/**
	 * SDK client that every operation delegates to; it is null until setClient, and while it is
	 * null all operations do nothing.
	 */
	private RongIMClient client;
	/**
	 * Passed as the first argument to every LogUtils.showLog call here; it holds the default false
	 * until setDebug changes it.
	 */
	private boolean isDebug;
	/**
	 * Looks up one conversation by converted type and target id. On success the SDK Conversation
	 * is translated with transConversation, and on failure the error code with transErrorCode;
	 * targetid is also echoed into both log messages.
	 */
	@Override
	public void getConversation(final IMConversation.IMConversationType type, final String targetid, final onResultCallback<IMConversation> callback) {
		if (null!=client) {
			client.getConversation(TransformCode.transConversationType(type), targetid, new RongIMClient.ResultCallback<io.rong.imlib.model.Conversation>() {

				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->get id = " + targetid + " conversation  faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(io.rong.imlib.model.Conversation conversation) {
					LogUtils.showLog(isDebug, "-->get id = " + targetid + " conversation  success");
				        if (null!=callback) {
				        	callback.onSuccess(TransformCode.transConversation(conversation));
						}
				}
				
			});
		}
	}

	/**
	 * Lists conversations of one type. The converted type goes as the trailing argument after the
	 * callback, unlike getConversation where it leads, and the returned list is converted in one
	 * call by transConversations.
	 */
	@Override
	public void getConversationList(IMConversation.IMConversationType type, final onResultCallback<List<IMConversation>> callback) {
		if (null!=client) {
			client.getConversationList(new RongIMClient.ResultCallback<List<io.rong.imlib.model.Conversation>>() {

				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->get conversation  faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(List<io.rong.imlib.model.Conversation> conversations) {
					LogUtils.showLog(isDebug, "-->get conversation  success");
				        if (null!=callback) {
						callback.onSuccess(TransformCode.transConversations(conversations));
					}
				}
			}, TransformCode.transConversationType(type));
		}
	}

	/**
	 * Same flow as the typed overload, but getConversationList is called with the callback alone,
	 * so no conversation type is passed to the SDK.
	 */
	@Override
	public void getConversationList(final onResultCallback<List<IMConversation>> callback) {
		if (null!=client) {
			client.getConversationList(new RongIMClient.ResultCallback<List<io.rong.imlib.model.Conversation>>() {

				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->get conversation  faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(List<io.rong.imlib.model.Conversation> conversations) {
					LogUtils.showLog(isDebug, "-->get conversation  success");
				        if (null!=callback) {
						callback.onSuccess(TransformCode.transConversations(conversations));
					}
				}
			});
		}
	}

	/**
	 * Pins or unpins a conversation; the SDK's Boolean result is forwarded to the caller
	 * unchanged, with no conversion.
	 */
	@Override
	public void setConversationToTop(IMConversation.IMConversationType type, String targetid, boolean isTop, final onResultCallback<Boolean> callback) {
		if (null!=client) {
			client.setConversationToTop(TransformCode.transConversationType(type), targetid, isTop, new RongIMClient.ResultCallback<Boolean>() {
				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->set conversation top  faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(Boolean result) {
					LogUtils.showLog(isDebug, "-->set conversation top  success");
				        if (null!=callback) {
							callback.onSuccess(result);
					}
				}
			});
		}	
	}

	/**
	 * Converts the requested status to the SDK enum with transConversationNotificaionStatus, and
	 * converts the status the SDK reports back with the overload of the same name. The caller
	 * therefore receives the status the SDK returns, not simply the one it asked for.
	 */
	@Override
	public void setConversationNotificationStatus(IMConversation.IMConversationType type, String targetid,
			IMConversation.IMConversationNotificationStatus status, final onResultCallback<IMConversation.IMConversationNotificationStatus> callback) {
		if (null!=client) {
			client.setConversationNotificationStatus(TransformCode.transConversationType(type), targetid, TransformCode.transConversationNotificaionStatus(status), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
				
				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->set conversation notification status  faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(Conversation.ConversationNotificationStatus result) {
					LogUtils.showLog(isDebug, "-->set conversation notification status  success:"+result.name());
				        if (null!=callback) {
							callback.onSuccess(TransformCode.transConversationNotificaionStatus(result));
						}
				}
			});
		}		
	}

	/**
	 * Reads the notification status of one conversation and converts the SDK enum back to the
	 * app's IMConversationNotificationStatus.
	 */
	@Override
	public void getConversationNotificationStatus(IMConversation.IMConversationType type, String targetid,final onResultCallback<IMConversation.IMConversationNotificationStatus> callback) {
		if (null!=client) {
			client.getConversationNotificationStatus(TransformCode.transConversationType(type), targetid, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
				
				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->get conversation notification status  faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(Conversation.ConversationNotificationStatus result) {
					LogUtils.showLog(isDebug, "-->get conversation notification status  success:"+result.name());
				        if (null!=callback) {
							callback.onSuccess(TransformCode.transConversationNotificaionStatus(result));
					}
				}
			});
		}
		
	}

	/**
	 * Removes the conversation entry. The SDK's Boolean result is dropped, and the caller gets the
	 * argument-less onSuccess of onOptionCallback whenever the SDK reports success, whatever that
	 * Boolean holds.
	 */
	@Override
	public void removeConversation(IMConversation.IMConversationType type, String targetid, final onOptionCallback callback) {
		if (null!=client) {
			client.removeConversation(TransformCode.transConversationType(type), targetid, new RongIMClient.ResultCallback<Boolean>() {
				
				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->remove conversation faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(Boolean arg0) {
					LogUtils.showLog(isDebug, "-->remove conversation success");
				        if (null!=callback) {
						callback.onSuccess();
					}
				}
			});
		}		
	}

	/**
	 * Maps to the client's clearMessages for one conversation rather than to removeConversation;
	 * as with removal, the Boolean result is not passed on.
	 */
	@Override
	public void clearConversation(IMConversation.IMConversationType type, String targetid, final onOptionCallback callback) {
		if (null!=client) {
			client.clearMessages(TransformCode.transConversationType(type), targetid, new RongIMClient.ResultCallback<Boolean>() {

				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->clear conversation faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(Boolean result) {
					LogUtils.showLog(isDebug, "-->clear conversation success");
				        if (null!=callback) {
						callback.onSuccess();
					}
				}
			});
		}
		
	}
	
	/**
	 * Clears conversations of the converted type, passed after the callback as in the typed
	 * getConversationList; the caller only learns of success or a translated error.
	 */
	@Override
	public void clearAllConversations(IMConversation.IMConversationType type, final onOptionCallback callback) {
		if (null!=client) {
			client.clearConversations(new RongIMClient.ResultCallback<Boolean>() {
				
				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->clear all conversation faile:"+error.getMessage());
				        if (null!=callback) {
							callback.onError(TransformCode.transErrorCode(error));
						}
				}

				@Override
				public void onSuccess(Boolean arg0) {
					LogUtils.showLog(isDebug, "-->clear all conversation success");
				        if (null!=callback) {
						callback.onSuccess();
					}
				}
			}, TransformCode.transConversationType(type));
		}	
	}

	/** 设置RongIMClient */
	public void setClient(RongIMClient client) {
		// Must be set before any operation, since all of them check this field and return silently
		// while it is null.
		this.client = client;
	}

	/** 设置是否开启调试模式 **/
	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

}
