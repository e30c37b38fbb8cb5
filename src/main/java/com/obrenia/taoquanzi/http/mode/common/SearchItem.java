/*
 * Describes one search hit of any kind: type, id, name, images and descriptive fields shared by
 * products, inquiries, resumes, jobs and companies. Apart from mType the fields carry only
 * @SerializedName and no @Expose, so only a Gson that does not filter on @Expose reads them.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索Items
 */
public class SearchItem implements Serializable {

    @Expose(serialize = false, deserialize = false)
    public String mType;

    /** 搜索类型（string）常量定义 "product"; // 搜索类型，产品 "inquiry"; // 搜索类型，询单 "resume"; // 搜索类型，简历 "recruitment";
     * // 搜索类型，招聘 "company";// 搜索类型，公司 */
    @SerializedName("type")
    public String type;

    @SerializedName("id")
    public String id;

    /** 产品名称/公司名称/询单标题/招聘岗位名称 */
    @SerializedName("name")
    public String name;

    @SerializedName("images")
    public List<String> images;

    /** 产量单位 */
    @SerializedName("unit")
    public String unit;

    /** 搜索次数（仅产品或询单可用） */
    @SerializedName("hits")
    public String hits;

    /** 产地 */
    @SerializedName("made_in")
    public String madeIn;

    /** 交易方式 */
    @SerializedName("sotype")
    public String sotype;

    /** 数量 */
    @SerializedName("quantity")
    public String quantity;

    /** 简介 */
    @SerializedName("description")
    public String description;

    /** 电话 */
    @SerializedName("mobile")
    public String mobile;

    /** 是否为企业用户（仅公司搜索可用） */
    @SerializedName("is_company")
    public boolean is_company;
}
