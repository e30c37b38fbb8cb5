/*
 * Holds one process-wide IMClient, built lazily with the Context stored by init and then
 * initialised once; init must run before the first getIMClient.
 */
package com.obrenia.taoquanzi.im;

import android.content.Context;

import com.gallalia.im.IMClient;

public class IMHelper {
	static Context appContext;
	public static IMClient instance;
	public static void init(Context context){
		appContext=context;
	}
	public static IMClient getIMClient(){
		if(null==instance){
			synchronized (IMHelper.class) {
				if(null==instance){
					instance=new RongYunIMClient(appContext,null);
					instance.init();
				}
			}
		}
		return instance;
	}
	
}
