/*
 * Plain bean for an uploaded file's fid and url. It has setters, so code can build one as well as
 * read it from a reply.
 */
package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * An uploaded file as POST /files returns it: its id and the url it is served at.
 */
public class MFile implements Serializable {

    private String fid;

    private String url;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
