/*
 * Adds an integer progress report for the message to the message callback.
 */
package com.gallalia.im.callback;

public interface onImageMessageCallBack<T> extends onMessageCallBack<T> {
	void onProgress(T message, int progress);
}
