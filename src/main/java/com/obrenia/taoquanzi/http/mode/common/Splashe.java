package com.obrenia.taoquanzi.http.mode.common;

import java.io.Serializable;

/**
 * The splash image; shown when state is "1".
 */
public class Splashe implements Serializable {

    public String image;

    public String state;
}
