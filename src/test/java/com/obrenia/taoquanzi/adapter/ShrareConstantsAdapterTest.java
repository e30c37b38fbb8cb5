/*
 * Checks the share adapter's optional leading entry. With the flag true, position 0 is a null
 * group entry before the friends, so the count is friends plus one. With false, the list is just
 * the friends, and either way they come ordered by head.
 */
package com.obrenia.taoquanzi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.gallalia.im.mode.IMUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShrareConstantsAdapterTest {

    @Test
    public void friendPickingStartsWithTheGroupEntryAndTransferDoesNot() {
        IMUser b = new IMUser("2", "b", null);
        b.setHead("B");
        IMUser a = new IMUser("1", "a", null);
        a.setHead("A");

        ShrareConstantsAdapter share = new ShrareConstantsAdapter(RuntimeEnvironment.getApplication(), null, true);
        assertEquals(1, share.getCount());
        assertNull(share.getItem(0));
        share.setData(Arrays.asList(b, a));
        // Two friends plus the entry gives 3; b was passed first, yet a comes first because its
        // head sorts before b's.
        assertEquals(3, share.getCount());
        assertNull(share.getItem(0));
        assertSame(a, share.getItem(1));
        assertSame(b, share.getItem(2));

        ShrareConstantsAdapter transfer = new ShrareConstantsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(b, a), false);
        assertEquals(2, transfer.getCount());
        assertSame(a, transfer.getItem(0));
    }
}
