/*
 * Declares a synchronous group cache: save, delete and update one group or many, look up by id,
 * count, clear and check existence. Batch overloads mirror the single-item ones and take lists or
 * id arrays.
 */
package com.gallalia.im.cache;

import com.gallalia.im.mode.IMGroup;

import java.util.List;

/**
 * 群数据缓存接口，提供群的增删改查方法
 */
public interface IMCacheGroupManager {
    void saveGroup(IMGroup imGroup);

    void saveGroup(List<IMGroup> imGroups);

    void delGroup(IMGroup imGroup);

    void delGroup(String groupId);

    void delGroups(List<IMGroup> imGroups);

    void delGroups(String[] groupIds);

    void updataGroup(IMGroup imGroup);

    void updataGroup(List<IMGroup> imGroups);

    List<IMGroup> getAllGroups();

    IMGroup getGroup(String groupId);

    int getAllGroupTotal();

    void clearGroups();

    boolean isExistGroup(String gid);
}
