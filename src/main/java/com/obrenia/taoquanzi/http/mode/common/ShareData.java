package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * What is shared to contacts or groups: the item (id, type) with its title, text, image and link.
 */
public class ShareData implements Serializable {

    private String id;

    private String type;

    private String title;

    private String content;

    private String image;

    private String url;

    public ShareData(String id, String type, String title, String content, String image, String url) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.image = image;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
