package com.obrenia.taoquanzi.http.mode.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a new inquiry (buy request); also the filter of the buy notices (name).
 */
public class ReqInquiry implements Serializable {

    private String mobile;

    private String name;

    private String type;

    private int quantity;

    private String contact;

    private String title;

    private String unit;

    @SerializedName("made_in")
    private String madeIn;

    private String description;

    @SerializedName("receiving_address")
    private String receivingAddress;

    private String map_position;

    private String images;

    public ReqInquiry() {
    }

    public ReqInquiry(String mobile, String name, String type, int quantity, String contact, String title) {
        this.mobile = mobile;
        this.name = name;
        this.type = type;
        this.quantity = quantity;
        this.contact = contact;
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setMadeIn(String madeIn) {
        this.madeIn = madeIn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public void setMap_position(String map_position) {
        this.map_position = map_position;
    }

    /**
     * Joins the image ids with ";"; adding "a" then "b" gives "a;b".
     */
    public void addImage(String image) {
        if (this.images == null) {
            this.images = image;
        } else {
            this.images = images + ";" + image;
        }
    }
}
