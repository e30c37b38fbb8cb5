/*
 * Receives a new unread count, as a long, through onChangeUnreadCount.
 */
package com.gallalia.im.callback;

public interface onUnreadCountChangeListener {

	void onChangeUnreadCount(long count);
}
