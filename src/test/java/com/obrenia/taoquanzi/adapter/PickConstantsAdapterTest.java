/*
 * Checks the member picker: existing group members appear checked and disabled and never enter the
 * add list, while other users report checks through the listener and are held only once in the add
 * list.
 */
package com.obrenia.taoquanzi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.gallalia.im.mode.IMUser;
import com.obrenia.taoquanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickConstantsAdapterTest {

    /**
     * Builds an IMUser whose head value is what the adapter orders rows by.
     */
    private static IMUser user(String id, String head) {
        IMUser u = new IMUser(id, "name" + id, null);
        u.setHead(head);
        return u;
    }

    @Test
    public void membersAlreadyInTheGroupStayCheckedAndAreNeverAdded() {
        // Each listener call is recorded as text, so the test can assert the exact order of
        // callbacks.
        final List<String> events = new ArrayList<>();
        PickConstantsAdapter adapter = new PickConstantsAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(user("2", "B"), user("1", "A")), Arrays.asList("1"),
                new PickConstantsAdapter.onClickPickListener() {
                    @Override public void onPickCheck(String userid, int postion) { events.add("check " + userid); }
                    @Override public void onPickUnCheck(String userid, int postion) { events.add("uncheck " + userid); }
                    @Override public void isEmpty(boolean isEmpty) { events.add("empty " + isEmpty); }
                });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // sorted by head: "1"(A) first, and it is an existing member
        View member = adapter.getView(0, null, parent);
        CheckBox memberBox = (CheckBox) member.findViewById(R.id.checkbox);
        assertTrue(memberBox.isChecked());
        assertFalse(memberBox.isEnabled());
        // Toggling a member's disabled box leaves it checked.
        memberBox.toggle();
        assertTrue(memberBox.isChecked());
        // checkPich for an existing member adds nothing and calls no listener method.
        adapter.checkPich("1");
        assertTrue(adapter.getAddNumlist().isEmpty());

        CheckBox otherBox = (CheckBox) adapter.getView(1, null, parent).findViewById(R.id.checkbox);
        otherBox.toggle();
        assertEquals(Arrays.asList("check 2"), events);
        adapter.checkPich("2");
        // The second checkPich of the same id adds no duplicate, though each call reports
        // isEmpty(false).
        adapter.checkPich("2");
        assertEquals(Arrays.asList("2"), adapter.getAddNumlist());
        adapter.unCheckPick("2");
        assertTrue(adapter.getAddNumlist().isEmpty());
        // Trace: the box toggle gives "check 2", each checkPich gives "empty false", and
        // unCheckPick, which leaves the list empty, gives "empty true".
        assertEquals(Arrays.asList("check 2", "empty false", "empty false", "empty true"), events);
    }
}
