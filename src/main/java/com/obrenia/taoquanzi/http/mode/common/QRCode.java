/*
 * QR code options object that is also a String-to-String map. Each setter stores the typed value
 * in its field and also puts the same value, as text, under a key of the same name in the map.
 * Code that reads this object as a Map sees only the options whose setter has run, while the
 * getters read the fields.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class QRCode extends HashMap<String, String> {

    @Expose
    @SerializedName("size")
    private Integer size;

    @Expose
    @SerializedName("margin")
    private Integer margin;

    /**
     * The png default lives only in the field; the map has no format key until setFormat is
     * called.
     */
    @Expose
    @SerializedName("format")
    private String format = "png";

    @Expose
    @SerializedName("type")
    private String type;

    public Integer getSize() {
        return size;
    }

    /**
     * String.valueOf turns a null size into the text "null", and that text goes into the map; like
     * the other setters it returns this for chaining.
     */
    public QRCode setSize(Integer size) {
        this.size = size;
        put("size", String.valueOf(size));
        return this;
    }

    public Integer getMargin() {
        return margin;
    }

    public QRCode setMargin(Integer margin) {
        this.margin = margin;
        put("margin", String.valueOf(margin));
        return this;
    }

    public String getFormat() {
        return format;
    }

    public QRCode setFormat(String format) {
        this.format = format;
        put("format", String.valueOf(format));
        return this;
    }

    public String getType() {
        return type;
    }

    /**
     * Calling a setter again replaces the earlier map entry, because the key stays the same.
     */
    public QRCode setType(String type) {
        this.type = type;
        put("type", String.valueOf(type));
        return this;
    }

}
