/*
 * Holds one message: a client builds it from content and may attach fid, while id, user and read
 * come from the server. Under @Expose filtering only content and fid are written. equals and
 * hashCode both use id, content and user, so equal objects also hash alike in sets and maps.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 留言
 */
public class Comment implements Serializable {

    @Expose(serialize = false)
    @SerializedName("id")
    public String               id;
    @Expose
    @SerializedName("content")
    public String               content;
    @Expose(serialize = false)
    @SerializedName("user")
    public User                 user;
    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean                  read;
    @Expose
    @SerializedName("fid")
    public String               fid;


    public Comment(String content){
        this.content=content;
    }

    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Two comments are equal when id, content and user all match, with two nulls counting as a
     * match; the user comparison goes through User.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o instanceof Comment) {
            final Comment comment = (Comment) o;
            return same(getId(), comment.getId()) && same(getContent(), comment.getContent()) && same(getUser(), comment.getUser());
        }
        else {
            return false;
        }
    }

    /**
     * Combines the same three fields with the multiplier 31, counting null as 0; for example, all
     * three null gives 0.
     */
    @Override
    public int hashCode() {
        int result = getId() == null ? 0 : getId().hashCode();
        result = result * 31 + (getContent() == null ? 0 : getContent().hashCode());
        result = result * 31 + (getUser() == null ? 0 : getUser().hashCode());
        return result;
    }

    /**
     * Null-safe equality: two nulls match, and a null against a non-null does not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Leaves out read and fid.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", user=" + user +
                '}';
    }
}
