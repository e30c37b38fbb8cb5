/*
 * Holds the process-wide connectivity state and pushes changes to listeners. init creates the
 * single instance once, and getInstance returns null before that. start registers a receiver that
 * reclassifies the network on each connectivity broadcast, stores the type and availability, and
 * calls every listener under the list lock. register also delivers the last known state at once;
 * stop unregisters the receiver.
 */
package com.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkBroadcast {

	public final static int NETWORK_TYPE_NONE = -1;
	public final static int NETWORK_TYPE_OTHER = 0;
	public final static int NETWORK_TYPE_WIFI = 1;
	public final static int NETWORK_TYPE_MOBILE = 2;

	private static NetworkBroadcast instance = null;

	private Context context = null;
	private BroadcastReceiver mReceiver = null;
	private List<OnNetworkStateChangedListener> lReceivers = null;

	/**
	 * Stays NONE and unavailable until the first broadcast, so a listener registered earlier is
	 * first told the network is unavailable.
	 */
	private int mNetworkType = NETWORK_TYPE_NONE;
	private boolean mAvailable = false;

	private NetworkBroadcast(Context context) {
		// Keeps the application context, so the singleton holds no reference to an activity.
		this.context = context.getApplicationContext();
		lReceivers = new ArrayList<OnNetworkStateChangedListener>();
	}
	
	public static void init(Context context) {
		if (instance == null) {
			// Double-checked creation; later init calls with another context are ignored.
			synchronized (NetworkBroadcast.class) {
				if (instance == null) {
					instance = new NetworkBroadcast(context);
				}
			}
		}
	}

	public static NetworkBroadcast getInstance() {
		return instance;
	}
	
	/**
	 * 开启网络状态广播。
	 */
	public void start() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
					int netType = NETWORK_TYPE_NONE;

					// The order sets precedence: Wi-Fi first, then is3G, then any other working
					// connection; if none match, the type stays NONE.
					if (DeviceUtils.isWifi(context)) {
						netType = NETWORK_TYPE_WIFI;
					} else if (DeviceUtils.is3G(context)) {
						netType = NETWORK_TYPE_MOBILE;
					} else if (DeviceUtils.isNetworkAvailable(context)) {
						netType = NETWORK_TYPE_OTHER;
					}

					boolean available = (NETWORK_TYPE_NONE != netType);

					mNetworkType = netType;
					mAvailable = available;

					// Listeners run while the list is being iterated, so they must not register or
					// unregister from inside this callback.
					synchronized (lReceivers) {
						for (OnNetworkStateChangedListener l : lReceivers) {
							l.onNetworkStateChanged(mAvailable, mNetworkType);
						}
					}
				}
			}

		};
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 关闭网络状态广播。
	 */
	public void stop() {
		if (mReceiver != null) {
			context.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * 注册广播接收。
	 */
	public void register(OnNetworkStateChangedListener l) {
		synchronized (lReceivers) {
			if(l != null){
				lReceivers.add(l);
			}
		}
		
		if(l != null){
			// The immediate callback uses the cached state and runs outside the lock.
			l.onNetworkStateChanged(mAvailable, mNetworkType);
		}
	}

	/**
	 * 取消注册广播接收。
	 */
	public void unregister(OnNetworkStateChangedListener l) {
		synchronized (lReceivers) {
			if(l != null){
				// remove matches by equals; a listener that was never registered is ignored.
				lReceivers.remove(l);
			}
		}
	}

	/**
	 * 网络状态变化接口。
	 */
	public interface OnNetworkStateChangedListener {

		/**
		 * 网络状态变化。
		 * 
		 * @param available 是否可用
		 * @param networkType 网络类型
		 */
		void onNetworkStateChanged(boolean available, int networkType);

	}

}
