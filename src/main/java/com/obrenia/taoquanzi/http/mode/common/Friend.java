/*
 * Gson model of another user, carrying grade, region, company and verification details. The two
 * constructors set only the fields a request needs and leave every other reference field null,
 * which default Gson omits from output. Fields marked @Expose(serialize = false) are kept out of
 * written JSON only when the Gson instance honours Expose. Several values, such as bond, verified
 * and the estimate fields, are kept as strings exactly as sent.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A friend of the user as the friend list returns it; also the body of a friend request (id, remarks,
 * reason) and of a remark change (id, remarks).
 */
public class Friend implements Serializable {

    private String id;

    private String name;

    private String avatar;

    private String remarks;

    /**
     * reason is set only by the three-argument constructor and has no getter.
     */
    private String reason;

    private Grade grade;

    private String company;

    private String identity;

    /**
     * isCompany and companyVerify are primitives, so a missing key reads as false.
     */
    @SerializedName("is_company")
    @Expose(serialize = false)
    private boolean isCompany;

    @SerializedName("company_id")
    private String companyId;

    @SerializedName("company_verify")
    @Expose(serialize = false)
    private boolean companyVerify;

    private String address;

    private Region region;

    @SerializedName("region_code")
    private String regionCode;

    /**
     * Parsed into a Date, so the created_at text must match the date format of the Gson instance
     * in use, or parsing fails.
     */
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Boxed Boolean: null when the reply has no block key, and unboxing it then would throw.
     */
    private Boolean block;

    private String email;

    private String gender;

    private String job;

    private String mobile;

    private String index;

    private String bond;

    /**
     * points, vnamecard and vf are ints that default to 0 when absent.
     */
    @Expose(serialize = false)
    private int points;

    @SerializedName("real_name")
    private String realName;

    private String verified;

    @Expose(serialize = false)
    private int vnamecard;

    @Expose(serialize = false)
    private int vf;

    /**
     * bcard_image, icard_image and the estimate fields use their JSON key names as field names, so
     * they need no SerializedName.
     */
    private String bcard_image;

    private String icard_image;

    private String average_estimates;

    private String good_estimates;

    private String bad_estimates;

    /**
     * Sets only id and remarks, the pair a remark change sends.
     */
    public Friend(String id, String remarks) {
        this.id = id;
        this.remarks = remarks;
    }

    /**
     * Adds reason to id and remarks.
     */
    public Friend(String id, String remarks, String reason) {
        this.id = id;
        this.remarks = remarks;
        this.reason = reason;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemarks() {
        return remarks;
    }

    public Grade getGrade() {
        return grade;
    }

    public String getCompany() {
        return company;
    }

    public String getIdentity() {
        return identity;
    }

    public boolean getIsCompany() {
        return isCompany;
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean getCompanyVerify() {
        return companyVerify;
    }

    public String getAddress() {
        return address;
    }

    public Region getRegion() {
        return region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Boolean getBlock() {
        return block;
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

    public String getMobile() {
        return mobile;
    }

    public String getIndex() {
        return index;
    }

    public String getBond() {
        return bond;
    }

    public int getPoints() {
        return points;
    }

    public String getRealName() {
        return realName;
    }

    public String getVerified() {
        return verified;
    }

    /**
     * Despite the is prefix, this returns the int vnamecard, not a boolean.
     */
    public int isVnamecard() {
        return vnamecard;
    }

    public int getVf() {
        return vf;
    }

    public String getBcard_image() {
        return bcard_image;
    }

    public String getIcard_image() {
        return icard_image;
    }

    public String getAverage_estimates() {
        return average_estimates;
    }

    public String getGood_estimates() {
        return good_estimates;
    }

    public String getBad_estimates() {
        return bad_estimates;
    }
}
