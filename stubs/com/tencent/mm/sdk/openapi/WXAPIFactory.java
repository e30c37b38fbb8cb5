// Stand-in for the WeChat SDK's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and a billing
// stand-in: no WeChat client or pay service is reached. A payment request is answered as the WeChat
// client would answer it, by starting the app's declared ...wxapi.WXPayEntryActivity with the response,
// which handleIntent hands to onResp: cancelled by the user (errCode -2), unless a test has called
// setPaidForTest(true).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "standin_wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "standin_wxapi_resp_errcode";
    private static final String EXTRA_ERR_STR = "standin_wxapi_resp_errstr";

    private static boolean paidForTest;

    /** Test-only: makes the stand-in answer payments as paid (errCode 0). Never call it from app code. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, while the WeChat SDK uses it to verify the WeChat client's
     * signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return appId != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // The PayReq fields are never checked here. The WeChat SDK's sendReq returns false
                // when PayReq.checkArgs finds an id, the nonce, the timestamp or the sign missing.
                if (context == null || req == null || req.getType() != 5 || registeredAppId == null) {
                    return false;
                }
                String entry = payEntryActivity(context);
                if (entry == null) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context, entry);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, paidForTest ? 0 : -2);
                intent.putExtra(EXTRA_ERR_STR, paidForTest ? null : "cancelled");
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
                    return false;
                }
                BaseResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** The app's declared activity answering WeChat payments, or null when it declares none. */
    private static String payEntryActivity(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    // Any declared activity whose name ends this way is taken. The WeChat client
                    // starts only the one named by the app's own package plus
                    // .wxapi.WXPayEntryActivity.
                    if (activity.name.endsWith(".wxapi.WXPayEntryActivity")) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
}
