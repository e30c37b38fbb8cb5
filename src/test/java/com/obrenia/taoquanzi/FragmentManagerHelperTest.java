/*
 * Each test starts with a host activity holding an empty main_content and a "home" Page, and
 * initialises the helper on that activity. Screens are then opened through addFragment, and the
 * fragment manager is checked after draining pending transactions and the main looper. Where two
 * adds must both be accepted, the test sleeps 550 ms of real time between them.
 */
package com.obrenia.taoquanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens open through FragmentManagerHelper into R.id.main_content: one back-stack entry per tag,
 * the screen below hidden, a tap within 500 ms of the last accepted one dropped, and reopening a tag
 * already on the stack unwinds back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentManagerHelperTest {

    /**
     * Supplies the main_content container that the helper adds screens into.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.main_content);
            setContentView(content);
        }
    }

    /**
     * Minimal screen whose view is an empty FrameLayout.
     */
    public static class Page extends BaseFragment {
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    private HostActivity activity;
    private FragmentManager fm;
    private Page home;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
        home = new Page();
        // Home is added without a back-stack entry, so entry counts reflect only the helper's
        // adds.
        fm.beginTransaction().replace(R.id.main_content, home, "home").commit();
        fm.executePendingTransactions();
        // Initialised after home is in place and bound to this activity.
        FragmentManagerHelper.init(activity);
    }

    private void idle() {
        fm.executePendingTransactions();
        // Also advances the looper clock by 2 s so delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void waitOutTheTapGuard() throws InterruptedException {
        // 550 ms clears the 500 ms window with margin.
        Thread.sleep(550);
    }

    @Test
    public void addsWithArgumentsHidesTheScreenBelowAndDropsADoubleTap() {
        Bundle args = new Bundle();
        args.putString("detail_id", "42");
        // Adds from the home fragment with arguments. The add of "b" right after falls inside the
        // tap window and must be dropped.
        FragmentManagerHelper.getInstance().addFragment(home, Page.class, "a", args);
        FragmentManagerHelper.getInstance().addFragment(home, Page.class, "b", null);
        idle();

        BaseFragment a = FragmentManagerHelper.getInstance().getFragmentByTag("a");
        assertNotNull(a);
        assertEquals("42", a.getArguments().getString("detail_id"));
        assertNull(fm.findFragmentByTag("b"));
        // Only "a" made it onto the stack; "b" was never created.
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(home.isHidden());
        assertSame(a, FragmentManagerHelper.getInstance().getVisibleFragment());

        // Popping "a" must show home again and remove "a".
        fm.popBackStackImmediate();
        idle();
        assertFalse(home.isHidden());
        assertNull(fm.findFragmentByTag("a"));
    }

    @Test
    public void reopeningATagOnTheStackUnwindsBackToIt() throws InterruptedException {
        FragmentManagerHelper helper = FragmentManagerHelper.getInstance();
        // Uses the activity overload of addFragment.
        helper.addFragment(activity, Page.class, "a", null);
        idle();
        BaseFragment first = helper.getFragmentByTag("a");
        waitOutTheTapGuard();
        helper.addFragment(activity, Page.class, "b", null);
        idle();
        BaseFragment b = helper.getFragmentByTag("b");
        assertEquals(2, fm.getBackStackEntryCount());

        waitOutTheTapGuard();
        // Reopening "a" pops "b", leaving one entry. A new "a" instance is created, which becomes
        // the visible fragment.
        helper.addFragment(activity, Page.class, "a", null);
        idle();

        assertEquals(1, fm.getBackStackEntryCount());
        assertFalse(b.isAdded());
        BaseFragment again = helper.getFragmentByTag("a");
        assertNotSame(first, again);
        assertSame(again, helper.getVisibleFragment());
    }
}
