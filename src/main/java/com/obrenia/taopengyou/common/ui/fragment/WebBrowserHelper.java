/*
 * Builds a WebView-based content view and passes its page events on to optional listeners. The
 * setters store their values in fields, and createView then inflates the layout, applies the
 * JavaScript setting, clients and JavaScript interface, and loads the stored URL. setContext has
 * to come before createView, because inflation uses that context. After createView has run,
 * setUrl, setJavaScriptEnabled and setJavaScriptInterface also act on the live WebView at once.
 * The three listener setters take effect at the next callback, since the clients read those fields
 * on every call.
 */
package com.obrenia.taopengyou.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrenia.taopengyou.common.ui.R;

public class WebBrowserHelper {
	private Context mContext = null;
	/**
	 * Supplies the layout id and the WebView id. If it is still null when createView runs, a
	 * default using R.layout.fragment_web and R.id.wv is put in its place, so setLayoutProxy only
	 * has an effect when it is called before createView.
	 */
	private LayoutProxy mLayout = null;
	/**
	 * Stays null until createView runs. Each setter checks it to decide whether to apply the
	 * change now or only store it for createView.
	 */
	private WebView wv = null;
	private String url = "";
	private boolean bJavaScript = true;
	private Object jsInterface = null;
	private String jsInterfaceName = null;
	private OverrideUrlLoadingListener lOverrideUrl = null;
	private OnProgressChangedListener lProgressChanged = null;
	private OnReceiviedTitleListener lReceiviedTitle = null;
	@SuppressLint("SetJavaScriptEnabled")
	public View createView(Bundle savedInstanceState) {
		if(mLayout == null) {
			mLayout = new LayoutProxy() {

				@Override
				public int getWebView() {
					return R.id.wv;
				}

				@Override
				public int getLayout() {
					return R.layout.fragment_web;
				}
			};
		}
		View contentView = View.inflate(mContext, mLayout.getLayout(), null);
		wv = (WebView) contentView.findViewById(mLayout.getWebView());
		wv.getSettings().setJavaScriptEnabled(bJavaScript);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Defers to the listener when one is set, and otherwise falls back to
				// WebViewClient's default decision.
				return null != lOverrideUrl ? lOverrideUrl.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
			}});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if(null != lProgressChanged) {
					lProgressChanged.onProgressChanged(view, newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(null != lReceiviedTitle) {
					lReceiviedTitle.onReceivedTitle(view, title);
				}
			}});
		wv.addJavascriptInterface(jsInterface, jsInterfaceName);
		// The page loads once JavaScript, the clients and the interface are set up.
		wv.loadUrl(url);
		return contentView;
	}
	
	public void setContext(Context context) {
		this.mContext = context;
	}
	
	public void setUrl(String url) {
		this.url = url;
		if(null != wv) {
			wv.loadUrl(this.url);
		}
	}
	
	public void setLayoutProxy(LayoutProxy proxy) {
		this.mLayout = proxy;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setJavaScriptEnabled(boolean enable) {
		this.bJavaScript = enable;
		if(null != wv) {
			wv.getSettings().setJavaScriptEnabled(this.bJavaScript);
		}
	}
	
	public void setJavaScriptInterface(Object _interface, String name) {
		jsInterface = _interface;
		jsInterfaceName = name;
		if(null != wv) {
			wv.addJavascriptInterface(jsInterface, jsInterfaceName);
		}
	}
	
	public void setOverrideUrlLoadingListener(OverrideUrlLoadingListener l) {
		lOverrideUrl = l;
	}
	
	public void setOnProgressChangedListener(OnProgressChangedListener l) {
		lProgressChanged = l;
	}
	
	public void setOnReceiviedTitleListener(OnReceiviedTitleListener l) {
		lReceiviedTitle = l;
	}
	
	public interface OverrideUrlLoadingListener {
		public boolean shouldOverrideUrlLoading(WebView view, String url);
	}
	
	public interface OnProgressChangedListener {
		public void onProgressChanged(WebView view, int newProgress);
	}
	
	public interface OnReceiviedTitleListener {
		public void onReceivedTitle(WebView view, String title) ;
	}

	public interface LayoutProxy {
		public int getLayout();
		public int getWebView();
	}
}
