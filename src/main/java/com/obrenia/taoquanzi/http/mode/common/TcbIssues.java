package com.obrenia.taoquanzi.http.mode.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One issue of the trade newspaper with its articles.
 */
public class TcbIssues implements Serializable {

    private String issues;

    private String image;

    @SerializedName("created_at")
    private String createdAt;

    private List<TcbItem> articles;

    public String getIssues() {
        return issues;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<TcbItem> getArticles() {
        return articles;
    }
}
