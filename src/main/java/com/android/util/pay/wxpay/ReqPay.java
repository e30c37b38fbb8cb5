/*
 * Holds the WeChat payment fields as public strings that are filled directly, without any checks.
 */
package com.android.util.pay.wxpay;

/**
 * 服务端返回的微信支付参数, 由 WXPlayHelper.getPayReq 转为 PayReq
 */
public class ReqPay {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
