/*
 * Receives each new IMClient connection status passed to onChange.
 */
package com.gallalia.im.callback;

import com.gallalia.im.IMClient;

public interface onConnectionStatusListener {
	void onChange(IMClient.IMConnectStatus connectionStatus);
}
