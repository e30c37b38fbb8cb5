/*
 * In-memory summary of one push category for a message list: its type and title, an unread
 * counter, an avatar, the latest update time and the most recent Push. Unlike the classes beside
 * it, it has no Gson annotations, and its values come from the constructor or the setters.
 */
package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;
import java.util.Date;

public class PushType implements Serializable {

    //type
    private String type;

    //Title
    private String title;

    //未读数量
    private int unreadCount;

    //头像
    private String avatar;

    //更新点
    private Date updataTime;

    //消息体
    private Push lastData;

    /**
     * The uptaTime argument is stored in updataTime; arguments come as type, title, unread count,
     * avatar, time and last message.
     */
    public PushType(String type, String title, int unreadCount, String avatar, Date uptaTime, Push lastData) {
        this.type = type;
        this.title = title;
        this.unreadCount = unreadCount;
        this.avatar = avatar;
        this.updataTime = uptaTime;
        this.lastData = lastData;
    }

    /**
     * Leaves unreadCount at 0 and every reference null.
     */
    public PushType() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Push getLastData() {
        return lastData;
    }

    public void setLastData(Push lastData) {
        this.lastData = lastData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * No range check, so a negative count is stored as given.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Date getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(Date updataTime) {
        this.updataTime = updataTime;
    }
}
