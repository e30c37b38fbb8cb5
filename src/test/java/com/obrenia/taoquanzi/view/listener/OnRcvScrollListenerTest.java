/*
 * Checks when OnRcvScrollListener calls onBottom. Each case builds a RecyclerView of a given row
 * count and measures and lays it out by hand, since it is never attached to a window. The listener
 * is then given the settling state and then the idle state directly, and the calls to onBottom are
 * counted. Every row is 40 px tall in a 400 px high list, so at most 400 / 40 = 10 rows are on
 * screen at once.
 */
package com.obrenia.taoquanzi.view.listener;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The refresh layouts load the next page when scrolling stops with the last row on screen, and only then. */
@RunWith(RobolectricTestRunner.class)
public class OnRcvScrollListenerTest {

    /**
     * Minimal adapter: count rows of fixed-height text, enough for the layout manager to place
     * real children.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // The fixed 40 px height is what makes exactly 10 rows fit the 400 px list.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private static int bottomsAfterIdle(Activity activity, int rows) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Rows(rows));
        // Measuring and laying out by hand makes the layout manager place its children, so the
        // positions the listener checks exist without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        final int[] bottoms = {0};
        OnRcvScrollListener listener = new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                bottoms[0]++;
            }
        };
        // The listener is called directly with settling and then idle, as a real scroll would end;
        // only the idle state should count.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        return bottoms[0];
    }

    @Test
    public void reportsTheBottomOnlyWhenTheLastRowIsShownAndScrollingStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 3 rows all fit on screen, so the last row is visible and onBottom runs once.
        assertEquals(1, bottomsAfterIdle(activity, 3));
        // With 100 rows only the first 10 or so are laid out, so the last row is off screen and
        // nothing is reported.
        assertEquals(0, bottomsAfterIdle(activity, 100));
        // An empty list has no last row, so no bottom is reported.
        assertEquals(0, bottomsAfterIdle(activity, 0));
    }
}
