/*
 * Checks the photo grid's trailing add cell: it follows the photos while fewer than the limit are
 * shown, and it disappears once the limit is reached.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoShowAdapterTest {

    @Test
    public void addButtonFollowsThePhotosOnlyBelowTheLimit() {
        PhotoShowAdapter adapter = new PhotoShowAdapter(2);
        assertEquals(1, adapter.getItemCount());
        assertEquals(PhotoShowAdapter.TYPE_ADD, adapter.getItemViewType(0));

        adapter.setData(new ArrayList<>(Arrays.asList("/sdcard/a.jpg")));
        assertEquals(2, adapter.getItemCount());
        assertEquals(PhotoShowAdapter.TYPE_PHOTO, adapter.getItemViewType(0));
        assertEquals(PhotoShowAdapter.TYPE_ADD, adapter.getItemViewType(1));

        adapter.setData(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        // With limit 2 and two photos, the count is 2 (both photos, no add cell); with one photo
        // it was 1 + 1.
        assertEquals(2, adapter.getItemCount());
        assertEquals(PhotoShowAdapter.TYPE_PHOTO, adapter.getItemViewType(1));
    }
}
