/*
 * Groups search results by kind, one list of SearchItem per category. A category missing from the
 * response leaves its list null rather than empty.
 */
package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchContent implements Serializable {

    /** 搜索产品 */
    @SerializedName("product")
    public List<SearchItem> product;

    /** 搜索招聘 */
    @SerializedName("recruitment")
    public List<SearchItem> recruitment;

    /** 搜索简历 */
    @SerializedName("resume")
    public List<SearchItem> resume;

    /** 搜索询单 */
    @SerializedName("inquiry")
    public List<SearchItem> inquiry;
}
