// Stand-in for the pinyin search library's keyboard matcher (com.pinyinsearch.util.QwertyUtil): a keyword
// matches a parsed unit when the text holds it (ignoring case), or when it is spelled by consecutive
// characters of the text, each giving the start of one of its readings (full pinyin, initials, or a mix).
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.List;
import java.util.Locale;

public class QwertyUtil {

    public static boolean match(PinyinSearchUnit unit, String keyword) {
        if (unit == null || keyword == null || keyword.length() == 0 || unit.getBaseData() == null) {
            return false;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        if (unit.getBaseData().toLowerCase(Locale.ROOT).contains(key)) {
            return true;
        }
        List<String[]> readings = unit.getReadings();
        for (int start = 0; start < readings.size(); start++) {
            if (matchFrom(readings, start, key, 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(List<String[]> readings, int index, String key, int pos) {
        if (pos == key.length()) {
            return true;
        }
        if (index == readings.size()) {
            return false;
        }
        for (String reading : readings.get(index)) {
            for (int len = Math.min(reading.length(), key.length() - pos); len > 0; len--) {
                if (key.regionMatches(pos, reading, 0, len) && matchFrom(readings, index + 1, key, pos + len)) {
                    return true;
                }
            }
        }
        return false;
    }
}
