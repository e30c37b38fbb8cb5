/*
 * Holds one comment with its author's user id, name and avatar, a matching set of by_ fields for a
 * second user, the content and a key. All fields are public and travel both ways except createdAt,
 * which is only read.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * @description 评论
 */
public class Review implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("by_user_id")
    public String byUserId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("by_name")
    public String byName;

    @Expose
    @SerializedName("by_avatar")
    public String byAvatar;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose(serialize = false)
    @SerializedName("created_at")
    public Date createdAt;
}
