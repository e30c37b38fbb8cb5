/*
 * Checks the message centre's trade row against data seeded through the push layer. The test
 * resets the PushDataManager singleton and stores one trade push. It then adds FragmentMessage
 * from an empty Page inside a HostActivity, and settle runs the transactions and the main looper.
 * The row at adapter position 1 must show the trade name, the push content and an unread count of
 * 1. Tapping it must clear the unread total and open FragmentMessageNotify with the type in its
 * arguments. CacheManagerHelper.init runs before the push manager is touched.
 */
package com.obrenia.taoquanzi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obrenia.taoquanzi.CacheManagerHelper;
import com.obrenia.taoquanzi.FragmentManagerHelper;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.app.App;
import com.obrenia.taoquanzi.framework.acitivity.BaseActivity;
import com.obrenia.taoquanzi.framework.fragment.BaseFragment;
import com.obrenia.taoquanzi.http.mode.common.Push;
import com.obrenia.taoquanzi.manager.PushDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre's notice rows: a trade notice kept by the push layer shows on the trade row
 * with its unread count; opening the row reads the type and opens its notice list.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMessageTest {

    /**
     * A bare host activity that provides the main_content container the fragments are committed
     * into.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.main_content);
            setContentView(content);
            // as the home activity does: the notice rows load their icons
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * An empty parent screen from which FragmentMessage is added.
     */
    public static class Page extends BaseFragment {
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /** The notice lists load on an io thread and answer on the main looper. */
    private static void settle(FragmentManager fm) throws InterruptedException {
        // Each of the twenty rounds sleeps 50 ms, runs pending transactions and idles the looper,
        // so up to about one second of background loading can finish and be delivered. Reading the
        // list earlier could find it still empty.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            fm.executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tradeRowShowsTheUnreadNoticeAndOpensItsList() throws Exception {
        // Created, started and shown only: onResume would reach the analytics SDK, which does not load here.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).create().start().visible().get();
        CacheManagerHelper.init(activity.getApplicationContext());
        // Clearing the static instance and then calling clearAll on what getInstance returns gives
        // the unread checks a start with no earlier notices.
        PushDataManager.instance = null;
        PushDataManager.getInstance().clearAll();
        // One trade push with id, type, title, content and uuid is parsed by Gson into Push and
        // stored as a new unread message.
        PushDataManager.getInstance().addNewMessage(activity, new Gson().fromJson(
                "{\"id\":\"7\",\"type\":\"trade\",\"title\":\"订单已发货\",\"content\":\"您的订单已发货\",\"uuid\":\"u1\"}", Push.class));

        FragmentManager fm = activity.getSupportFragmentManager();
        Page home = new Page();
        fm.beginTransaction().replace(R.id.main_content, home, "home").commitNow();
        FragmentManagerHelper.init(activity);
        FragmentManagerHelper.getInstance().addFragment(home, FragmentMessage.class, "FragmentMessage");
        settle(fm);

        BaseFragment message = FragmentManagerHelper.getInstance().getFragmentByTag("FragmentMessage");
        RecyclerView list = (RecyclerView) message.getView().findViewById(R.id.recycler_view);
        // Position 1 is taken as the trade row. findViewByPosition sees only laid-out rows, so
        // this depends on settle having filled the list.
        View trade = list.getLayoutManager().findViewByPosition(1);
        assertEquals("交易消息", ((TextView) trade.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("您的订单已发货", ((TextView) trade.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("1", ((TextView) trade.findViewById(R.id.tv_unread)).getText().toString());
        // The unread total across all notice types is 1, the single push added above.
        assertEquals(1, PushDataManager.getInstance().getAllUnReadNotifyCount());

        App.tap(trade);
        settle(fm);

        // Opening the row marks the trade notices read, which drops the total to 0.
        assertEquals(0, PushDataManager.getInstance().getAllUnReadNotifyCount());
        BaseFragment notify = FragmentManagerHelper.getInstance().getFragmentByTag(FragmentMessageNotify.class.getCanonicalName());
        assertNotNull(notify);
        // The notice list is told which type to show through KEY_STRING_PUSH_TYPE in its
        // arguments.
        assertEquals("trade", notify.getArguments().getString("KEY_STRING_PUSH_TYPE"));
    }
}
