/*
 * Holds a feedback entry: the constructor fills the four values a user types, images can be added
 * to the list, and everything else comes from server JSON. Under @Expose filtering only title,
 * contact, mobile, content and images are written. Setters for the typed fields return this for
 * chaining, and the read and voted getters turn null into false.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈
 */
public class Feedback implements Serializable {

    @Expose(serialize = false)
    @SerializedName("id")
    private String              id;

    @Expose(serialize = false)
    @SerializedName("user")
    private User                user;

    @Expose
    @SerializedName("title")
    private String              title;

    @Expose
    @SerializedName("contact")
    private String              contact;

    @Expose
    @SerializedName("mobile")
    private String              mobile;

    @Expose
    @SerializedName("content")
    private String              content;

    /**
     * Starts empty for objects built by the constructor, but Gson creates instances here without a
     * constructor and skips this initializer, so a parsed Feedback with no images key has null.
     */
    @Expose
    @SerializedName("images")
    private List<String>  images    = new ArrayList<String>();

    @Expose(serialize = false)
    @SerializedName("approved")
    private Boolean             approved;

    @Expose(serialize = false)
    @SerializedName("read")
    public Boolean             read;

    @Expose(serialize = false)
    @SerializedName("public")
    private Boolean             _public;

    @Expose(serialize = false)
    @SerializedName("created_at")
    private Date                createdAt;


    @Expose(serialize = false)
    @SerializedName("updated_at")
    private Date                updatedAt;

    @Expose(serialize = false)
    @SerializedName("voted")
    private Boolean             voted;     //是否投票

    /**
     * Vote total kept as a String; getVotes returns it unchanged, null included.
     */
    @Expose(serialize = false)
    @SerializedName("votes")
    private String              votes;      //总数


    /**
     * There is no no-arg constructor, so this is the only way client code creates a Feedback.
     */
    public Feedback(String title,String contact,String mobile, String content){
        this.title=title;
        this.contact=contact;
        this.mobile=mobile;
        this.content=content;
    }
    /**
     * A null read flag reads as false.
     */
    public Boolean getRead() {
        return read == null ? false : read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }
    public Feedback setTitle(String title) {
        this.title = title;
        return this;
    }
    public String getContact() {
        return contact;
    }
    public Feedback setContact(String contact) {
        this.contact = contact;
        return this;
    }
    public String getMobile() {
        return mobile;
    }
    public Feedback setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
    public String getContent() {
        return content;
    }
    public Feedback setContent(String content) {
        this.content = content;
        return this;
    }
    /**
     * Returns the live list, so adding to it changes what gets serialized.
     */
    public List<String> getImages() {
        return images;
    }

    public Boolean getApproved() {
        return approved;
    }

    public Boolean getPublic() {
        return _public;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * The conditional returns votes in both branches, so null passes through.
     */
    public String getVotes() {
        return votes != null ? votes : null;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    /**
     * An absent or null voted value reads as false.
     */
    public Boolean getVoted() {
        return voted == null ? false : voted;
    }

    public void setVoted(Boolean voted) {
        this.voted = voted;
    }

    /**
     * Leaves out read, voted and votes.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", user=" + user +
                ", title='" + title + '\'' +
                ", contact='" + contact + '\'' +
                ", mobile='" + mobile + '\'' +
                ", content='" + content + '\'' +
                ", images=" + images +
                ", approved=" + approved +
                ", public=" + _public +
                ", created_at=" + createdAt +
                ", updated_at=" + updatedAt +
                '}';
    }
}
