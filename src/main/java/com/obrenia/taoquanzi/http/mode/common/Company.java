/*
 * Serializable Gson model of a company. It holds the company's own details, its product tags and
 * the user behind it.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A company (enterprise) with its page and price list.
 */
public class Company implements Serializable {

    public String id;

    /**
     * name and mobile are private and reached through getters, while most other fields are public
     * and read directly.
     */
    private String name;

    public String logo;

    public String description;

    private String mobile;

    public String madein;

    public String website;

    public String jump_web;

    @Expose(serialize = false)
    public boolean verify;

    @SerializedName("product_tags")
    public List<String> productTags;

    /**
     * Stays null when the reply carries no user object.
     */
    private User user;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getMobile() {
        return mobile;
    }

    public User getUser() {
        return user;
    }
}
