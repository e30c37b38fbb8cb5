package com.obrenia.taoquanzi.http.mode.response;

import com.google.gson.annotations.SerializedName;
import com.obrenia.taoquanzi.http.mode.common.Ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply envelope for a page of a list: {"data": [...], "meta": {"pagination": {...}, "refresh_count", "ads"}}.
 */
public class ResList<T> implements Serializable {

    /**
     * Status given to a list read from the local cache rather than from the server.
     */
    public static final int CACHE_CODE = -1;

    public List<T> data;

    public Meta meta;

    /**
     * HTTP status of the reply that carried this list; set by the caller, not read from JSON.
     */
    public transient int http_status_code;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setHttpStatusCode(int http_status_code) {
        this.http_status_code = http_status_code;
    }

    public static class Meta implements Serializable {

        public Pagination pagination;

        public Integer refresh_count;

        public ArrayList<Ads> ads;

        public Pagination getPagination() {
            return pagination;
        }
    }

    public static class Pagination implements Serializable {

        @SerializedName("current_page")
        public Integer currentPage;

        @SerializedName("total_pages")
        public Integer totalPages;

        public Integer getCurrentPage() {
            return currentPage;
        }

        public Integer getTotalPages() {
            return totalPages;
        }
    }
}
