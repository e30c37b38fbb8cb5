package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a new resume, or of one sent to a recruitment (recruitment_id).
 */
public class ReqResumes implements Serializable {

    private String name;

    private String candidate;

    private String avatar;

    private String mobile;

    private String gender;

    private String position;

    private String workplace;

    @SerializedName("living_place")
    private String livingPlace;

    private String salary;

    private String experience;

    private String advantage;

    private String state;

    private boolean visable;

    private boolean nominate;

    private String recruitment_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setCandidate(String candidate) {
        this.candidate = candidate;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public void setLivingPlace(String livingPlace) {
        this.livingPlace = livingPlace;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVisable(boolean visable) {
        this.visable = visable;
    }

    public void setNominate(boolean nominate) {
        this.nominate = nominate;
    }

    public void setRecruitment_id(String recruitment_id) {
        this.recruitment_id = recruitment_id;
    }
}
