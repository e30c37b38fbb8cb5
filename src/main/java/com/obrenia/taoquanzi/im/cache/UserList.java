/*
 * Holds a serializable, in-memory list of IM users that callers grow, look up, page through and
 * shrink by user id. The backing list is made only on the first add, so each reader treats null as
 * empty. Every lookup or delete is a linear scan comparing ids with equals.
 */
package com.obrenia.taoquanzi.im.cache;

import android.text.TextUtils;

import com.gallalia.im.mode.IMUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserList implements Serializable {


    private static final long serialVersionUID = 1L;

    private List<IMUser> users;


    /**
     * Keeps a reference to the given list, not a copy, so changes made here show up in the
     * caller's list.
     */
    public void setUsers(List<IMUser> users) {
        this.users = users;
    }

    public List<IMUser> getUsers() {
        return users;
    }


    public void addUser(IMUser User) {
        if (User != null) {
            if (users == null)
                users = new ArrayList<IMUser>();
            users.add(User);
        }
    }

    public void addUser(List<IMUser> Users) {
        if (Users != null && Users.size() > 0) {
            if (users == null)
                users = new ArrayList<IMUser>();
            users.addAll(Users);
        }
    }

    public void delUser(IMUser User) {
        if (User != null && !TextUtils.isEmpty(User.getUserid())) {
            delUser(User.getUserid());
        }
    }


    public void delUser(String userid) {
        // Stops after the first matching user, so duplicate ids need repeated calls.
        if (users != null && users.size() > 0 && !TextUtils.isEmpty(userid)) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserid().equals(userid)) {
                    users.remove(i);
                    return;
                }
            }
        }
    }

    public IMUser getUser(String userid) {
        if (users != null && users.size() > 0 && !TextUtils.isEmpty(userid)) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUserid().equals(userid)) {
                    return users.get(i);
                }
            }
        }
        return null;

    }


    // Returns up to cont users starting at the one with lastuserid
    public List<IMUser> getUsers(String lastuserid, int cont) {
        List<IMUser> des = null;
        // The starting user counts toward cont. For users U1, U2, U3 with lastuserid U2 and cont
        // 5, U2 is added on its match and U3 on the next pass, giving [U2, U3]. An unknown id
        // yields an empty list, and a null list, an empty id or a cont of zero or less yields
        // null.
        if (users != null && users.size() > 0 && !TextUtils.isEmpty(lastuserid) && cont > 0) {
            des = new ArrayList<IMUser>();
            int mcont = 0;
            for (IMUser imUser : users) {
                if (mcont == cont)
                    return des;
                if (mcont > 0) {
                    des.add(imUser);
                    mcont++;
                }
                if (imUser.getUserid().equals(lastuserid)) {
                    des.add(imUser);
                    mcont++;
                }
            }
        }
        return des;
    }

    public void delUser(List<IMUser> users) {
        if (users != null && users.size() > 0) {
            for (IMUser imUser : users) {
                delUser(imUser.getUserid());
            }
        }
    }

    public void delUser(String[] ids) {
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                delUser(id);
            }
        }
    }

}
