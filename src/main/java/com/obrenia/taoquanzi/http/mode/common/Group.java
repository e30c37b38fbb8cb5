/*
 * Serializable Gson model of a chat group. The constructors set only the fields a create or rename
 * sends, and leave id, owner and the rest null for Gson to fill from replies. capacity and members
 * are strings, not numbers, and owner is a nested User.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat group; also the body that creates a group (name, description) or renames it (name).
 */
public class Group implements Serializable {

    private String id;

    private String name;

    private String description;

    private String avatar;

    private String capacity;

    private String members;

    private User owner;

    /**
     * Parsed into a Date, so it depends on the date format of the Gson instance in use.
     */
    @SerializedName("created_at")
    private Date createdAt;

    public Group(String name) {
        this.name = name;
    }

    public Group(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getMembers() {
        return members;
    }

    public User getOwner() {
        return owner;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
