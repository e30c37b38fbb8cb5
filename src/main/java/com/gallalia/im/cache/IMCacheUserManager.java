/*
 * Declares a user cache with the same shape as the group cache, keyed by user id. It adds
 * getAllUsersAsync and saveUsersAsync, which return void, while getAllUsers returns its list
 * directly.
 */
package com.gallalia.im.cache;

import com.gallalia.im.mode.IMUser;

import java.util.List;

/**
 * 用户数据缓存接口，提供用户的增删改查方法
 */
public interface IMCacheUserManager {
    /**
     * Unlike getAllUsers, this returns nothing.
     */
    void getAllUsersAsync();

    void saveUser(IMUser imUser);

    void saveUsers(List<IMUser> imUsers);

    void saveUsersAsync(List<IMUser> imUsers);

    void delUser(IMUser user);

    void delUser(String userId);

    void delUsers(List<IMUser> users);

    void delUsers(String[] userIds);

    void updateUser(IMUser imUser);

    void updateUser(List<IMUser> imUsers);

    List<IMUser> getAllUsers();

    IMUser getUser(String userId);

    int getAllUserTotal();

    void clearUsers();

    boolean isExistUser(String ucid);
}
