/*
 * Keeps an in-memory map of IMUser objects keyed by user id, and forwards sync requests for users
 * and groups to a sycUserListener supplied at construction. setUser stores non-null users,
 * replacing any earlier entry with the same id, and getUser returns null for ids never set. Sync
 * requests are dropped when the listener is null or the id is null or empty.
 */
package com.obrenia.taoquanzi.im;

import android.text.TextUtils;

import com.gallalia.im.callback.InfoProxyListener;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;

import java.util.HashMap;

public class InfoProxy implements InfoProxyListener{

	private HashMap<String, IMUser> userCache=new HashMap<String, IMUser>();
	public InfoProxy(sycUserListener listener){
		this.listener=listener;
	}
	@Override
	public IMUser getUser(String userId) {
		return userCache.get(userId);
	}

	@Override
	public IMGroup getGroup(String groupId) {
		return null;
	}
	

	@Override
	public void setUser(IMUser user){
		if (null!=user) {
			userCache.put(user.getUserid(), user);
		}		
	}
	@Override
	public void setGroup(IMGroup group) {
		
	}

	@Override
	public void sycUser(String targetId) {
		
		if (null!=listener) {
			if(!TextUtils.isEmpty(targetId)){
				listener.sycUser(targetId);
			}
		}
	}


	@Override
	public void sycGroup(String targetId) {
		if (null!=listener) {
			if(!TextUtils.isEmpty(targetId)){
				listener.sycGroup(targetId);
			}
		}
	}
	public interface sycUserListener{
		public void sycUser(String targetId);
		public void sycGroup(String targetId);
	}
	private sycUserListener listener;


}
