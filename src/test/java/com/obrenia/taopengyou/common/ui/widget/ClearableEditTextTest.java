/*
 * Builds ClearableEditText in a bare activity from a programmatic attribute set. It checks that
 * the inflated layout exposes the module's own ids and that edit_hint reaches the inner EditText.
 * It then checks that the clear button is visible with text and INVISIBLE, not GONE, when the text
 * is empty.
 */
package com.obrenia.taopengyou.common.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obrenia.taopengyou.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The resource pipeline: the module's own R ids reach the layout and attributes that aapt made. */
@RunWith(RobolectricTestRunner.class)
public class ClearableEditTextTest {

    @Test
    public void inflatesItsLayoutReadsItsAttributesAndShowsTheButtonOnlyWithText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only edit_hint is supplied; other attributes take the widget's defaults.
        ClearableEditText input = new ClearableEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.edit_hint, "手机号")
                .build());
        EditText text = (EditText) input.findViewById(R.id.input_text);
        View button = input.findViewById(R.id.input_right_btn);

        assertEquals("手机号", text.getHint().toString());
        // The button must follow each text change with no extra step, so visibility is checked
        // right after setText.
        text.setText("138");
        assertEquals(View.VISIBLE, button.getVisibility());
        text.setText("");
        assertEquals(View.INVISIBLE, button.getVisibility());
    }
}
