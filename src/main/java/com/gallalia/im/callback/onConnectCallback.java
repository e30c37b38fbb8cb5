/*
 * Receives either the user id on success or an IMClient error code.
 */
package com.gallalia.im.callback;

import com.gallalia.im.IMClient;

public interface onConnectCallback {

	void onSuccess(String userId);

	void onError(IMClient.IMErrorCode errorCode);
}
