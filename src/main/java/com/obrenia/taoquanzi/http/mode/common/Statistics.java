/*
 * Collects one app usage record, sent and received through Gson. It holds the start, background
 * and resume times, location, device id, a share value, screen size, display info, an event name
 * and error text. Every instance field is exposed both ways. Every setter except setEvent returns
 * this, so a record can be built in one chain, as in new
 * Statistics().setStart(now).setImei(id).setWidthPixels(w).
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Statistics implements Serializable {


    @Expose(serialize = false, deserialize = false)
    public static final String EVENT_TYPE_START = "start";

    @Expose(serialize = false, deserialize = false)
    public static final String EVENT_TYPE_DISPLAY = "display";

    @Expose(serialize = false, deserialize = false)
    public static final String EVENT_TYPE_BACKGROUND = "background";

    @Expose(serialize = false, deserialize = false)
    public static final String EVENT_TYPE_RESUME = "resume";

    @Expose(serialize = false, deserialize = false)
    public static final String EVENT_TYPE_EXIT = "exit";

    @Expose(serialize = false, deserialize = false)
    public static final String EVENT_TYPE_ERROR = "error";

    @Expose
    @SerializedName("start")
    public Date start;

    @Expose
    @SerializedName("background")
    public Date background;

    @Expose
    @SerializedName("resume")
    public Date resume;

    /**
     * Coordinates are kept as strings, so this class imposes no number format or precision on
     * them.
     */
    @Expose
    @SerializedName("latitude")
    public String latitude;

    @Expose
    @SerializedName("longitude")
    public String longitude;

    @Expose
    @SerializedName("imei")
    public String imei;

    @Expose
    @SerializedName("share")
    public String share;

    /**
     * Screen dimensions are held as strings, so a pixel count must be converted to text before it
     * is set.
     */
    @Expose
    @SerializedName("widthPixels")
    public String widthPixels;

    @Expose
    @SerializedName("heightPixels")
    public String heightPixels;

    @Expose
    @SerializedName("displayInfo")
    public String displayInfo;

    @Expose
    @SerializedName("event")
    public String event;

    @Expose
    @SerializedName("error")
    public String error;

    public Statistics setWidthPixels(String widthPixels) {
        this.widthPixels = widthPixels;
        return this;
    }

    public Statistics setHeightPixels(String heightPixels) {
        this.heightPixels = heightPixels;
        return this;
    }

    public Statistics setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
        return this;
    }

    public Statistics() {
    }

    /**
     * Fills the timing, location, device and share fields; screen size, display info, event and
     * error stay null until their setters run.
     */
    public Statistics(Date start, Date background, Date resume, String latitude, String longitude, String imei, String share) {
        this.start = start;
        this.background = background;
        this.resume = resume;
        this.latitude = latitude;
        this.longitude = longitude;
        this.imei = imei;
        this.share = share;
    }

    public Date getStart() {
        return start;
    }

    public Statistics setStart(Date start) {
        this.start = start;
        return this;
    }

    public Date getBackground() {
        return background;
    }

    public Statistics setBackground(Date background) {
        this.background = background;
        return this;
    }

    public Date getResume() {
        return resume;
    }

    public Statistics setResume(Date resume) {
        this.resume = resume;
        return this;
    }

    public String getLatitude() {
        return latitude;
    }

    public Statistics setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public String getLongitude() {
        return longitude;
    }

    public Statistics setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public Statistics setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getShare() {
        return share;
    }

    public Statistics setShare(String share) {
        this.share = share;
        return this;
    }

    public String getEvent() {
        return event;
    }

    /**
     * Returns void, unlike the other setters, so it must be called as a separate statement rather
     * than inside a chain.
     */
    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        // Prints only the seven constructor fields and leaves out screen size, display info, event
        // and error.
        return "{" +
                "start='" + start + '\'' +
                ", background='" + background + '\'' +
                ", resume='" + resume + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", imei='" + imei + '\'' +
                ", share='" + share + '\'' +
                '}';
    }
}
