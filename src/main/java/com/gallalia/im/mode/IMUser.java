/*
 * Holds a user's profile as a mutable bean. Most fields have a matching getter and setter, but
 * icard_image has only a setter, and the isCompany flag is written through setIs_company and read
 * through getIsCompany. The three-argument constructor fills only id, name and avatar; everything
 * else stays null, 0 or false until set. Being Serializable, a user can be stored through
 * ACache.put.
 */
package com.gallalia.im.mode;

import java.io.Serializable;

/**
 * A contact or other user as the chat layer keeps it: the friend list and local user cache hold these; type tells how the user came in (1 a friend).
 */
public class IMUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String userName;
	private String avatar;
	/**
	 * A plain int with no range check; any value the setter receives is kept.
	 */
	private int type;
	private String trueName;
	private String remarkName;
	private String gender;
	private String email;
	private String mobile;
	private String job;
	private String identify;
	private String company;
	/**
	 * grade and points are ints stored as given, with no range enforced.
	 */
	private int grade;
	/**
	 * Region code and the address fields are independent strings; nothing keeps them consistent
	 * with one another.
	 */
	private String region_code;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * bail is a double, so amounts are held as binary floating point rather than exact decimals.
	 */
	private double bail;
	private int points;
	private boolean verified;
	private boolean block;
	/**
	 * Times are strings here, unlike IMGroup's long times, and no format is checked.
	 */
	private String updataTime;
	private String createTime;
	private String head;
	/**
	 * The field name, its setter and its getter all differ: setIs_company writes it and
	 * getIsCompany reads it.
	 */
	private boolean isCompany;
	private String companyId;
	private boolean companyVerify;
	/**
	 * vnamecard, companyVerify, verified and block all default to false until set.
	 */
	private boolean vnamecard;
	private String bcard_image;
	/**
	 * icard_image has a setter but no getter in this class.
	 */
	private String icard_image;
	private int vf;
	/**
	 * The three estimate values are strings, not numbers.
	 */
	private String good_estimates;
	private String average_estimates;
	private String bad_estimates;

	/**
	 * Leaves every field at its default.
	 */
	public IMUser() {
	}

	/**
	 * Every other field keeps its default value.
	 */
	public IMUser(String userid, String userName, String avatar) {
		this.userid = userid;
		this.userName = userName;
		this.avatar = avatar;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getJob() {
		return job;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getIdentify() {
		return identify;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getGrade() {
		return grade;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getRegion_code() {
		return region_code;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict() {
		return district;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setBail(double bail) {
		this.bail = bail;
	}

	public double getBail() {
		return bail;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getPoints() {
		return points;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	/**
	 * The boolean getters here are named with get rather than is, as in getVerified and getBlock.
	 */
	public boolean getVerified() {
		return verified;
	}

	public void setBlock(boolean block) {
		this.block = block;
	}

	public boolean getBlock() {
		return block;
	}

	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}

	public String getUpdataTime() {
		return updataTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getHead() {
		return head;
	}

	/**
	 * Writes isCompany; the property name used here does not match the getter's name.
	 */
	public void setIs_company(boolean isCompany) {
		this.isCompany = isCompany;
	}

	public boolean getIsCompany() {
		return isCompany;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyVerify(boolean companyVerify) {
		this.companyVerify = companyVerify;
	}

	public boolean getCompanyVerify() {
		return companyVerify;
	}

	public void setVnamecard(boolean vnamecard) {
		this.vnamecard = vnamecard;
	}

	public boolean getVnamecard() {
		return vnamecard;
	}

	public void setBcard_image(String bcard_image) {
		this.bcard_image = bcard_image;
	}

	public String getBcard_image() {
		return bcard_image;
	}

	/**
	 * No matching getter exists, so this value can't be read back through the class.
	 */
	public void setIcard_image(String icard_image) {
		this.icard_image = icard_image;
	}

	public void setVf(int vf) {
		this.vf = vf;
	}

	public int getVf() {
		return vf;
	}

	public void setGood_estimates(String good_estimates) {
		this.good_estimates = good_estimates;
	}

	public String getGood_estimates() {
		return good_estimates;
	}

	public void setAverage_estimates(String average_estimates) {
		this.average_estimates = average_estimates;
	}

	public String getAverage_estimates() {
		return average_estimates;
	}

	public void setBad_estimates(String bad_estimates) {
		this.bad_estimates = bad_estimates;
	}

	public String getBad_estimates() {
		return bad_estimates;
	}

}
