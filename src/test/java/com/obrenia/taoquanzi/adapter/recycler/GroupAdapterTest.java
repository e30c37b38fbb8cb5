/*
 * Checks GroupAdapter's edits by id: updataItem replaces a group with the same id in place or
 * inserts an unknown one at the front, and deleteData removes by id, ignoring an id it does not
 * hold.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.gallalia.im.mode.IMGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GroupAdapterTest {

    @Test
    public void groupsAreUpdatedAndDeletedById() {
        IMGroup a = new IMGroup("g1", "A", "a", null);
        IMGroup b = new IMGroup("g2", "B", "b", null);
        GroupAdapter adapter = new GroupAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(a, b), null);

        IMGroup renamed = new IMGroup("g2", "B", "b2", null);
        adapter.updataItem(renamed);
        assertEquals(2, adapter.getItemCount());
        // Same id g2, so the group is replaced at index 1, not appended.
        assertSame(renamed, adapter.getData().get(1));

        IMGroup created = new IMGroup("g3", "C", "c", null);
        adapter.updataItem(created);
        assertEquals(3, adapter.getItemCount());
        // Trace: [a, renamed] becomes [created, a, renamed], then deleting g1 leaves [created,
        // renamed].
        assertSame(created, adapter.getData().get(0));

        adapter.deleteData("g1");
        adapter.deleteData("missing");
        assertEquals(Arrays.asList(created, renamed), adapter.getData());
    }
}
