/*
 * Checks the VIP duration adapter's selection: none while there is no data, the first price once
 * data is set, the tapped one after a row click (which also goes to the listener), and the first
 * again whenever new data arrives.
 */
package com.obrenia.taoquanzi.adapter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.FrameLayout;

import com.obrenia.taoquanzi.http.mode.common.VipPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VIPNumberTimesAdapterTest {

    @Test
    public void firstOptionIsSelectedUntilAnotherIsTappedAndNewDataSelectsTheFirstAgain() {
        final VipPrice[] clicked = new VipPrice[1];
        VipPrice month = new VipPrice();
        VipPrice year = new VipPrice();
        // The null data argument leaves the adapter empty, hence there is no selection.
        VIPNumberTimesAdapter adapter = new VIPNumberTimesAdapter(RuntimeEnvironment.getApplication(), "13800000000", null,
                new VIPNumberTimesAdapter.onClickVipTimeListener() {
                    @Override public void onClickTime(VipPrice data, int position) { clicked[0] = data; }
                });
        assertNull(adapter.getSelectItem());

        adapter.setData(Arrays.asList(month, year));
        assertSame(month, adapter.getSelectItem());
        // Clicking the row view from getView, as a tap would, changes the selection and calls
        // onClickTime.
        adapter.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication())).performClick();
        assertSame(year, adapter.getSelectItem());
        assertSame(year, clicked[0]);

        VipPrice day = new VipPrice();
        adapter.setData(Arrays.asList(day));
        assertSame(day, adapter.getSelectItem());
    }
}
