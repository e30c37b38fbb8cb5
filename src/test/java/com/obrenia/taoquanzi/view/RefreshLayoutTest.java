package com.obrenia.taoquanzi.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-refresh container lays its list out in its current size, also after a resize. */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void theListFollowsAResize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity);
        ListView list = new ListView(activity);
        layout.addView(list);
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 500);
        assertEquals(500, list.getBottom());

        // the soft keyboard or a rotation gives it another size
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 250);
        assertEquals(250, list.getBottom());
        assertEquals(400, list.getWidth());
    }
}
