package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A topic of the topic square; also the body that posts a topic (title, type, content) or a comment
 * on one (content).
 */
public class Topics implements Serializable {

    private String id;

    private String title;

    private String type;

    private String content;

    private User user;

    private String hits;

    private String comments;

    @Expose(serialize = false)
    public boolean like;

    private Boolean read;

    @Expose(serialize = false, deserialize = false)
    public boolean fullText;

    public Topics(String content) {
        this.content = content;
    }

    public Topics(String title, String type, String content) {
        this.title = title;
        this.type = type;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public String getHits() {
        return hits;
    }

    public String getComments() {
        return comments;
    }

    /**
     * A missing "read" counts as false, so callers never unbox null.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
