/*
 * Pairs an integer id with a list of image Strings; the constructor stores the given list itself,
 * so later changes to it show through here.
 */
package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;
import java.util.List;

public class EventPhotos implements Serializable {

    public int          id;
    public List<String> images;


    public EventPhotos(int id, List<String> images) {
        this.id = id;
        this.images = images;
    }
}
