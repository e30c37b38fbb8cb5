/*
 * Splits a pattern at a separator pair into alternating runs and returns them as spannable text,
 * each run coloured by whether it lay inside or outside a pair. The setters return this for
 * chaining, and format reads the settings only when it is called.
 */
package com.obrenia.taoquanzi.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 给文字分段着色：分隔符（默认"{}"）内的部分用innerColor，其余用outerColor，分隔符本身不显示。
 * 例：ColorPhrase.from("<[求购]>钢材").withSeparator("<>").innerColor(0xff607fa6).outerColor(0xff282828).format()
 */
public class ColorPhrase {
    private final CharSequence pattern;
    private char leftSeparator = '{';
    private char rightSeparator = '}';
    private int innerColor = 0xFFE6454A;
    private int outerColor = 0xFF666666;

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    private ColorPhrase(CharSequence pattern) {
        this.pattern = pattern;
    }

    /**
     * @param separator 两个字符：左分隔符和右分隔符
     */
    public ColorPhrase withSeparator(String separator) {
        // Anything other than exactly two characters throws, so a null or one-character separator
        // fails here rather than in format.
        if (separator == null || separator.length() != 2) {
            throw new IllegalArgumentException("separator must be 2 characters");
        }
        leftSeparator = separator.charAt(0);
        rightSeparator = separator.charAt(1);
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (pattern == null) {
            return builder;
        }
        StringBuilder part = new StringBuilder();
        boolean inner = false;
        // A left separator inside a run and a right separator outside one are kept as text:
        // "a{b{c}d" gives "a" outer, "b{c" inner, "d" outer.
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (!inner && c == leftSeparator) {
                append(builder, part, outerColor);
                inner = true;
            } else if (inner && c == rightSeparator) {
                append(builder, part, innerColor);
                inner = false;
            } else {
                part.append(c);
            }
        }
        // An unclosed run at the end still takes the inner colour.
        append(builder, part, inner ? innerColor : outerColor);
        return builder;
    }

    private void append(SpannableStringBuilder builder, StringBuilder part, int color) {
        // Empty runs add no span, as with a pattern that starts with a separator.
        if (part.length() == 0) {
            return;
        }
        int start = builder.length();
        builder.append(part);
        // Exclusive bounds keep text inserted later at a run's edges out of its colour.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clearing the buffer lets the same StringBuilder collect the next run.
        part.setLength(0);
    }
}
