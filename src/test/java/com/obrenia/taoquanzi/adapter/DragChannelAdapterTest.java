/*
 * Checks how the two channel grids hand over a tapped channel. The other grid appends it while new
 * items are hidden, and the user grid marks it for removal. Only after the animation does the item
 * show up and leave the user list.
 */
package com.obrenia.taoquanzi.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.obrenia.taoquanzi.http.mode.common.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DragChannelAdapterTest {

    @Test
    public void movedChannelIsHiddenUntilTheAnimationEndsThenRemoved() {
        Tag a = new Tag("1", "a", "1", true);
        Tag b = new Tag("2", "b", "2", true);
        Tag c = new Tag("3", "c", "3", true);
        DragChannelAdapter user = new DragChannelAdapter(Arrays.asList(a, b));
        OtherChannelAdapter other = new OtherChannelAdapter(Arrays.asList(c));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // b is tapped in the user grid: the other grid gets it at its end, hidden
        other.setVisible(false);
        other.addItem(user.getItem(1));
        user.setRemove(1);
        // With visibility off, only the appended last position renders INVISIBLE, while earlier
        // items stay VISIBLE.
        assertEquals(View.INVISIBLE, other.getView(1, null, parent).getVisibility());
        assertEquals(View.VISIBLE, other.getView(0, null, parent).getVisibility());
        // setRemove(1) keeps b in the user list but draws its cell INVISIBLE.
        assertEquals(View.INVISIBLE, user.getView(1, null, parent).getVisibility());

        // animation end
        other.setVisible(true);
        // remove() drops the item marked by setRemove, which leaves [a].
        user.remove();
        assertEquals(View.VISIBLE, other.getView(1, null, parent).getVisibility());
        assertEquals(Arrays.asList(a), user.getChannelList());
        assertEquals(Arrays.asList(c, b), other.getChannelList());
    }
}
