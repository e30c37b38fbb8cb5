/*
 * Wraps a WebBrowserHelper in a fragment: the helper is created along with the fragment, every
 * setter forwards to it unchanged, and onCreateView gives it the hosting activity and returns the
 * view it builds.
 */
package com.obrenia.taopengyou.common.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentWebBrowser extends BaseFragment {

	private WebBrowserHelper mHelper = null;

	public FragmentWebBrowser() {
		mHelper = new WebBrowserHelper();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity is supplied here rather than in the constructor because getActivity() is
		// null until the fragment is attached; the saved state is passed on to the helper as is.
		mHelper.setContext(getActivity());
		return mHelper.createView(savedInstanceState);
	}

	public void setUrl(String url) {
		mHelper.setUrl(url);
	}

	public void setLayoutProxy(WebBrowserHelper.LayoutProxy proxy) {
		mHelper.setLayoutProxy(proxy);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setJavaScriptEnabled(boolean enable) {
		mHelper.setJavaScriptEnabled(enable);
	}

	public void setJavaScriptInterface(Object jsInterface, String name) {
		mHelper.setJavaScriptInterface(jsInterface, name);
	}

	public void setOverrideUrlLoadingListener(WebBrowserHelper.OverrideUrlLoadingListener l) {
		mHelper.setOverrideUrlLoadingListener(l);
	}

	public void setOnProgressChangedListener(WebBrowserHelper.OnProgressChangedListener l) {
		mHelper.setOnProgressChangedListener(l);
	}

	public void setOnReceiviedTitleListener(WebBrowserHelper.OnReceiviedTitleListener l) {
		mHelper.setOnReceiviedTitleListener(l);
	}
}
