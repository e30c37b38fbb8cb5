/*
 * Generic message callback: onSuccess gets the message itself, while errors and send confirmations
 * carry only its int id.
 */
package com.gallalia.im.callback;

import com.gallalia.im.IMClient;

public interface onMessageCallBack<T> {
	void onSuccess(T message);

	void onError(int messageId, IMClient.IMErrorCode errorCode);

	void onSendSuccess(int messageId);
}
