/*
 * Shows one topic's web page in a WebView and lets the user share it to WeChat friends or moments.
 * initData reads the Topics object stored under "detail_id" and builds the page and share
 * addresses from the web host and topic id. It then checks the stored token. Missing fields only
 * show a toast. An empty or expired access token is refreshed first, and the page loads in the
 * callback. Otherwise the page loads at once. loadUrl relies on the webView bound in createView.
 * The more-menu popup is built on the first tap and reused after that.
 */
package com.obrenia.taoquanzi.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taopengyou.httpclient.callback.ICallBack;
import com.obrenia.taopengyou.httpclient.service.HttpClient;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.AccessToken;
import com.obrenia.taoquanzi.http.mode.common.Topics;
import com.obrenia.taoquanzi.http.mode.request.ReqOauth;
import com.obrenia.taoquanzi.http.mode.response.Res;
import com.obrenia.taoquanzi.http.service.OauthService;
import com.obrenia.taoquanzi.utils.FailureHandler;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;
import com.obrenia.taoquanzi.utils.StatisticsUtils;
import com.obrenia.taoquanzi.utils.ToastUtils;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.MorePopWindow;
import com.obrenia.taoquanzi.widget.ProgressWebView;
import com.obrenia.taoquanzi.wxapi.WeiChatShareUtils;
import com.gallalia.im.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 话题详情
 */
public class FragmentTopicDetail extends BaseFragment {

    public static final String TAG = "FragmentTopicDetail";
    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.web_view)
    ProgressWebView webView;

    /**
     * The argument bundle starts empty, but initData reads a Topics from "detail_id", so callers
     * must supply that entry, as FragmentTopicSearch.onItemClick does with its own bundle.
     */
    public static FragmentTopicDetail newInstance() {
        Bundle args = new Bundle();
        FragmentTopicDetail fragment = new FragmentTopicDetail();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built lazily by showMoreDialog and kept, so later taps reuse the same popup.
     */
    MorePopWindow morePopWindow;
    private Topics topic;
    /**
     * Mobile page address given to WeChat shares; it differs from url, which is what the WebView
     * loads.
     */
    private String shareUrl;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_detail_web, null);
        ButterKnife.bind(this, view);
        // Left button pops the back stack, leaving this screen.
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        return view;
    }


    /**
     * On the first call this builds the popup, passes two share listeners and shows it anchored to
     * the bar. Each listener dismisses the popup before sharing. Later calls only re-show the
     * existing instance.
     */
    private void showMoreDialog() {
        if (morePopWindow != null) {
            morePopWindow.show();
        } else {
            morePopWindow = new MorePopWindow(getActivity());
            View.OnClickListener pengyouL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    setShareContent(WeiChatShareUtils.ShareWXFriend);

                }
            };
            View.OnClickListener pengyouquanL = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    setShareContent(WeiChatShareUtils.ShareWXCircle);

                }
            };


            morePopWindow.show(bar, null, pengyouL, pengyouquanL, null, null);
        }
    }

    /**
     * name picks the WeChat target, either friend chat or moments. The topic title and shareUrl go
     * into the share along with the "topic" tag and id, so topic and shareUrl must already be set
     * by initData.
     */
    private void setShareContent(String name) {
        WeiChatShareUtils.share(this, "最新陶瓷行业话题--来自陶朋友", topic.getTitle(), shareUrl,
                null, null, name, "topic",topic.getId());
    }

    /**
     * Kept as a field so the asynchronous refresh callback can load it later.
     */
    private String url;


    @Override
    protected void initData(Bundle savedInstanceState) {
        topic = (Topics) getArguments().getSerializable("detail_id");
        // For topic id 42 on host H, url becomes H/topic_n/42 and shareUrl becomes
        // H/m/topic/show/42.
        url = HttpClient.getInstance().host_web + "/topic_n/" + topic.getId();
        shareUrl = HttpClient.getInstance().host_web + "/m/topic/show/" + topic.getId();

        // Final so the anonymous callback can capture it. loadUrl overwrites the token entry with
        // the client's current value, so a refreshed token replaces the one put here.
        final Map<String, String> header = new HashMap<String, String>();
        header.put(HttpClient.HEADER_TOKEN, HttpClient.getInstance().getTokenValue());
        AccessToken accessToken = SharePreferenceUtils.getInstance().getUserEffectToken();
        if (null == accessToken || TextUtils.isEmpty(accessToken.getRefreshToken())
                || TextUtils.isEmpty(accessToken.getTokenType())) {
            // Without a refresh token and token type no refresh is possible, so the page is never
            // loaded on this path.
            ToastUtils.show(getActivity(), "token参数缺失");
        } else if (TextUtils.isEmpty(accessToken.getAccessToken())
                || System.currentTimeMillis() <= accessToken.getEffectTimeStart()
                || System.currentTimeMillis() >= accessToken.getEffectTimeEnd()) {
            // The access token counts as unusable when it is empty or when now is outside the open
            // interval (start, end). With start 1000 and end 5000, both 1000 and 5000 count as
            // expired. The refresh token is installed on the client before the refresh request is
            // sent.
            HttpClient.getInstance().setToken(accessToken
                    .getTokenType(), accessToken
                    .getRefreshToken());
            createService(OauthService.class).refreshToken(new ReqOauth(accessToken
                    .getRefreshToken()), new ICallBack<Res<AccessToken>>() {
                @Override
                public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                    // On success the new token is saved and installed. The page loads only if
                    // webView is still bound, because the reply can arrive after onDestroyView
                    // unbinds it. An empty body only shows a toast.
                    if (null != accessTokenRes && null != accessTokenRes.getData()) {
                        LogUtils.showLog(true, "topic detail refreshToken");
                        SharePreferenceUtils.getInstance().saveUserEffectToken(accessTokenRes
                                .getData());
                        HttpClient.getInstance().setToken(accessTokenRes.getData()
                                        .getTokenType(),
                                accessTokenRes.getData().getAccessToken());
                        if (webView != null) {
                            loadUrl(url, header);
                        }

                    } else {
                        ToastUtils.show(getActivity(), "刷新token失败");
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // Failures go to the shared handler, and the page stays unloaded.
                    FailureHandler.handleFailure(FragmentTopicDetail.this, error);
                }
            });
        } else {
            // The token is within its window, so load immediately.
            loadUrl(url, header);
        }

        super.initData(savedInstanceState);
    }

    @Override
    protected void initListener() {

        super.initListener();
    }

    /**
     * Copies the client's current token into the header, enables JavaScript, in-view navigation,
     * zoom and the wide overview viewport, then loads url with that header.
     */
    private void loadUrl(String url, Map<String, String> header) {
        header.put(HttpClient.HEADER_TOKEN, HttpClient.getInstance().getTokenValue());
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式
        webView.getSettings().setJavaScriptEnabled(true);// 设置允许运行JS脚本
        webView.setWebViewClient(new WebViewClient());// 在WebView内部打开链接，不跳转外部浏览器
        // 支持JS打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);//设置显示缩放按钮
        webView.requestFocusFromTouch();
        webView.loadUrl(url, header);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears bar and webView, which is why the refresh callback checks webView for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is paired on resume and pause under the same label.
        StatisticsUtils.onPageStart("话题详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("话题详情");
    }

}
