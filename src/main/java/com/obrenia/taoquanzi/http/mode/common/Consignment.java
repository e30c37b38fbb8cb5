/*
 * Holds transport details for an order, exchanged with the server as JSON, where every field is
 * both read and written under @Expose filtering. Most fields have three accessors: a getter, a
 * void setter, and a with-method that sets the value and returns this for chaining. Images are
 * kept as one semicolon-joined String per side and are grown with the add methods rather than
 * stored as a list.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * 运输委托信息
 */
public class Consignment implements Serializable {

    /**
     * Sent back as well as read, so a Date set locally reaches the server in Gson's configured
     * date format.
     */
    @Expose
    @SerializedName("updated_at")
    public Date               updatedAt;
    /**
     * Semicolon-separated image list, built by addConsignorImage and also replaced wholesale by
     * setImages.
     */
    @Expose
    @SerializedName("consignor_images")
    public String                consignorImages;
    /**
     * Links these details to an order; setOrderId and withOrderId both overwrite it.
     */
    @Expose
    @SerializedName("order_id")
    public String             orderId;
    @Expose
    @SerializedName("logistic_mobile")
    public String             logisticMobile;
    @Expose
    @SerializedName("load_address")
    public String             loadAddress;
    @Expose
    @SerializedName("logistic_contact")
    public String             logisticContact;
    @Expose
    @SerializedName("logistic_company")
    public String             logisticCompany;
    @Expose
    @SerializedName("consignor")
    public String             consignor;
    /**
     * Kept as a raw String, unlike the Date-typed createdAt and updatedAt, so its format is
     * whatever the JSON carries.
     */
    @Expose
    @SerializedName("arrival_time")
    public String             arrivalTime;
    @Expose
    @SerializedName("consignor_mobile")
    public String             consignorMobile;
    @Expose
    @SerializedName("driver_mobile")
    public String             driverMobile;
    /**
     * Semicolon-separated like consignorImages; it changes only through addLogisticImage and has
     * no getter here.
     */
    @Expose
    @SerializedName("logistic_images")
    public String                logisticImages;
    @Expose
    @SerializedName("created_at")
    public Date               createdAt;
    @Expose
    @SerializedName("license")
    public String             license;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    /**
     * Same assignment as setOrderId but returns this, so a chain like new
     * Consignment().withOrderId(a).withConsignor(b) builds the object in one expression.
     */
    public Consignment withOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getConsignor() {
        return consignor;
    }

    public void setConsignor(String consignor) {
        this.consignor = consignor;
    }
    public Consignment withConsignor(String consignor) {
        this.consignor = consignor;
        return this;
    }

    public String getConsignorMobile() {
        return consignorMobile;
    }

    public void setConsignorMobile(String consignorMobile) {
        this.consignorMobile = consignorMobile;
    }
    public Consignment withConsignorMobile(String consignorMobile) {
        this.consignorMobile = consignorMobile;
        return this;
    }

    /**
     * Appends one image to the joined String: starting from null, adding a.jpg gives a.jpg, then
     * adding b.jpg gives a.jpg;b.jpg. Only null counts as empty, so an empty String start gives
     * ;b.jpg. A null image leaves a null list null, but once the list holds text it is appended as
     * the word null.
     */
    public void addConsignorImage(String image) {
        if (this.consignorImages == null) {
            this.consignorImages = image;
        }
        else {
            this.consignorImages = this.consignorImages + ";" + image;
        }
    }

    /**
     * Same joining rule as addConsignorImage, applied to logisticImages.
     */
    public void addLogisticImage(String image) {
        if (this.logisticImages == null) {
            this.logisticImages = image;
        }
        else {
            this.logisticImages = this.logisticImages + ";" + image;
        }
    }

    /**
     * Despite the general name, these two read and write only consignorImages; setImages replaces
     * the whole joined String, dropping anything the add method built.
     */
    public String getImages() {
        return consignorImages;
    }

    public void setImages(String images) {
        this.consignorImages = images;
    }

    public String getLoadAddress() {
        return loadAddress;
    }

    public void setLoadAddress(String loadAddress) {
        this.loadAddress = loadAddress;
    }
    public Consignment withLoadAddress(String loadAddress) {
        this.loadAddress = loadAddress;
        return this;
    }

    public String getLogisticCompany() {
        return logisticCompany;
    }
    public void setLogisticCompany(String logisticCompany) {
        this.logisticCompany = logisticCompany;
    }
    public Consignment withLogisticCompany(String logisticCompany) {
        this.logisticCompany = logisticCompany;
        return this;
    }

    public String getLogisticContact() {
        return logisticContact;
    }

    public void setLogisticContact(String logisticContact) {
        this.logisticContact = logisticContact;
    }
    public Consignment withLogisticContact(String logisticContact) {
        this.logisticContact = logisticContact;
        return this;
    }

    public String getLogisticMobile() {
        return logisticMobile;
    }

    public void setLogisticMobile(String logisticMobile) {
        this.logisticMobile = logisticMobile;
    }
    public Consignment withLogisticMobile(String logisticMobile) {
        this.logisticMobile = logisticMobile;
        return this;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }
    public Consignment withDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
        return this;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
    public Consignment withLicense(String license) {
        this.license = license;
        return this;
    }
    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }
    public Consignment withArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
        return this;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    public Consignment withCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
    public Consignment withUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }
}
