/*
 * Shows a web page inside a fragment, under a guide bar that carries a title and a back button.
 * initData reads the URL, the title and two flags from the arguments. It then decides whether to
 * refresh the locally stored access token before loading. loadUrl configures the WebView and sends
 * the token header only to the app's own web or API host. initData and loadUrl use bar and
 * webView, so the binding in createView must happen first. requestToken and isShowZoomControls are
 * written in initData and read later in loadUrl.
 */
package com.obrenia.taoquanzi.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OauthService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ProgressWebView;
import com.gallalia.im.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentWebView extends BaseFragment {

    /**
     * Root view inflated in createView and bound by ButterKnife.
     */
    protected ViewGroup mView;

    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.web_view)
    ProgressWebView webView;

    /**
     * When true, the default and the value of the "ISTRUE" argument when it is absent, the access
     * token is refreshed before every load, even if it is still inside its validity window.
     */
    protected boolean requestToken = true;
    protected boolean isShowZoomControls = true;
    /**
     * Can be set through setTitle before the view exists; createView then shows it on the bar.
     */
    protected String title;

    public FragmentWebView() {
    }

    /**
     * With these empty arguments, url is null, so loadUrl configures the WebView but loads
     * nothing, and both flags fall back to true.
     */
    public static FragmentWebView newInstance() {

        Bundle args = new Bundle();

        FragmentWebView fragment = new FragmentWebView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from container are not applied to the
        // root.
        mView = (ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_tcb_detail, null);
        ButterKnife.bind(this, mView);
        bar.setOnCenterText(title);
        bar.setOnRightImageViewVisible(View.INVISIBLE);
        return mView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        String url = bundle.getString("KEY_STRING_WEB_VIEW_URL");
        requestToken = bundle.getBoolean("ISTRUE", true);
        isShowZoomControls = bundle.getBoolean("ISZOOM", true);
        // This local shadows the field, so a missing or empty argument keeps any title already set
        // through setTitle.
        String title = bundle.getString("KEY_STRING_GUIDE_BAR_CENTER_TEXT");
        if (!TextUtils.isEmpty(title)) {
             this.title = title;
        bar.setOnCenterText(title);
        }

        Map<String, String> map = new HashMap<>();
        // Starts with the current client token, which is used as-is when no refresh happens.
        map.put(HttpClient.HEADER_TOKEN, HttpClient.getInstance().getTokenValue());

        //web 令牌获取的是本地保存的
        AccessToken token = SharePreferenceUtils.getInstance().getUserEffectToken();
        // A refresh needs both a refresh token and a token type; without them the page loads with
        // the header built above.
        if (token != null && !TextUtils.isEmpty(token.getRefreshToken()) && !TextUtils.isEmpty(token.getTokenType())) {
            //请求刷新令牌
            if (requestToken || TextUtils.isEmpty(token.getAccessToken()) || !(System.currentTimeMillis() > token.getEffectTimeStart() && System.currentTimeMillis() < token.getEffectTimeEnd())) {
                //使用刷新令牌刷新访问令牌
                HttpClient.getInstance().setToken(token.getTokenType(), token.getRefreshToken());
                // Refresh is also forced when the access token is empty or now is outside the open
                // interval (start, end), e.g. start=1000, end=5000, now=5000 fails "now < end" and
                // refreshes.
                ReqOauth reqOauth = new ReqOauth(token.getRefreshToken());
                // Asynchronous: the page loads only from onSuccess, so a failed refresh leaves the
                // WebView empty.
                createService(OauthService.class).refreshToken(reqOauth, new ICallBack<Res<AccessToken>>() {
                    @Override
                    public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                        AccessToken mAccessToken;
                        if (accessTokenRes != null && accessTokenRes.getData() != null) {
                            mAccessToken = accessTokenRes.getData();
                            // Persisting the new token lets the next load use it without
                            // refreshing when requestToken is false.
                            SharePreferenceUtils.getInstance().saveUserEffectToken(mAccessToken);
                            LogUtils.showLog(true, "web view refreshToken");
                            //并设置
                            HttpClient.getInstance().setToken(mAccessToken.getTokenType(), mAccessToken.getAccessToken());
                            // Overwrites the header built before the refresh with the new access
                            // token value.
                            map.put(HttpClient.HEADER_TOKEN, HttpClient.getInstance().getTokenValue());
                            // The reply can arrive after the fragment is being removed or its
                            // views are unbound, so loading is skipped then.
                            if (!isRemoving() && webView != null) {
                                loadUrl(url, map);
                            }
                        } else {
                            // A response without data shows a toast and loads no page.
                            ToastUtils.show(getActivity(), "刷新token失败");
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        // Failures are handled only while the fragment is not being removed.
                        if (!isRemoving()) {
                            FailureHandler.handleFailure(FragmentWebView.this, error);
                        }
                    }
                });
            } else {
                loadUrl(url, map);
            }
        } else {
            loadUrl(url, map);
        }
    }

    private void loadUrl(String url, Map<String, String> map) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Page script reaches comment through the object named "JavaInterface"; JavaScript must be
        // enabled first for this to matter.
        webView.addJavascriptInterface(new JavaScriptInterface(), "JavaInterface");
        //User settings
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(isShowZoomControls);
        webView.requestFocusFromTouch();
        int mDensity = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Chooses the default zoom by screen density, e.g. 480 dpi takes the first branch (FAR),
        // 213 dpi reaches its own FAR branch, and 200 dpi falls to the MEDIUM default.
        mDensity = metrics.densityDpi;

        if (mDensity >= 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);//默认
        }

        // An empty URL leaves the configured view blank.
        if (!TextUtils.isEmpty(url)) {
            // The token header goes only to the app's own hosts.
            String host = Uri.parse(url).getHost();
            // The host match ignores case; a URL without a host, such as a relative one, gets host
            // null and loads without the token header.
            if (host != null && (host.equalsIgnoreCase(Uri.parse(HttpClient.getInstance().host_web).getHost())
                    || host.equalsIgnoreCase(Uri.parse(HttpClient.getInstance().host_api).getHost()))) {
                webView.loadUrl(url, map);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void initListener() {
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves this page by popping the shared fragment manager's back stack.
                FragmentManagerHelper.getInstance().getFragmentManager().popBackStack();
            }
        });
    }



    public void setTitle(String title) {
        this.title = title;
        // Before createView has run, bar is null, so the title is only stored and shown later by
        // createView.
        if (bar != null) {
            bar.setOnCenterText(title);
        }
    }

    /**
     * Bridge object handed to the WebView; its calls forward to the fragment.
     */
    private final class JavaScriptInterface {
        @JavascriptInterface
        public void comment(String user_id) {
            FragmentWebView.this.comment(user_id);
        }
        public void setTitle(String text) {
            bar.setOnCenterText(text);
        }
    }

    /**
     * Does nothing in this class; it is the target of the page's comment call.
     */
    public void comment(String user_id) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound views after the view is destroyed, so the refresh callback sees webView
        // as null and skips loading.
        ButterKnife.unbind(this);
    }


}
