/*
 * Sends WeChat Pay requests through the WeChat SDK from one shared helper. init stores the Context
 * and drops any existing helper, so the next getInstance builds one whose constructor creates the
 * SDK API object from that Context; init must run before the first getInstance. getPayReq copies
 * an order's fields into a PayReq, and pay registers the app and sends it.
 */
package com.android.util.pay.wxpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPlayHelper {
	private static Context context;

	/** App ID */
	public static String APP_ID = "YOUR_WECHAT_APP_ID";

	private static WXPlayHelper instance;
	private static IWXAPI wxapi;
	public final String TAG = "WXPay";
	/**
	 * Set on the first pay call with a non-null API and request, using that request's appId; once
	 * true, this helper does not register again.
	 */
	boolean registerApp = false;

	public static void init(Context mContext) {
		context = mContext;
		instance = null;
	}

	public static WXPlayHelper getInstance() {
		if (instance == null) {
			synchronized (WXPlayHelper.class) {
				if (instance == null) {
					instance = new WXPlayHelper();
				}
			}
		}

		return instance;
	}

	private WXPlayHelper() {
		wxapi = WXAPIFactory.createWXAPI(context, null, false);
	}

	public PayReq getPayReq(ReqPay prePayId) {
		PayReq req = new PayReq();;
		req.appId = prePayId.appId;
		req.partnerId = prePayId.partnerId;
		req.prepayId = prePayId.prepayId;
		req.packageValue = prePayId.packageValue;
		req.nonceStr = prePayId.nonceStr;
		req.timeStamp = prePayId.timeStamp;
		req.sign = prePayId.sign;
		return req;
	}

	/**
	 * Kept after pay and exposed through getListener; pay itself calls it only when sending fails.
	 */
	private onWXPayListener listener;

	public void pay(PayReq req, onWXPayListener listener) {
		this.listener = listener;
		if (!registerApp && wxapi != null && req != null) {
			registerApp = wxapi.registerApp(req.appId);
		}
		if (!(null == wxapi || req == null)) {

			boolean sendReq = wxapi.sendReq(req);// 这个请求会跳转微信客户端
			Log.i(TAG, "-->register App " + registerApp + ",send PayReq " + sendReq);
			// -99 means the SDK refused to send; -98 below means the request or the API object was
			// null.
			if (!sendReq) {
				Log.i(TAG, "-->send PayReq faile");
				if (null != this.listener) {
					this.listener.onPayResult(false, -99, "send PayReq faile");
				}
			}
		} else {
			Log.i(TAG, "-->send PayReq faile");
			if (null != this.listener) {
				this.listener.onPayResult(false, -98, "PayReq or wxapi is null");
			}
		}
	}

	public onWXPayListener getListener() {
		return listener;
	}

	public interface onWXPayListener {
		/**
		 * 微信支付结果返回
		 * @param isSuccess 成功或失败
		 * @param errCode 错误码
		 * @param errStr 错误描述
		 */
		public void onPayResult(boolean isSuccess, int errCode, String errStr);
	}
}
