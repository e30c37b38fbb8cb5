/*
 * Shows one item's web page in a ProgressWebView and sends the current token as a request header.
 * initData builds the page URL from the TcbItem passed in the arguments, or from "detail_id" when
 * no item is given. If the saved token has no access token, or the current time is outside its
 * validity window, the token is refreshed through OauthService first and the page loads in the
 * success callback. The page's JavaScript can call the JavaInterface bridge to switch between the
 * item page and its comment page. The guide bar pops the back stack or opens a share popup.
 */
package com.obrenia.taoquanzi.fragment;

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
import com.obrenia.taoquanzi.http.mode.common.TcbItem;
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

public class FragmentTcbDetail extends BaseFragment {


    @Bind(R.id.guide_bar)
    MsgGuideBar bar;
    @Bind(R.id.web_view)
    ProgressWebView webView;

    private ViewGroup mView;
    private String url;
    /**
     * Shared by the first load and by the comment and backPress reloads; loadUrl writes the token
     * header into it, so the later loads reuse the token value stored at that time.
     */
    private HashMap<String, String> header;
    private TcbItem tcbItem;

    /**
     * The arguments start empty; initData reads "KEY_OBJ_TCB_ITEM" or "detail_id" from them.
     */
    public static FragmentTcbDetail newInstance() {
        Bundle args = new Bundle();

        FragmentTcbDetail fragment = new FragmentTcbDetail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = (ViewGroup) LayoutInflater.from(inflater.getContext()).inflate(R.layout.fragment_tcb_detail, null);
        // Fills bar and webView through FragmentTcbDetail$$ViewBinder, before initListener uses
        // bar.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // When both arguments are present, the item's id takes precedence over "detail_id".
        tcbItem = (TcbItem) arguments.getSerializable("KEY_OBJ_TCB_ITEM");

        String detailId = arguments.getString("detail_id");
        if (tcbItem != null) {
            detailId = tcbItem.getId();
        }
        // Example: for id 42, the URL is host_web followed by "/taochengbao/42".
        url = HttpClient.getInstance().host_web + "/taochengbao/" + detailId;
        header = new HashMap<>();
        final AccessToken token = SharePreferenceUtils.getInstance().getUserEffectToken();
        // A refresh token and a token type are both required; without them only a toast is shown
        // and no page is loaded.
        if (token != null && !TextUtils.isEmpty(token.getRefreshToken()) && !TextUtils.isEmpty(token.getTokenType())) {
            // The token is refreshed when the access token is empty or the current time is not
            // strictly between effectTimeStart and effectTimeEnd; a time exactly equal to
            // effectTimeEnd counts as expired.
            if (TextUtils.isEmpty(token.getAccessToken()) || System.currentTimeMillis() <= token.getEffectTimeStart() || System.currentTimeMillis() >= token.getEffectTimeEnd()) {
                HttpClient.getInstance().setToken(token.getTokenType(), token.getRefreshToken());

                ReqOauth reqOauth = new ReqOauth(token.getRefreshToken());
                OauthService oauthService = createService(OauthService.class);
                oauthService.refreshToken(reqOauth, new ICallBack<Res<AccessToken>>() {
                    @Override
                    public void onSuccess(Res<AccessToken> accessTokenRes, Response response) {
                        if (accessTokenRes != null && accessTokenRes.getData() != null) {
                            LogUtils.showLog(true, "tcb detail refreshToken");
                            // The new token is saved and installed before loadUrl runs, so
                            // getTokenValue in loadUrl returns the refreshed access token.
                            SharePreferenceUtils.getInstance().saveUserEffectToken(accessTokenRes.getData());
                            HttpClient.getInstance().setToken(accessTokenRes.getData().getTokenType(), accessTokenRes.getData().getAccessToken());
                            // The callback can arrive after the view is unbound or the fragment is
                            // detached; loadUrl needs both webView and getActivity().
                            if (webView != null && getActivity() != null) {
                                loadUrl(url, header);
                            }
                        } else {
                            ToastUtils.show(getActivity(), "刷新token失败");
                        }

                    }

                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        // On failure the page is not loaded; FailureHandler handles the error.
                        FailureHandler.handleFailure(FragmentTcbDetail.this, retrofitError);
                    }
                });
            } else {
                loadUrl(url, header);
            }
        } else {
            ToastUtils.show(getActivity(), "token参数缺失");
        }

    }

    private void loadUrl(String url, Map<String, String> header) {
        // Puts in whatever token value HttpClient holds at this moment.
        header.put(HttpClient.HEADER_TOKEN, HttpClient.getInstance().getTokenValue());

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient, even an empty one, keeps links that are followed inside this
        // WebView instead of handing them to another app.
        WebViewClient client = new WebViewClient() {
        };

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(client);
        // Page scripts can reach only the @JavascriptInterface methods of this object, under the
        // name JavaInterface.
        webView.addJavascriptInterface(new JavaScriptInterface(), "JavaInterface");

        //页面自适应
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        // Picks the default zoom from screen density: 240 and above uses FAR, exactly 160 uses
        // MEDIUM, exactly 120 uses CLOSE, 213 uses FAR, and any other value uses MEDIUM. For
        // example, 200 resolves to MEDIUM.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕密度
        int mDensity = dm.densityDpi;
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
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // An empty url leaves the WebView set up but loads nothing.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, header);
        }

    }

    @Override
    protected void initListener() {
        bar.setOnLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManagerHelper.getInstance().getFragmentManager().popBackStack();
            }
        });
        bar.setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("陶城报详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("陶城报详情");
    }

    /**
     * Called from the bridge, which runs off the UI thread, so the load is posted to the UI
     * handler. The runnable reads the url field when it runs, so the most recently assigned URL is
     * the one loaded.
     */
    public void comment(String commentId) {
        url = HttpClient.getInstance().host_web + "/taochengbao/" + commentId + "/comment";
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url, header);
            }
        });
    }

    /**
     * Same pattern as comment, but it goes back to the item page for commentId.
     */
    public void backPress(String commentId) {
        url = HttpClient.getInstance().host_web + "/taochengbao/" + commentId;
        getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url, header);
            }
        });
    }

    /**
     * The script's comment call opens the comment page, and its completed call returns to the item
     * page.
     */
    private final class JavaScriptInterface {

        @JavascriptInterface
        public void comment(String commentId) {
            FragmentTcbDetail.this.comment(commentId);
        }

        @JavascriptInterface
        public void completed(String commentId) {
            FragmentTcbDetail.this.backPress(commentId);
        }
    }

    /**
     * Created on first use and reused after that; later calls only show it again, with the
     * listeners set the first time.
     */
    private MorePopWindow morePopWindow;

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


    private void setShareContent(String shareType) {
        // Needs tcbItem; when the fragment was opened with only "detail_id" it is null and nothing
        // is shared.
        if (tcbItem == null) {
            return;
        }
        String url = new StringBuilder()
                .append(HttpClient.getInstance().host_web)
                .append("/taochengbao/" + tcbItem.getId()).toString();

        String share_title = "最新陶瓷行业资讯--来自陶朋友";
        String share_content = tcbItem.getTitle();
        String picurl = null;
        // The first image of the item becomes the share picture; with no images, the picture stays
        // null.
        if (tcbItem.getImages() != null && tcbItem.getImages().size() > 0) {
            picurl = tcbItem.getImages().get(0);

        }
        if (shareType.equals(WeiChatShareUtils.ShareWXFriend)) {
            // Unlike the list screen, both share types pass the item id as the last argument; any
            // other shareType shares nothing.
            WeiChatShareUtils.share(this, share_title, share_content, url, picurl, null, shareType, "tcb", tcbItem.getId());
        } else if (shareType.equals(WeiChatShareUtils.ShareWXCircle)) {
            WeiChatShareUtils.share(this, share_title, share_content, url, picurl, null, shareType, "tcb", tcbItem.getId());
        }
    }
}
