/*
 * Uses ACache over the application's files to check three cases. A missing key gives back the
 * caller's default instance itself. A stored list can be read through a separately obtained cache
 * named "ACache". After remove, the one-argument read gives null and the two-argument read falls
 * back to the default again.
 */
package com.obrenia.taoquanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obrenia.taoquanzi.proxy.TPYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The file cache the channel, unit and draft screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void storesOnDiskAndFallsBackToTheDefaultWhenAbsentOrRemoved() {
        ACache cache = ACache.get(TPYApplication.getApplication());
        ArrayList<String> fallback = new ArrayList<String>();
        // assertSame, not assertEquals: the very default object must come back, not an equal copy.
        assertSame(fallback, cache.getAsObject("unit", fallback));

        cache.put("unit", new ArrayList<String>(Arrays.asList("吨", "片")));
        // The read goes through a cache fetched again by the name "ACache", which shows the
        // default get and this one share the same storage.
        assertEquals(Arrays.asList("吨", "片"), ACache.get(TPYApplication.getApplication(), "ACache").getAsObject("unit"));
        assertEquals(Arrays.asList("吨", "片"), cache.getAsObject("unit", fallback));

        cache.remove("unit");
        assertNull(cache.getAsObject("unit"));
        assertSame(fallback, cache.getAsObject("unit", fallback));
    }
}
