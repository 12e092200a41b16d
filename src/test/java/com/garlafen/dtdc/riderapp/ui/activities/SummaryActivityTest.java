/*
 * Drives the summary screen end to end under Robolectric. A signed-in rider delivers one
 * consignment and opens the summary from the drawer, and ScreenRule hands over the activity that
 * was started. The test then reads the delivered and pending counters and draws the pie chart into
 * a bitmap to check the colours of its slices. Last, it turns the pager to its second page and
 * reads the total there. awaitUntil polls each count, because the counts are filled in after the
 * screen opens.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas drawing produce real pixels, which the getPixel checks below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SummaryActivityTest {
    @Rule
    public RiderSession session = new RiderSession();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void theDrawersSummaryChartsTheDaysDeliveriesAndCountsThePickups() throws Exception {
        MainLandingActivity landing = session.landing();
        session.deliverFirstConsignment(landing);
        RiderSession.tapDrawerItem(landing, R.string.summary_title);
        FragmentActivity summary = (FragmentActivity) screens.next(landing);

        TextView delivered = summary.findViewById(R.id.tv_delivered_task);
        PieChart chart = summary.findViewById(R.id.chart_service_task_type);
        // Waiting until the chart is visible as well as until the counter reads 1 means the
        // chart's data is set before it is drawn.
        awaitUntil(() -> "1".equals(delivered.getText().toString()) && chart.getVisibility() == View.VISIBLE);
        // Pending is read only after the wait, so it is not checked before the counters are
        // filled.
        assertEquals("2", ((TextView) summary.findViewById(R.id.tv_pending_task)).getText().toString());
        // pending from the top clockwise over the right half, then delivered over the left
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The chart was never laid out by a window, so it is measured and laid out at 400 by 400
        // by hand before it is drawn into the bitmap of the same size.
        chart.layout(0, 0, 400, 400);
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        // The point (360, 200) lies 160 pixels right of the centre on the horizontal midline,
        // inside the right half that pending covers. The point (40, 200) is its mirror in the
        // delivered half.
        assertEquals(ContextCompat.getColor(summary, R.color.ErrorLight), drawn.getPixel(360, 200));
        assertEquals(ContextCompat.getColor(summary, R.color.SuccessDark), drawn.getPixel(40, 200));

        ((ViewPager) summary.findViewById(R.id.vp_summary)).setCurrentItem(1);
        // Idling the main looper runs the page change before the second page's view is looked up.
        shadowOf(summary.getMainLooper()).idle();
        TextView bookings = summary.findViewById(R.id.tv_total_consignment);
        // The count on the second page is polled like the others, and 0 is expected because the
        // session only delivered.
        awaitUntil(() -> "0".equals(bookings.getText().toString()));
    }
}
