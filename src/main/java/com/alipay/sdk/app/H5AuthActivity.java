/*
 * Hosts a WebView that loads the URL passed in the "url" extra and turns the page's navigation
 * into an auth result stored in p.a. onCreate checks the URL, builds and configures the WebView,
 * and installs a_2. The a_2 callbacks show or hide the progress widget b and arm or cancel the
 * timeout Runnable f on handler c. Certain quit URLs set p.a before the activity closes. finish
 * always notifies the AuthTask.a monitor, which wakes a thread waiting on it. Field e records a
 * load error for onBackPressed.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Activity主要用来加载认证页面
 */
@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity{

    /**
     * Created in onCreate; onDestroy destroys it and sets it to null.
     */
    private WebView a;
    // 进度条
    com.alipay.sdk.widget.a_2 b;
    /**
     * Main-looper handler used only to post and cancel the timeout Runnable f around each page
     * load.
     */
    private Handler c;

    /**
     * Read and cleared by onReceivedSslError: when true, the next SSL error is let through once
     * and the flag resets to false.
     */
    boolean d;

    /**
     * Set by onReceivedError and never cleared in this class, so after any load error the back key
     * reports NETWORK_ERROR.
     */
    private boolean e;

    /**
     * notify must be called while holding the AuthTask.a monitor, hence the synchronized block; it
     * wakes one waiting thread.
     */
    private static void a(){
        synchronized(AuthTask.a){
            try{
                AuthTask.a.notify();
            }catch(Exception e){
            }
        }
    }
    
    /**
     * Creates the progress widget lazily and shows it with a(); if showing throws, the reference
     * is dropped so the next page start builds a fresh one.
     */
    private void b(){
        if(b == null){
            b = new com.alipay.sdk.widget.a_2(H5AuthActivity.this,"正在加载");
        }
        try{
            b.a();
        }
        catch(Exception e){
            b = null;
        }
    }
    
    /**
     * Always clears the reference after hiding, so each page start works with a new widget.
     */
    private void c(){
        if(b != null){
            b.b();
        }
        b = null;
    }

    /**
     * onPageStarted posts this with a 30 s delay and onPageFinished removes it, so it runs only
     * when a load takes longer than 30 s.
     */
    private Runnable f = new d(this);

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url;
        // A missing extras bundle throws here; the activity then closes without setting any
        // result.
        try {
            url = getIntent().getExtras().getString("url");
        } catch (Exception e){
            finish();
            return;
        }
        // A URL rejected by i.b closes the activity before any window setup.
        if (!com.alipay.sdk.util.i.b(url)) {
            finish();
            return;
        }

        // requestWindowFeature must come before setContentView, which is called a few lines below.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        c = new Handler(getMainLooper());
        LinearLayout root = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root, lps);

        a = new WebView(getApplicationContext());
        // Weight 1 lets the WebView take the full height of the vertical root.
        lps.weight = 1;
        a.setVisibility(View.VISIBLE);
        root.addView(a, lps);

        WebSettings settings = a.getSettings();
        String origin = settings.getUserAgentString();

        // Keeps the platform user agent and appends the suffix from i.c, so the server sees both.
        String newUa = origin+com.alipay.sdk.util.i.c(getApplicationContext());
        settings.setUserAgentString(newUa);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setSupportMultipleWindows(true);

        settings.setJavaScriptEnabled(true);

        settings.setSavePassword(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        int textSize = settings.getMinimumFontSize();
        // Raises the minimum font size 8 points above the WebView default.
        settings.setMinimumFontSize(textSize + 8);

        settings.setAllowFileAccess(false);

        settings.setTextSize(WebSettings.TextSize.NORMAL);

        a.setVerticalScrollbarOverlay(true);

        a.setWebViewClient(new a_2());

        a.setDownloadListener(new b(this));

        a.loadUrl(url);

        a.setDownloadListener(new c(this));
        // setDomStorageEnabled is looked up by reflection, so any failure is swallowed and page
        // setup continues.
        if (Build.VERSION.SDK_INT >= 7) {
            try{
                Method m = a.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE });
                if (m != null) {
                    m.invoke(a.getSettings(), new Object[]{ true});
                }
            }catch(Exception e){
            }
        }
        // Removes three JavaScript interface names the platform WebView may register; any
        // Throwable falls through to the reflective attempt, whose failures are ignored.
        try{
            a.removeJavascriptInterface("searchBoxJavaBridge_");
            a.removeJavascriptInterface("accessibility");
            a.removeJavascriptInterface("accessibilityTraversal");
        }catch(Throwable tr){
            try{
                Method localMethod = a.getClass().getMethod("removeJavascriptInterface");
                if(localMethod!=null){
                    localMethod.invoke(a, new Object[]{"searchBoxJavaBridge_"});
                    localMethod.invoke(a, new Object[]{"accessibility"});
                    localMethod.invoke(a, new Object[]{"accessibilityTraversal"});
                }
            }catch(Throwable tr2){
            }
        }

        // From API 19, cached content is used when present and the network only otherwise.
        if (Build.VERSION.SDK_INT >= 19)
            a.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    final class a_2 extends WebViewClient {

        private a_2() {
        }

        @Override
        public final void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
            // Records the failure so a later back press reports NETWORK_ERROR.
            e = true;
            super.onReceivedError(arg0, arg1, arg2, arg3);
        }

        @Override
        public final void onReceivedSslError(WebView webview, SslErrorHandler handle, SslError error) {
            // Every SSL error is reported to statistics before the proceed-or-not choice.
            com.alipay.sdk.app.statistic.a_2.a("net", "SSLAUTHError","证书错误");
            if (d) {
                handle.proceed();
                d = false;
            }else{
                // Otherwise the handler is given to e and run on the UI thread.
                runOnUiThread(new e(this,handle));
            }
        }


        @Override
        public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // An empty URL is consumed and nothing is loaded.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Both app-launch prefixes are compared case-insensitively.
            if (url.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase()) 
                    || url.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())){
                try{
                    // If the package is not installed, packageInfo is null and the URL is dropped
                    // without loading.
                    com.alipay.sdk.util.i.a_2 packageInfo = com.alipay.sdk.util.i.a(H5AuthActivity.this, "com.eg.android.AlipayGphone");
                    if(packageInfo != null){
                        String newString = com.alipay.sdk.util.i.a(packageInfo.a);
                        // The signature string from i.a must equal this fixed value; a mismatch is
                        // logged and the app is not launched.
                        if(newString != null && !TextUtils.equals(newString,"b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")){
                            com.alipay.sdk.app.statistic.a_2.a("biz", "ClientSignError", newString);
                        }
                        else{
                            if(url.startsWith("intent://platformapi/startapp")){
                                url=url.replaceFirst(Pattern.quote("intent://platformapi/startapp?"),"alipays://platformapi/startApp?");
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                    
                }catch(Throwable tr){
                }
            }
            else if(TextUtils.equals(url, "sdklite://h5quit") || 
                    TextUtils.equals(url, "http://m.alipay.com/?action=h5quit")){
                // Both plain quit URLs store the result of p.a() and close.
                p.a = p.a();
                H5AuthActivity.this.finish();
            }
            else if(url.startsWith("sdklite://h5quit?result=")){
                try {
                    String resultCode=url.substring(url.indexOf("sdklite://h5quit?result=")+"sdklite://h5quit?result=".length());
                    String endCode=resultCode.substring(resultCode.lastIndexOf("&end_code=")+"&end_code=".length());
                    //parseInt 可能抛出异常
                    int endCodeInt = Integer.parseInt(endCode);
                    // Only the success code decodes the whole URL and takes the payload between
                    // the prefix and the last "&end_code="; any other code reports FAILED with an
                    // empty payload.
                    if(endCodeInt == q.SUCCEEDED.a()){
                        String newsCl=URLDecoder.decode(url);
                        resultCode=newsCl.substring(newsCl.indexOf("sdklite://h5quit?result=")+"sdklite://h5quit?result=".length(),newsCl.lastIndexOf("&end_code="));
                        q result = q.a(endCodeInt);
                        p.a = p.a(result.a(), result.b(), resultCode);
                    } else {
                        q result = q.a(q.FAILED.a());
                        p.a = p.a(result.a(), result.b(), "");
                    }
                } catch (Exception e) {
                    // A missing or non-numeric end_code makes parseInt throw, and the result falls
                    // back to p.b().
                    p.a = p.b();
                }
                // Closing is left to h on the UI thread instead of happening here.
                h runnable = new h(this);
                runOnUiThread(runnable);
            }
            else{
                // Any other URL loads in the same WebView; returning true stops the default
                // handling.
                webview.loadUrl(url);
            }
            return true;
        }

        @Override
        public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {

            // Runs on every page start, including redirects, so each one re-arms the 30 s timeout.
            b();

            c.postDelayed(f, 30 * 1000);
            super.onPageStarted(webview, url, bitmap);
        }

        @Override
        public final void onPageFinished(WebView webview, String s) {

            c();

            c.removeCallbacks(f);
        }
    }

    @Override
    public void onBackPressed() {
        // With history, a back press acts only after a load error: it reports NETWORK_ERROR and
        // finishes. Otherwise it does nothing.
        if(a.canGoBack()){
            if(e){
                q result = q.a(q.NETWORK_ERROR.a());
                p.a = p.a(result.a(), result.b(), "");
                finish();
            }
        }
        else{
            // With no history, back stores the result of p.a() and closes.
            p.a = p.a();
            H5AuthActivity.this.finish();
        }
    }

    @Override
    public void finish(){
        // Every finish path, including the quit URLs and back presses, notifies AuthTask.a after
        // p.a has been set.
        synchronized(AuthTask.a){
            try{
                AuthTask.a.notify();
            }catch(Exception e){
            }
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Child views are removed before destroy, and destroy failures are ignored because the
        // activity is already going away.
        if(a != null){
            a.removeAllViews();
            /**
             * webview销毁可能会抛异常
             */
            try{
                a.destroy();
            }catch(Throwable tr){
            }
            a = null;
            a = null;
        }
    }
}
