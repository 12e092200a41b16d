/*
 * Checks how the pickup consignment adapter lays two lists out as one sectioned list: one header
 * before each list, then that list's items. The test reads view types by position, then binds a
 * single item holder at two positions to see which consignment each position maps to.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garlafen.dtdc.riderapp.models.PickupConsignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionedRecyclerViewAdapterTest {

    @Test
    public void mapsPositionsToSectionHeadersAndItems() {
        Application context = RuntimeEnvironment.getApplication();
        // The config runs this test on a plain Application, so an AppCompat theme is set on it
        // before the adapter's views are inflated.
        context.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        PickupConsignmentListSectionedAdapter adapter = new PickupConsignmentListSectionedAdapter(context,
                Arrays.asList(new PickupConsignment("P1"), new PickupConsignment("P2")),
                Arrays.asList(new PickupConsignment("Q1")), false, false);

        // [picked-up header, P1, P2, pending header, Q1]
        assertEquals(5, adapter.getItemCount());
        // Headers report -2 and items -1, so the list reads header, P1, P2, header, Q1.
        int[] viewTypes = {-2, -1, -1, -2, -1};
        for (int position = 0; position < viewTypes.length; position++) {
            assertEquals(viewTypes[position], adapter.getItemViewType(position));
        }

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The same item holder is bound twice. Position 2 skips the header at 0 and P1 at 1,
        // landing on P2. Position 4 skips both headers and the two picked-up items, landing on Q1,
        // the first item of the second list.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, -1);
        adapter.onBindViewHolder(holder, 2);
        assertEquals("P2", ((PickupConsignmentListSectionedAdapter.ItemViewHolder) holder).referenceNumber.getText().toString());
        adapter.onBindViewHolder(holder, 4);
        assertEquals("Q1", ((PickupConsignmentListSectionedAdapter.ItemViewHolder) holder).referenceNumber.getText().toString());
    }
}
