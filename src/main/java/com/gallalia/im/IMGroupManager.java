/*
 * Declares group operations: listing, syncing, reading and editing group info, creating, joining
 * and quitting groups, and adding members. Every method returns void and reports through
 * onResultCallback or onOptionCallback.
 */
package com.gallalia.im;

import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.Userinfo;

import java.io.File;
import java.util.List;

public interface IMGroupManager {

    void getAllGroup(onResultCallback<List<IMGroup>> callback);

    void sycGroup(List<IMGroup> groups, onOptionCallback callback);

    void getGoupinfo(String groupId, String groupType, onResultCallback<IMGroup> callback);

    /**
     * Members are passed as a list of user id strings, with codeSecurity as an int and a single
     * File.
     */
    void createGroup(String groupName, String groupType, List<String> memmbers, String groupNotice, int codeSecurity, File files, onOptionCallback callback);

    /**
     * Delivers the group's members as a list of Userinfo.
     */
    void getGropNumber(String groupId, onResultCallback<List<Userinfo>> callback);

    void setGroupinfo(String groupId, String groupName, String headImage, File file, onResultCallback<IMGroup> callback);

    void joinGroup(String groupId, String reason, onOptionCallback callback);

    void quitGroup(String groupId, onOptionCallback callback);

    void addMemberToGroup(String groupId, List<String> addList, onOptionCallback callback);

}
