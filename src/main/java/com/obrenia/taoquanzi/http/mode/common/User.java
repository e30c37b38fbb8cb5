package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A user (also the body of PATCH /users, where only the fields set are sent). The TPY names let an
 * inquiry carry its enquirer id and contact into a VQuotation.
 */
public class User implements Serializable {

    @TPYSerializedName("enquirer_id")
    private String id;

    @TPYSerializedName("contact")
    private String name;

    private String avatar;

    private String mobile;

    @SerializedName("real_name")
    private String realName;

    private String email;

    private String gender;

    private String job;

    private String company;

    private String identity;

    private Boolean is_company;

    private Company my_company;

    private String address;

    private Region region;

    @SerializedName("region_code")
    private String regionCode;

    private Grade grade;

    private String verified;

    private String vnamecard;

    private String bond;

    private String points;

    private Boolean block;

    private String index;

    private String rctoken;

    private String cid;

    private String agree;

    public String version;

    private String attachment;

    private String attachment_type;

    public String uid;

    public String open_type;

    @Expose(serialize = false)
    public int vf;

    public String bcard_image;

    public String icard_image;

    public String average_estimates;

    public String good_estimates;

    public String bad_estimates;

    @SerializedName("created_at")
    private Date createdAt;

    @Expose(serialize = false, deserialize = false)
    private String cachedir;

    public User() {
    }

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public User setName(String name) {
        this.name = name;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public User setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public Boolean getIs_company() {
        return is_company;
    }

    public Company getMy_company() {
        return my_company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Region getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public Grade getGrade() {
        return grade;
    }

    public String getVerified() {
        return verified;
    }

    public String isVnamecard() {
        return vnamecard;
    }

    public String getBond() {
        return bond;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Boolean getBlock() {
        return block;
    }

    public String getIndex() {
        return index;
    }

    public String getRctoken() {
        return rctoken;
    }

    public void setRctoken(String rctoken) {
        this.rctoken = rctoken;
    }

    public String getCid() {
        return cid;
    }

    public User setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public User setAttachment(String attachment) {
        this.attachment = attachment;
        return this;
    }

    public User setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
        return this;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCachedir(String cachedir) {
        this.cachedir = cachedir;
    }

    /**
     * The user's own id, as the chat and statistics code name it.
     */
    public String getUserId() {
        return id;
    }
}
