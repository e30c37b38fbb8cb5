/*
 * Receives the parsed outcome once for each AlipayHelper.pay call.
 */
package com.android.util.pay.alipay;

/**
 * 支付宝支付结果回调, 在主线程调用
 */
public interface OnGetResultListener {
	public void onGetResult(PayResult payResult);
}
