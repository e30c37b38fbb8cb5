/*
 * Persists the group ids and the user list as two objects in the cache returned by getACache(),
 * under the keys grouplist and userlist. Group ids are also held in memory in groupIds, which is
 * reloaded from the cache whenever it is null or empty and written back after each change. User
 * methods keep no memory copy: each call reads the stored UserList, changes it and puts it back
 * whole, so each change costs a full read and write of the list.
 */
package com.obrenia.taoquanzi.im.cache;

import android.content.Context;
import android.text.TextUtils;

import com.gallalia.im.cache.IMFileCacheManager;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMUser;

import java.util.ArrayList;
import java.util.List;

public class FileCacheManager extends IMFileCacheManager {
    private final String GroupKey = "grouplist";
    private final String UserKey = "userlist";
    /**
     * Holds ids only, not group objects; it becomes null after clearGroups until the next load.
     */
    private ArrayList<String> groupIds;

    public FileCacheManager(Context mContext, String path) {
        super(mContext, path);
        groupIds = new ArrayList<>();
    }

    @Override
    public void saveGroup(IMGroup group) {
        // An empty list is treated as not yet loaded, so the stored list is fetched before the
        // check, and a new list is started when nothing is stored. Example: with stored ids [a],
        // saving group b gives [a, b] and writes it back; saving a again changes nothing and skips
        // the write.
        if (groupIds == null || groupIds.size() == 0) {
            groupIds = (ArrayList<String>) getACache().getAsObject(GroupKey);
        }
        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }
        if (groupIds != null && !groupIds.contains(group.getGroupId())) {
            groupIds.add(group.getGroupId());
            getACache().put(GroupKey, groupIds);
        }
    }

    @Override
    public void saveGroup(List<IMGroup> groups) {

    }

    @Override
    public void updataGroup(IMGroup group) {

    }

    @Override
    public void updataGroup(List<IMGroup> group) {

    }

    @Override
    public IMGroup getGroup(String groupid) {

        return null;
    }

    @Override
    public List<IMGroup> getAllGroups() {
        return null;
    }

    @Override
    public int getAllGroupTotal() {
        return 0;
    }

    @Override
    public void delGroup(IMGroup group) {
        // Unlike saveGroup, there is no fallback to a new list, so when nothing is stored the call
        // changes and writes nothing.
        if (groupIds == null || groupIds.size() == 0) {
            groupIds = (ArrayList<String>) getACache().getAsObject(GroupKey);
        }
        if (groupIds != null && groupIds.contains(group.getGroupId())) {
            groupIds.remove(group.getGroupId());
            getACache().put(GroupKey, groupIds);
        }
    }

    @Override
    public void delGroups(List<IMGroup> group) {

    }

    @Override
    public void delGroup(String groupid) {
        if (groupIds == null || groupIds.size() == 0) {
            groupIds = (ArrayList<String>) getACache().getAsObject(GroupKey);
        }
        // This fallback only keeps groupIds non-null; an empty list never contains the id, so
        // nothing is written.
        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }
        if (groupIds != null && groupIds.contains(groupid)) {
            groupIds.remove(groupid);
            getACache().put(GroupKey, groupIds);
        }
    }

    @Override
    public void delGroups(String[] ids) {

    }

    @Override
    public void clearGroups() {
        // Setting groupIds to null makes the next group call reload from the cache, which no
        // longer holds the key after the remove.
        groupIds = null;
        getACache().remove(GroupKey);
    }

    @Override
    public void saveUser(IMUser user) {
        // Reads the whole stored list, adds the user through UserList.addUser and writes the list
        // back; a missing entry starts a new UserList.
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList == null){
            userList = new UserList();
        }
        userList.addUser(user);
        getACache().put(UserKey,userList);
    }

    @Override
    public void saveUsers(List<IMUser> users) {
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList == null){
            userList = new UserList();
        }
        userList.addUser(users);
        getACache().put(UserKey,userList);
    }

    @Override
    public void saveUsersAsync(List<IMUser> users) {

    }

    @Override
    public void updateUser(IMUser user) {
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList == null){
            userList = new UserList();
        }
        // The old entry goes through delUser before addUser, and a missing list is created, so an
        // update for an unknown user acts as a save.
        userList.delUser(user);
        userList.addUser(user);
        getACache().put(UserKey,userList);
    }

    @Override
    public void updateUser(List<IMUser> users) {
        // Unlike the single-user update, nothing is created here: when the input is null or empty,
        // or no list or no users are stored, nothing is written.
        if (users != null && users.size()>0){
            UserList userList = (UserList) getACache().getAsObject(UserKey);
            if (userList != null && userList.getUsers() != null){
                userList.delUser(users);
                userList.addUser(users);
                getACache().put(UserKey,userList);
            }
        }
    }

    @Override
    public IMUser getUser(String userid) {
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList == null){
            return null;
        }
        return userList.getUser(userid);
    }
    @Override
    public boolean isExistUser(String userid) {
        // A null or empty id returns false before the cache is read; otherwise ids are compared
        // with equals across the stored users.
        if (!TextUtils.isEmpty(userid)){
            UserList userList = (UserList) getACache().getAsObject(UserKey);
            if (userList != null && userList.getUsers() != null){
                for (IMUser item : userList.getUsers()){
                    if (userid.equals(item.getUserid())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<IMUser> getAllUsers() {
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList == null) {
            return null;
        }
        return userList.getUsers();
    }

    @Override
    public void getAllUsersAsync() {

    }

    @Override
    public int getAllUserTotal() {
        // A missing stored list counts as zero.
        List<IMUser> userList = getAllUsers();
        return userList == null ? 0 : userList.size();
    }

    @Override
    public void delUser(IMUser user) {
        // When nothing is stored the delete does nothing and writes nothing.
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList != null) {
            userList.delUser(user);
            getACache().put(UserKey, userList);
        }
    }

    @Override
    public void delUser(String user) {
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList != null) {
            userList.delUser(user);
            getACache().put(UserKey, userList);
        }
    }

    @Override
    public void delUsers(List<IMUser> userList) {
        UserList ulist = (UserList) getACache().getAsObject(UserKey);
        if (ulist != null) {
            ulist.delUser(userList);
            getACache().put(UserKey, ulist);
        }
    }

    @Override
    public void delUsers(String[] ids) {
        UserList userList = (UserList) getACache().getAsObject(UserKey);
        if (userList != null) {
            userList.delUser(ids);
            getACache().put(UserKey, userList);
        }
    }

    @Override
    public void clearUsers() {
        // Removing the key, rather than storing an empty UserList, makes later reads find nothing,
        // so getUser and getAllUsers return null.
        getACache().remove(UserKey);
    }

    @Override
    public boolean isExistGroup(String groupid) {
        boolean ret = false;
        if (!TextUtils.isEmpty(groupid)) {
            // Uses the same reload rule as the group writers; a null or empty id returns false
            // without reading the cache.
            if (groupIds == null || groupIds.size() == 0) {
                groupIds = (ArrayList<String>) getACache().getAsObject(GroupKey);
            }
            ret = groupIds != null && groupIds.contains(groupid);
        }
        return ret;
    }
}
