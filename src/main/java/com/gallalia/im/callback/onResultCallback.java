/*
 * Generic callback giving a typed result on success or an IMClient error code.
 */
package com.gallalia.im.callback;

import com.gallalia.im.IMClient;

public interface onResultCallback<T> {

	void onSuccess(T t);

	void onError(IMClient.IMErrorCode errorCode);
}
