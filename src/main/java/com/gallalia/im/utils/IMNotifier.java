/*
 * Contract for message alerts: set up once with an Android Context, then handle each new IMMessage
 * with notifications, and cancel or reset notification state.
 */
package com.gallalia.im.utils;

import android.content.Context;

import com.gallalia.im.mode.IMMessage;

public interface IMNotifier {
	void init(Context context);

	void onNewMsg(IMMessage message);

	void viberateAndPlayTone(IMMessage message);

	void sendNotification(IMMessage message, boolean isForegroud);

	void cancelNotificaton();

	void reset();

	void resetNotificationCount();

	void sendNotification(IMMessage message, boolean isForegroud, boolean flag);
}
