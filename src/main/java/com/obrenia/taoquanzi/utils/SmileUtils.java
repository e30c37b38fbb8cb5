/*
 * Renders chat emoticon tags such as "[微笑]" as images. The static block fills the tag map from the
 * public fields ee_1, ee_2 and so on, stopping at the first number with no field. Adding ee_36
 * therefore extends the set with no other change, while a gap in the numbering drops every later
 * entry. getSmiledText wraps the text and, for each tag whose drawable exists in the app package,
 * covers every occurrence with an ImageSpan.
 */
package com.obrenia.taoquanzi.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：文字里的"[名称]"显示成图片ee_1...ee_35。
 * 聊天界面用反射按图片名（ee_x）读取这里的同名字段，所以字段名不能混淆。
 */
public class SmileUtils {
    public static final String ee_1 = "[微笑]";
    public static final String ee_2 = "[撇嘴]";
    public static final String ee_3 = "[色]";
    public static final String ee_4 = "[发呆]";
    public static final String ee_5 = "[得意]";
    public static final String ee_6 = "[流泪]";
    public static final String ee_7 = "[害羞]";
    public static final String ee_8 = "[闭嘴]";
    public static final String ee_9 = "[睡]";
    public static final String ee_10 = "[大哭]";
    public static final String ee_11 = "[尴尬]";
    public static final String ee_12 = "[发怒]";
    public static final String ee_13 = "[调皮]";
    public static final String ee_14 = "[呲牙]";
    public static final String ee_15 = "[惊讶]";
    public static final String ee_16 = "[难过]";
    public static final String ee_17 = "[酷]";
    public static final String ee_18 = "[冷汗]";
    public static final String ee_19 = "[抓狂]";
    public static final String ee_20 = "[吐]";
    public static final String ee_21 = "[偷笑]";
    public static final String ee_22 = "[可爱]";
    public static final String ee_23 = "[白眼]";
    public static final String ee_24 = "[傲慢]";
    public static final String ee_25 = "[饥饿]";
    public static final String ee_26 = "[困]";
    public static final String ee_27 = "[惊恐]";
    public static final String ee_28 = "[流汗]";
    public static final String ee_29 = "[憨笑]";
    public static final String ee_30 = "[大兵]";
    public static final String ee_31 = "[奋斗]";
    public static final String ee_32 = "[咒骂]";
    public static final String ee_33 = "[疑问]";
    public static final String ee_34 = "[嘘]";
    public static final String ee_35 = "[晕]";

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 表情文字 -> 图片资源名
     */
    private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

    static {
        for (int i = 1; ; i++) {
            try {
                // getField sees only public fields, and get(null) works because they are static.
                // The NoSuchFieldException after the last one ends the loop.
                String key = (String) SmileUtils.class.getField("ee_" + i).get(null);
                emoticons.put(key, "ee_" + i);
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * 把文字里的表情替换成图片
     */
    private static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<String, String> entry : emoticons.entrySet()) {
            // The drawable is looked up by name. An id of 0 means none exists, and that tag stays
            // as plain text.
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            // The tag is quoted so its brackets match literally instead of forming a character
            // class.
            Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // ImageSpans lying wholly inside the match are replaced. A span reaching past the
                // match leaves this occurrence untouched, so repeated calls do not stack spans.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image.
                    spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty Spannable, and whether any tag was replaced is not reported
        // to the caller.
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * Only the full tag including brackets matches: "[微笑]" gives true, "微笑" gives false.
     */
    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }

    /**
     * 表情个数
     */
    public static int getSize() {
        return emoticons.size();
    }
}
