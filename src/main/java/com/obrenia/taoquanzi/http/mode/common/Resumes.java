package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A resume (job application).
 */
public class Resumes implements Serializable {

    private String id;

    private User user;

    private String name;

    private String candidate;

    private String avatar;

    private String age;

    private String gender;

    private String mobile;

    private String position;

    private String workplace;

    @SerializedName("living_place")
    private String livingPlace;

    private String salary;

    private String state;

    private String experience;

    private String advantage;

    private String hits;

    @Expose(serialize = false)
    private boolean collected;

    public Boolean read;

    @SerializedName("created_at")
    private Date createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public String getCandidate() {
        return candidate;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPosition() {
        return position;
    }

    public String getWorkplace() {
        return workplace;
    }

    public String getLivingPlace() {
        return livingPlace;
    }

    public String getSalary() {
        return salary;
    }

    public String getState() {
        return state;
    }

    public String getExperience() {
        return experience;
    }

    public String getAdvantage() {
        return advantage;
    }

    public String getHits() {
        return hits;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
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

    public Date getCreatedAt() {
        return createdAt;
    }
}
