/*
 * Tests that the date picker screen posts the chosen day on the EventBus and closes itself. A bare
 * HostActivity gives the fragment manager a main_content container. Page is an empty BaseFragment
 * that serves as the screen the picker is added from. Receiver is a plain EventBus subscriber that
 * keeps the date of the last DATESELECTED event. It is registered before the done tap and
 * unregistered after each test, so the default bus does not hold it across tests.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.obrenia.taoquanzi.BaseEvent;
import com.obrenia.taoquanzi.EventUtils;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shipping an order: the delivery day picked here reaches the shipping form as a DATESELECTED event. */
@RunWith(RobolectricTestRunner.class)
public class FragmentDatePickerTest {

    /**
     * A minimal activity whose only content is a FrameLayout with id main_content, the container
     * Page is committed into.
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
     * An empty screen used as the parent fragment for addFragment.
     */
    public static class Page extends BaseFragment {
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * A subscriber on the default EventBus; onEventMainThread delivers on the main thread, so the
     * main looper must be idled before date is read. Events with any other id are ignored, which
     * leaves date null.
     */
    public static class Receiver {
        Date date;

        public void onEventMainThread(BaseEvent event) {
            if (event.id == EventUtils.DATESELECTED) {
                date = event.getData();
            }
        }
    }

    private final Receiver receiver = new Receiver();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
    }

    @Test
    public void doneSendsThePickedDayAndCloses() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        Page home = new Page();
        // commitNow attaches Page synchronously, so it is in place before FragmentManagerHelper is
        // initialised and before Page is used as the source of addFragment.
        fm.beginTransaction().replace(R.id.main_content, home, "home").commitNow();
        FragmentManagerHelper.init(activity);
        EventBus.getDefault().register(receiver);

        FragmentManagerHelper.getInstance().addFragment(home, FragmentDatePicker.class, FragmentDatePicker.class.getCanonicalName());
        // Runs any pending transactions so that the picker added above exists when it is looked up
        // by its canonical-name tag.
        fm.executePendingTransactions();
        BaseFragment picker = FragmentManagerHelper.getInstance().getFragmentByTag(FragmentDatePicker.class.getCanonicalName());
        assertNotNull(picker);
        ((DatePicker) picker.getView().findViewById(R.id.date_picker)).updateDate(2026, 11, 24);
        // updateDate takes a zero-based month, so the 11 above is formatted as 12 in the check
        // below. Tapping right_tv is the picker's done action.
        App.tap(picker.getView(), R.id.right_tv);
        fm.executePendingTransactions();
        // Idling the main looper delivers the main-thread event to Receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(receiver.date);
        assertEquals("2026-12-24", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(receiver.date));
        // A back-stack count of zero shows that the picker was popped after sending.
        assertEquals(0, fm.getBackStackEntryCount());
    }
}
