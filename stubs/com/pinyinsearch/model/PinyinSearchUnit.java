// Stand-in for the pinyin search library's search unit (com.pinyinsearch.model.PinyinSearchUnit): a text
// and, once PinyinUtil.parse has run, the pinyin readings of each of its characters.
package com.pinyinsearch.model;

import java.util.ArrayList;
import java.util.List;

public class PinyinSearchUnit {
    private final String baseData;
    private final List<String[]> readings = new ArrayList<>();

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData;
    }

    public String getBaseData() {
        return baseData;
    }

    /** Per character of the text, its readings in lower case without tones (a non-Chinese character reads as itself). */
    public List<String[]> getReadings() {
        return readings;
    }
}
