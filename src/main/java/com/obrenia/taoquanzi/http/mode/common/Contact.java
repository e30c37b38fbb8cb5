/*
 * Serializable model of one phone-book entry. It mixes server fields (mobile, user, is_friends)
 * with client-only fields that Gson is told to skip and that are filled through setters.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A phone-book entry matched against the server: the mobile, the user registered with it (if any) and
 * whether that user is already a friend. name and head (index letter) are filled locally.
 */
public class Contact implements Serializable {

    private String mobile;

    private User user;

    /**
     * Boxed, so null means the reply left is_friends out, which is distinct from false.
     */
    @SerializedName("is_friends")
    private Boolean isFriends;

    /**
     * Both directions are disabled, so on a Gson that honours Expose, name, head and isDeal never
     * leave or enter JSON and change only through their setters.
     */
    @Expose(serialize = false, deserialize = false)
    private String name;

    @Expose(serialize = false, deserialize = false)
    private String head;

    @Expose(serialize = false, deserialize = false)
    private boolean isDeal;

    public String getMobile() {
        return mobile;
    }

    public User getUser() {
        return user;
    }

    public Boolean getIsFriends() {
        return isFriends;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean isDeal() {
        return isDeal;
    }

    public void setIsDeal(boolean isDeal) {
        this.isDeal = isDeal;
    }
}
