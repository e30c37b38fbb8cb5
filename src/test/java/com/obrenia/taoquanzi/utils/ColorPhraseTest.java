/*
 * Formats a listing title with ColorPhrase using "<>" as separators. The separators are dropped
 * from the text; the part between them gets the inner colour and the rest gets the outer colour.
 * The test checks the resulting spans by their positions.
 */
package com.obrenia.taoquanzi.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Listing titles: the bracketed tag between the separators is painted, the separators vanish. */
@RunWith(RobolectricTestRunner.class)
public class ColorPhraseTest {

    @Test
    public void paintsTheMarkedPartAndDropsTheSeparators() {
        CharSequence chars = ColorPhrase.from("<[求购]>钢材").withSeparator("<>")
                .innerColor(0xff607fa6).outerColor(0xff282828).format();

        // "<[求购]>钢材" loses its two separators and becomes six characters: the four-character tag
        // "[求购]" followed by two more characters.
        assertEquals("[求购]钢材", chars.toString());
        Spanned spanned = (Spanned) chars;
        // The tag covers indices 0 to 4 and the name covers 4 to 6; exactly one span is expected
        // in each range, and the tag's span must end at 4.
        ForegroundColorSpan[] tag = spanned.getSpans(0, 4, ForegroundColorSpan.class);
        ForegroundColorSpan[] name = spanned.getSpans(4, 6, ForegroundColorSpan.class);
        assertEquals(1, tag.length);
        assertEquals(0xff607fa6, tag[0].getForegroundColor());
        assertEquals(4, spanned.getSpanEnd(tag[0]));
        assertEquals(1, name.length);
        assertEquals(0xff282828, name[0].getForegroundColor());
    }
}
