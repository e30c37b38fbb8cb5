// Stand-in for the pinyin search library's parser (com.pinyinsearch.util.PinyinUtil), over pinyin4j:
// fills a search unit with the readings of each character and gives the first letter of the text.
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class PinyinUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static void parse(PinyinSearchUnit unit) {
        unit.getReadings().clear();
        String text = unit.getBaseData();
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            unit.getReadings().add(readings(text.charAt(i)));
        }
    }

    /** The first letter of the first character's first reading, or "" for an empty text. */
    public static String getFirstLetter(PinyinSearchUnit unit) {
        if (unit.getReadings().isEmpty()) {
            return "";
        }
        return unit.getReadings().get(0)[0].substring(0, 1);
    }

    private static String[] readings(char c) {
        String[] pinyins = null;
        try {
            pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            pinyins = null;
        }
        if (pinyins == null || pinyins.length == 0) {
            return new String[]{String.valueOf(c).toLowerCase(Locale.ROOT)};
        }
        Set<String> distinct = new LinkedHashSet<>();
        for (String pinyin : pinyins) {
            distinct.add(pinyin);
        }
        return distinct.toArray(new String[distinct.size()]);
    }
}
