package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;
import java.util.List;

/**
 * One article of a trade-newspaper issue.
 */
public class TcbItem implements Serializable {

    private String id;

    private String title;

    public String description;

    private List<String> images;

    private Boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
