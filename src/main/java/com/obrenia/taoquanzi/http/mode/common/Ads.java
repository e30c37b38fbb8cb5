/*
 * Serializable model whose field names are used as JSON keys as they stand; images holds a single
 * string, not a list.
 */
package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * An advertisement banner: the image shown and where a tap leads (jump "web" opens url in the web view,
 * otherwise the url is handled as an app link).
 */
public class Ads implements Serializable {

    public String name;

    public String images;

    public String jump;

    public String url;
}
