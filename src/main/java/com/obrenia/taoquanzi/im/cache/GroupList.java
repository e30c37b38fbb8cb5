/*
 * Keeps an in-memory, serializable list of IM groups that callers add to, search, page through and
 * prune by group id. The list is created lazily on the first add, so every reader treats a null
 * list as empty. Lookups and deletions scan the list in order and compare ids with equals.
 */
package com.obrenia.taoquanzi.im.cache;

import android.text.TextUtils;

import com.gallalia.im.mode.IMGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupList implements Serializable {


    private static final long serialVersionUID = 1L;

    private List<IMGroup> groups;


    /**
     * Stores the caller's list itself rather than a copy, so later adds and removes here also
     * change that list.
     */
    public void setGroups(List<IMGroup> Groups) {
        this.groups = Groups;
    }

    public List<IMGroup> getGroups() {
        return groups;
    }


    public void addGroup(IMGroup Group) {
        if (Group != null) {
            if (groups == null)
                groups = new ArrayList<IMGroup>();
            groups.add(Group);
        }
    }

    public void addGroups(List<IMGroup> groups) {
        if (groups != null && groups.size() > 0) {
            if (this.groups == null)
                this.groups = new ArrayList<IMGroup>();
            this.groups.addAll(groups);
        }
    }

    public void delGroup(IMGroup Group) {
        if (Group != null && !TextUtils.isEmpty(Group.getGroupId())) {
            delGroup(Group.getGroupId());
        }
    }


    public void delGroup(String groupid) {
        // Removes only the first entry whose id matches; a null list, an empty list or an empty id
        // does nothing.
        if (groups != null && groups.size() > 0 && !TextUtils.isEmpty(groupid)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getGroupId().equals(groupid)) {
                    groups.remove(i);
                    return;
                }
            }
        }
    }

    public IMGroup getGroup(String groupid) {
        if (groups != null && groups.size() > 0 && !TextUtils.isEmpty(groupid)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getGroupId().equals(groupid)) {
                    return groups.get(i);
                }
            }
        }
        return null;

    }


    // Returns up to cont groups starting at the one with lastgroupid
    public List<IMGroup> getGroups(String lastgroupid, int cont) {
        List<IMGroup> des = null;
        // The page includes the matching group itself. With groups A, B, C, D, lastgroupid B and
        // cont 2, B is added on its match (mcont 1), C is added on the next pass (mcont 2), and
        // the check at D returns [B, C]. No match gives an empty list, failed preconditions give
        // null, and fewer than cont groups after the match give a shorter list.
        if (groups != null && groups.size() > 0 && !TextUtils.isEmpty(lastgroupid) && cont > 0) {
            des = new ArrayList<IMGroup>();
            int mcont = 0;
            for (IMGroup imGroup : groups) {
                if (mcont == cont)
                    return des;
                if (mcont > 0) {
                    des.add(imGroup);
                    mcont++;
                }
                if (imGroup.getGroupId().equals(lastgroupid)) {
                    des.add(imGroup);
                    mcont++;
                }

            }
        }
        return des;
    }

    public void delGroup(List<IMGroup> groups) {
        if (groups != null && groups.size() > 0) {
            for (IMGroup imGroup : groups) {
                delGroup(imGroup.getGroupId());
            }
        }
    }

    public void delGroup(String[] ids) {
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                delGroup(id);
            }
        }
    }


}
