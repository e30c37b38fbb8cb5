/*
 * Receives IMMessage objects through onPushReceived, kept apart from onReceived.
 */
package com.gallalia.im.callback;

import com.gallalia.im.mode.IMMessage;

public interface onReceivePushMessageListener {

	void onPushReceived(IMMessage message);
}
