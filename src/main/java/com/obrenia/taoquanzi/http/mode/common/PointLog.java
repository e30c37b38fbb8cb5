/*
 * Single-field reply model; points is kept as a string, so any arithmetic needs parsing first.
 */
package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * Result of a points ("bricks") call: the points the user has afterwards.
 */
public class PointLog implements Serializable {

    private String points;

    public String getPoints() {
        return points;
    }
}
