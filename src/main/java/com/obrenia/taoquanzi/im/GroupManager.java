/*
 * Adapts the app's IMGroupManager interface onto RongIMClient group calls. joinGroup, quitGroup
 * and sycGroup forward to the client with an anonymous OperationCallback. That callback logs the
 * outcome and reports onSuccess, or a TransformCode-translated error, to the caller's callback,
 * which may be null. setClient must be called first: with a null client these methods return
 * without calling back.
 */
package com.obrenia.taoquanzi.im;

import com.obrenia.taoquanzi.im.utils.TransformCode;
import com.gallalia.im.IMGroupManager;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.Userinfo;
import com.gallalia.im.utils.LogUtils;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.List;

/**
*  群组管理
*
*/
public class GroupManager implements IMGroupManager{
	private RongIMClient client;
	/**
	 * Explicitly false by default; passed as the first argument to every LogUtils.showLog call in
	 * this class.
	 */
	private boolean isDebug=false;
		
	/**
	 * 设置是否开启调试模式
	 */
	public void setDebug(boolean isDebug){
		this.isDebug=isDebug;
	}
	/**
	 * 设置RongIMClient
	 */
	public void setClient(RongIMClient client) {
		// Each forwarding group operation checks this field for null before calling the SDK.
		this.client = client;
	}
	@Override
	public void createGroup(String gid, String groupName, List<String> userid,
			String introduce, int MaxNum, File image,
			onOptionCallback callback) {
	}

	/**
	 * Joins the group by id and name; success and failure are both logged before the caller's
	 * callback, if any, is told.
	 */
	@Override
	public void joinGroup(String gid, String groupName, final onOptionCallback callback) {
		if (null!=client) {
			client.joinGroup(gid, groupName, new RongIMClient.OperationCallback() {
				
				@Override
				public void onSuccess() {
					LogUtils.showLog(isDebug, "-->join Group success");
					if (null!=callback) {
						callback.onSuccess();
					}
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode error) {
					LogUtils.showLog(isDebug, "-->join Group faile "+error.getMessage());
					  if (null!=callback) {
						  callback.onError(TransformCode.transErrorCode(error));
					}
				}
			});
		}
	}

	/**
	 * Leaves the group by id alone, with no name; a failure code passes through transErrorCode
	 * before reaching the caller.
	 */
	@Override
	public void quitGroup(String gid, final onOptionCallback callback) {
		if (null!=client) {
			client.quitGroup(gid, new RongIMClient.OperationCallback() {

                @Override
                public void onSuccess() {
                	LogUtils.showLog(isDebug, "-->quit Group success");
					if (null!=callback) {
						callback.onSuccess();
					}
                }

                @Override
                public void onError(RongIMClient.ErrorCode error) {
                	LogUtils.showLog(isDebug, "-->quit Group faile "+error.getMessage());
					  if (null!=callback) {
						  callback.onError(TransformCode.transErrorCode(error));
					}
                }
            });
		}
	}

	@Override
	public void setGroupinfo(String gid, String groupName,
			String introduce, File avatar, onResultCallback<IMGroup> callback) {
		
	}

	@Override
	public void getGoupinfo(String gid, String groupName,
			onResultCallback<IMGroup> callback) {
		
	}

	@Override
	public void getGropNumber(String gid, onResultCallback<List<Userinfo>> callback) {
		
	}

	@Override
	public void addMemberToGroup(String gid, List<String> userid,
			onOptionCallback callback) {
		
	}

	@Override
	public void getAllGroup(onResultCallback<List<IMGroup>> callback) {
		
	}

	/**
	 * Converts the app's IMGroup list with transGroups and hands it to the client's syncGroup in
	 * one call, so the caller gets a single success or error for the whole list.
	 */
	@Override
	public void sycGroup(List<IMGroup> groups, final onOptionCallback callback) {
		if (null!=client) {
			client.syncGroup(TransformCode.transGroups(groups), new RongIMClient.OperationCallback() {
				
				@Override
				public void onSuccess() {
					LogUtils.showLog(isDebug, "-->sycGroup success");
					if (null!=callback) {
						callback.onSuccess();
					}
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode code) {
					LogUtils.showLog(isDebug, "-->sycGroup faile: "+code.getMessage());
					  if (null!=callback) {
						  callback.onError(TransformCode.transErrorCode(code));
					}
				}
			});
		}
	}

	

}
