/*
 * Parses the raw Alipay result string into status, memo and result text once, in the constructor;
 * the getters only read these fields. A null or empty input leaves all three null.
 */
package com.android.util.pay.alipay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		statusCode = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		resultContent = getValue(rawResult, "result");
	}

	/** The text in key={...}, up to the brace that ends the string or is followed by the next key. */
	private String getValue(String rawResult, String key) {
		// For "resultStatus={9000};memo={};result={a}" this gives "9000", an empty memo and "a".
		// The lookahead lets a value contain braces, and a key that is absent gives null.
		Matcher matcher = Pattern.compile("(?:^|;)" + key + "=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL)
				.matcher(rawResult);
		return matcher.find() ? matcher.group(1) : null;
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
		// Rebuilds the raw format; a missing field prints as null.
		return "resultStatus={" + statusCode + "};memo={" + memo + "};result={" + resultContent + "}";
	}
}
