/*
 * Round-trips users and a group through DatabaseManager's SQLite storage. The test saves users and
 * a group, deletes one user and closes the cache. It then opens a second manager on the same file.
 * Because that second manager starts with nothing in memory, every field it returns must have come
 * back from the tables.
 */
package com.obrenia.taoquanzi.im.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.cache.IMSQLiteHelper;
import com.gallalia.im.mode.IMUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void friendCacheReadsBackFromTheDatabaseWhatItStored() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric keeps static state between tests: the helper of an earlier test's database goes.
        IMSQLiteHelper.instance = null;
        // Arguments are the database version and the file name; the reopened manager must use the
        // same pair to read this data.
        DatabaseManager cache = new DatabaseManager(app, 1, "tdigesst.db");
        // The apostrophe in the name must come back from the database exactly as it was stored.
        IMUser friend = new IMUser("7", "Zhang O'Neil", "http://img/7.png");
        friend.setRemarkName("Old Zhang");
        friend.setType(1);
        friend.setGrade(2);
        friend.setVerified(true);
        friend.setIs_company(true);
        friend.setCompanyId("31");
        // The fractional bail is compared with a delta of 0 later on, so it must come back exact.
        friend.setBail(1500.5);
        friend.setHead("Z");
        IMUser other = new IMUser("8", "Li", null);
        cache.saveUsers(Arrays.asList(friend, other));
        IMGroup group = new IMGroup("g1", "", "Traders", "http://img/g1.png");
        group.setOwnerId("7");
        group.setMememberCout(12);
        group.setCapacity(200);
        // The managers list is compared with equals after reopening, so both its order and its
        // contents must survive.
        group.setManagers(Arrays.asList("7", "8"));
        group.setCreateTime(1700000000000L);
        cache.saveGroup(Collections.singletonList(group));
        // Deleted before the close, so the reopened database holds 2 saved minus 1 deleted = 1
        // user.
        cache.delUser("8");
        cache.closeCache();

        // a new manager has nothing in memory: all comes from tdigesst.db
        DatabaseManager reopened = new DatabaseManager(app, 1, "tdigesst.db");
        IMUser back = reopened.getUser("7");
        assertEquals("Zhang O'Neil", back.getUserName());
        assertEquals("http://img/7.png", back.getAvatar());
        assertEquals("Old Zhang", back.getRemarkName());
        assertEquals(1, back.getType());
        assertEquals(2, back.getGrade());
        assertTrue(back.getVerified());
        assertTrue(back.getIsCompany());
        assertEquals("31", back.getCompanyId());
        assertEquals(1500.5, back.getBail(), 0);
        assertEquals("Z", back.getHead());
        assertNull(reopened.getUser("8"));
        assertFalse(reopened.isExistUser("8"));
        assertEquals(1, reopened.getAllUserTotal());

        IMGroup g = reopened.getGroup("g1");
        assertEquals("Traders", g.getGroupName());
        assertEquals("http://img/g1.png", g.getGroupAvatar());
        assertEquals("7", g.getOwnerId());
        assertEquals(12, g.getMememberCout());
        assertEquals(200, g.getCapacity());
        assertEquals(Arrays.asList("7", "8"), g.getManagers());
        // The creation time is well beyond the int range, so it must be stored and read as a long.
        assertEquals(1700000000000L, g.getCreateTime());
        assertTrue(reopened.isExistGroup("g1"));
        reopened.closeCache();
    }
}
