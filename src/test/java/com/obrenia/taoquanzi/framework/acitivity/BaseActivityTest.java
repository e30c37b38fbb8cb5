/*
 * Robolectric tests of BaseActivity's back handling. Listeners added with addOnBackPressedListener
 * are asked in reverse order of adding, the first to return true ends the chain, and onBack runs
 * only when all of them return false. A swipe from the left edge, fed in as raw touch events,
 * counts as a back press that the listeners see. toDispatchGesture turns this swipe on and off.
 * Without an override, onBack finishes the activity.
 */
package com.obrenia.taoquanzi.framework.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Back press goes to the registered listeners, latest first, and reaches onBack only when none takes it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Counts onBack calls instead of finishing, so the test can see when the listener chain falls
     * through.
     */
    public static class CountingActivity extends BaseActivity {
        int backs;

        @Override
        public void onBack() {
            backs++;
        }
    }

    @Test
    public void latestListenerFirstAndOnBackOnlyWhenNoneConsumes() {
        CountingActivity activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        final List<String> calls = new ArrayList<String>();
        // The one-element array lets the test change what the inner listener returns between
        // presses.
        final boolean[] innerConsumes = {true};
        BaseActivity.OnBackPressedListener outer = new BaseActivity.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                calls.add("outer");
                return false;
            }
        };
        BaseActivity.OnBackPressedListener inner = new BaseActivity.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                calls.add("inner");
                return innerConsumes[0];
            }
        };
        activity.addOnBackPressedListener(outer);
        activity.addOnBackPressedListener(inner);

        // inner was added last, so it is asked first and consumes the press. outer is never called
        // and backs stays 0.
        activity.onBackPressed();
        assertEquals("[inner]", calls.toString());
        assertEquals(0, activity.backs);

        innerConsumes[0] = false;
        calls.clear();
        // Now inner declines, so outer is asked next. It also declines, so onBack runs once.
        activity.onBackPressed();
        assertEquals("[inner, outer]", calls.toString());
        assertEquals(1, activity.backs);

        activity.delOnBackPressedListener(inner);
        activity.delOnBackPressedListener(outer);
        calls.clear();
        // With both listeners removed, the press goes straight to onBack, which brings backs to 2.
        activity.onBackPressed();
        assertTrue(calls.isEmpty());
        assertEquals(2, activity.backs);
    }

    /**
     * Sends a down at x=10, five moves 60 px apart ending at x=310, and an up at 310, all at
     * y=200. It then reports whether the temporary listener saw a back press. The listener returns
     * true, so onBack never runs and the activity does not start finishing. It is removed
     * afterwards so that the next swipe starts clean.
     */
    private static boolean swipeFromLeftEdge(BaseActivity activity) {
        final boolean[] back = {false};
        BaseActivity.OnBackPressedListener listener = new BaseActivity.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                back[0] = true;
                return true;
            }
        };
        activity.addOnBackPressedListener(listener);
        // Every event shares downTime t. The moves are stamped t+10 to t+50 and the up t+60.
        long t = SystemClock.uptimeMillis();
        float y = 200;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 60, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 310, y, 0));
        activity.delOnBackPressedListener(listener);
        return back[0];
    }

    @Test
    public void swipeFromTheLeftEdgeGoesBackUnlessTheScreenTurnedItOff() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(swipeFromLeftEdge(activity));
        // With gestures off the same swipe must produce no back, and turning them on again
        // restores it.
        activity.toDispatchGesture(false);
        assertFalse(swipeFromLeftEdge(activity));
        activity.toDispatchGesture(true);
        assertTrue(swipeFromLeftEdge(activity));
    }

    @Test
    public void defaultOnBackFinishesTheActivity() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // A plain BaseActivity has no listeners, so the press reaches the default onBack and the
        // activity starts finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
