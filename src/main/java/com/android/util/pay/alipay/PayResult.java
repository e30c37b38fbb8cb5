package com.android.util.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果, 由 resultStatus={...};memo={...};result={...} 解析而来
 */
public class PayResult {
	private String statusCode;
	private String memo;
	private String resultContent;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				statusCode = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			} else if (part.startsWith("result")) {
				resultContent = getValue(part, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return content.substring(prefix.length(), end);
	}

	/** 9000 支付成功, 8000 支付结果确认中, 其它为失败 */
	public String getStatusCode() {
		return statusCode;
	}

	public String getMemo() {
		return memo;
	}

	public String getResultContent() {
		return resultContent;
	}

	@Override
	public String toString() {
		return "resultStatus={" + statusCode + "};memo={" + memo + "};result={" + resultContent + "}";
	}
}
