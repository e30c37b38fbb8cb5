/*
 * Checks that ADHttpConnection keeps the first two onError calls from reaching its listener and
 * delivers the third with the error and null data. The listener is set directly on the
 * connection's field. The main looper is idled before each count so that any posted delivery has
 * run.
 */
package com.dorlavan.adsdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlavan.adsdk.error.ADError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADHttpConnectionTest {

    @Test
    public void listenerGetsTheErrorOnlyOnTheThirdFailure() {
        // Null arguments are enough, since only onError is called.
        ADHttpConnection connection = new ADHttpConnection(null, null);
        final List<Object[]> finished = new ArrayList<>();
        connection.mConnectionListener = new ConnectionListener() {
            @Override
            public void onFinish(ADHttpConnection c, ADError error, Object data) {
                finished.add(new Object[]{error, data});
            }
        };
        ADError error = ADError.newInstance(-2, "network error");

        connection.onError(error);
        connection.onError(error);
        // After idling, any posted callback would have run, so a count of 0 shows the first two
        // errors were held back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, finished.size());

        connection.onError(error);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.size());
        // The same error instance is passed through, not a copy.
        assertSame(error, finished.get(0)[0]);
        assertNull(finished.get(0)[1]);
    }
}
