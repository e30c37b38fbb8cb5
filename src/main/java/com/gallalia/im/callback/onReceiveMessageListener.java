/*
 * Receives each IMMessage that a caller hands to onReceived.
 */
package com.gallalia.im.callback;

import com.gallalia.im.mode.IMMessage;

public interface onReceiveMessageListener {

	void onReceived(IMMessage message);
}
