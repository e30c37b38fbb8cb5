/*
 * Checks ProductAdapter's rows. Products alone fill every row, and setting ads adds a header row
 * at position 0. A click on a product row then reports the product's own index and object, not the
 * adapter position.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProductAdapterTest {

    @Test
    public void adsTakeTheFirstRowAndProductRowsReportTheirOwnIndex() {
        // ImageLoader is a singleton that keeps its state across tests in one JVM, so it is
        // configured only when not yet set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        ProductAdapter adapter = new ProductAdapter();
        Product first = new Product();
        Product second = new Product();
        adapter.setData(new ArrayList<>(Arrays.asList(first, second)));
        assertEquals(2, adapter.getItemCount());
        assertEquals(ProductAdapter.ITEM_BODY, adapter.getItemViewType(0));

        // One ad makes a header row: 2 products plus 1 header gives 3 rows.
        adapter.setAds(RuntimeEnvironment.getApplication(), Collections.singletonList(new Ads()));
        assertEquals(3, adapter.getItemCount());
        assertEquals(ProductAdapter.ITEM_HEADER, adapter.getItemViewType(0));
        assertEquals(ProductAdapter.ITEM_BODY, adapter.getItemViewType(1));

        // Holds the last click's position and data for the assertions.
        final Object[] clicked = new Object[2];
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                clicked[0] = position;
                clicked[1] = data;
            }
            @Override public boolean onItemLongClick(ViewGroup parent, View view, int position, Object data) {
                return false;
            }
        });
        // A RecyclerView with a layout manager serves as the parent for creating the holder
        // outside a real layout pass.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        ProductAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, ProductAdapter.ITEM_BODY);
        // Trace: adapter position 2 minus the header row is product index 1, which is second; the
        // click must report that pair.
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.performClick();
        assertEquals(1, clicked[0]);
        assertSame(second, clicked[1]);
    }
}
