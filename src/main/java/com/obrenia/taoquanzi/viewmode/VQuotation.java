/*
 * Serializable quotation holder whose fields carry TPY names. The three linked ids and the
 * bargainable flag are public fields, and the rest are private with getters. Title, quantity and
 * unit also have setters, so they can be changed after filling.
 */
package com.obrenia.taoquanzi.viewmode;

import com.obrenia.taoquanzi.convertor.annotation.TPYSerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * View model of a quotation: filled from Quotation by the TPY convertor (its inquiry or product gives
 * title, quantity and enquirer), and carried as a quotation card link whose parameters are these field names.
 */
public class VQuotation implements Serializable {

    @TPYSerializedName("id")
    private String id;

    /**
     * Public with no accessors, so these ids are read and written directly.
     */
    @TPYSerializedName("inquiry_id")
    public String inquiryId;

    @TPYSerializedName("purchase_id")
    public String purchasesId;

    @TPYSerializedName("enquirer_id")
    public String enquirerId;

    @TPYSerializedName("title")
    private String title;

    @TPYSerializedName("quantity")
    private String quantity;

    @TPYSerializedName("unit")
    private String unit;

    @TPYSerializedName("old_unit")
    private String old_unit;

    /**
     * Price, freight and amount are kept as strings, like quantity.
     */
    @TPYSerializedName("price")
    private String price;

    @TPYSerializedName("freight")
    private String freight;

    @TPYSerializedName("amount")
    private String amount;

    /**
     * A boxed Boolean, so it can be null when unset, unlike VOrder's primitive flag; unboxing a
     * null throws.
     */
    @TPYSerializedName("bargainable")
    public Boolean bargainable;

    @TPYSerializedName("message")
    private String message;

    /**
     * May be null; getImages returns this list itself rather than a copy.
     */
    @TPYSerializedName("images")
    private List<String> images;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOld_unit() {
        return old_unit;
    }

    public String getPrice() {
        return price;
    }

    public String getFreight() {
        return freight;
    }

    public String getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getImages() {
        return images;
    }
}
