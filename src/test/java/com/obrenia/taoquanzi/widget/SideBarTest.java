/*
 * Drives SideBar with touch events at x = 5 on a bar laid out 20 px wide and 270 px high,
 * recording each letter it reports and checking the hint TextView. The expected letters match 27
 * entries, A to Z and then #, of 10 px each: y 5 and 8 are both A, 25 is C and 265 is #. A repeat
 * of the same letter is not reported again, and a move past the bottom adds nothing.
 */
package com.obrenia.taoquanzi.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The contact lists jump by the letter under the finger: A to Z, then #. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; x is fixed at 5, inside the 20 px width, and the
        // meta state is 0.
        return MotionEvent.obtain(now, now, action, 5, y, 0);
    }

    @Test
    public void reportsEachNewLetterOnceAndHidesTheHintOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar bar = new SideBar(activity);
        // Laid out by hand so the bar has the 270 px height that the touch positions are measured
        // against.
        bar.layout(0, 0, 20, 270);
        TextView hint = new TextView(activity);
        bar.setTextView(hint);
        final List<String> letters = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });

        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5));
        // Still on A, so no second report is expected.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 8));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 25));
        // While the finger is down the hint is shown with the current letter.
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("C", hint.getText().toString());
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 265));
        // y 400 lies past the 270 px bottom and must add no letter.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 400));
        // Release at 265 is still on #, so nothing new is reported, but the hint becomes
        // invisible.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 265));

        assertEquals("[A, C, #]", letters.toString());
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }
}
