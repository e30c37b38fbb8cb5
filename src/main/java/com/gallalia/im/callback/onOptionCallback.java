/*
 * Callback with no result value: bare success, or an IMClient error code.
 */
package com.gallalia.im.callback;

import com.gallalia.im.IMClient;

public interface onOptionCallback {
	void onSuccess();

	void onError(IMClient.IMErrorCode errorCode);
}
