/*
 * Runs an Alipay payment away from the main thread and hands the parsed result back on it. Each
 * pay call starts its own thread, blocks there inside PayTask, wraps the raw string in PayResult
 * and posts the listener call to the main looper.
 */
package com.android.util.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: 在子线程调起支付, 结果回到主线程
 */
public class AlipayHelper {

	public void pay(final Activity activity, final String orderInfo, final OnGetResultListener listener) {
		// Created on the calling thread but bound to the main looper, so the callback reaches the
		// main thread whichever thread called pay.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until Alipay returns, so it must not run on the main thread.
				String rawResult = new PayTask(activity).pay(orderInfo, true);
				final PayResult payResult = new PayResult(rawResult);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetResult(payResult);
						}
					}
				});
			}
		}).start();
	}
}
