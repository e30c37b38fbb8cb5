/*
 * Contract for storing user and group records, fetching them by id, and the sycUser and sycGroup
 * calls by id.
 */
package com.gallalia.im.callback;

import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;

public interface InfoProxyListener {

	void setUser(IMUser user);

	void setGroup(IMGroup group);

	IMUser getUser(String userid);

	IMGroup getGroup(String groupid);

	void sycUser(String userid);

	void sycGroup(String groupid);

}
