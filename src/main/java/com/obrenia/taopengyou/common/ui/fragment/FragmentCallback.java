/*
 * Groups the single-method interfaces that BaseFragment accepts, one per lifecycle stage from
 * attach to detach, each taking the same argument as the framework method it follows, plus a
 * listener for close requests.
 */
package com.obrenia.taopengyou.common.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentCallback {

	public static interface OnAttachCallback {
		public void onAttach(Activity activity);
	}
	
	public static interface OnCreateCallback {
		public void onCreate(Bundle savedInstanceState);
	}
	
	public static interface OnActivityCreatedCallback {
		public void onActivityCreated(Bundle savedInstanceState);
	}
	
	public static interface OnStartCallback {
		public void onStart();
	}
	
	public static interface OnResumeCallback {
		public void onResume();
	}
	
	public static interface OnPauseCallback {
		public void onPause();
	}
	
	public static interface OnStopCallback {
		public void onStop();
	}
	
	public static interface OnDestroyViewCallback {
		public void onDestroyView();
	}
	
	public static interface OnDestroyCallback {
		public void onDestroy();
	}
	
	public static interface OnDetachCallback {
		public void onDetach();
	}
	
	/**
	 * Called from BaseFragment.requestClose with the requesting fragment, so one listener can
	 * serve several fragments.
	 */
	public static interface OnRequestCloseListener {
		public void onRequestClose(Fragment fragment);
	}
}
