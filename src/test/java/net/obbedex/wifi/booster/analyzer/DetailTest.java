/*
 * Tests the network detail screen: a tapped list row starts it with that network, it lists the
 * network's fields, updates strength from later scans, shows a lost state when the network
 * disappears, survives recreation and closes from the toolbar. It also checks a frequency with no
 * channel, a missing extra, and where the row divider is drawn.
 */
package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import java.lang.reflect.Field;

import net.obbedex.wifi.booster.analyzer.network.LinearDividerDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Test
    public void tappedNetworkOpensItsLiveDetails() {
        grantLocation();
        // The maker is stored in settings beforehand under router_mac_ plus the BSSID, and the
        // Maker row is expected to show it.
        app().getSharedPreferences("wifi_booster_analyzer_prefs", Context.MODE_PRIVATE).edit()
                .putString("router_mac_00:1A:11:22:33:44", "Google, Inc.").commit();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        selectTab(main, 1);
        scan(network("Office", "00:1A:11:22:33:44", "[WPA2-EAP-CCMP]", -60, 2437));
        // Robolectric records the start instead of launching, so the recorded intent is used below
        // to build the detail activity.
        row(main, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WifiDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the main activity puts it in the background while the detail screen
        // is in front.
        mainController.pause().stop();

        ActivityController<WifiDetailActivity> controller =
                Robolectric.buildActivity(WifiDetailActivity.class, intent).setup();
        idle(100);
        WifiDetailActivity detail = controller.get();
        View content = detail.findViewById(android.R.id.content);
        assertEquals("Office", detail.getSupportActionBar().getTitle());
        assertEquals("Network details", ((Toolbar) detail.findViewById(R.id.toolbar)).getSubtitle());
        assertEquals("MAC=00:1A:11:22:33:44", infoRow(content, 0));
        assertEquals("Maker=Google, Inc.", infoRow(content, 1));
        // An EAP capability string is expected to read as Enterprise, and 2437 MHz as channel 6.
        assertEquals("Security=Enterprise(802.1x)", infoRow(content, 2));
        assertEquals("Capabilities=[WPA2-EAP-CCMP]", infoRow(content, 3));
        assertEquals("Frequency=2.437 GHz", infoRow(content, 4));
        assertEquals("Channel=6", infoRow(content, 5));
        assertEquals("-60 dBm", text(content, R.id.wifi_strength_dbm));

        // A stronger reading of the same BSSID updates the strength and keeps the lost notice
        // hidden.
        scan(network("Office", "00:1A:11:22:33:44", "[WPA2-EAP-CCMP]", -55, 2437));
        assertEquals("75", text(content, R.id.wifi_strength));
        assertEquals(View.GONE, content.findViewById(R.id.network_lost).getVisibility());
        // A scan without the network shows the lost notice and hides the strength donut.
        scan(network("Cafe", "66:77:88:99:aa:bb", "[ESS]", -40, 2412));
        assertEquals(View.VISIBLE, content.findViewById(R.id.network_lost).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.donut_layout).getVisibility());

        // After recreate the title still names the network, so the new instance has it too.
        detail = controller.recreate().get();
        assertEquals("Office", detail.getSupportActionBar().getTitle());
        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which includes its navigation button; the
        // screen is then expected to finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(detail.isFinishing());
    }

    @Test
    public void unlistedFrequencyHasNoChannelRow() {
        Intent intent = new Intent(app(), WifiDetailActivity.class)
                .putExtra("wifi_detail_scan_result", network("Lab", "12:34:56:78:9a:bc", "[ESS]", -70, 5000));
        WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class, intent).setup().get();
        idle(100);
        View content = detail.findViewById(android.R.id.content);
        // Security sits at index 1 here, so no Maker row comes before it, and 5000 MHz yields no
        // Channel row: four rows in all.
        assertEquals("Security=Open", infoRow(content, 1));
        assertEquals("Frequency=5.000 GHz", infoRow(content, 3));
        assertEquals(4, ((RecyclerView) content.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void withoutANetworkTheScreenCloses() {
        // Created with no extra at all, the screen finishes during create.
        assertTrue(Robolectric.buildActivity(WifiDetailActivity.class).create().get().isFinishing());
    }

    @Test
    public void dividerFillsTheGapAboveEachRow() throws Exception {
        Intent intent = new Intent(app(), WifiDetailActivity.class)
                .putExtra("wifi_detail_scan_result", network("Lab", "12:34:56:78:9a:bc", "[ESS]", -70, 2412));
        WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class, intent).setup().get();
        idle(100);
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // A second decoration is drawn over the list directly; a plain Canvas is enough since only
        // the drawable's bounds are read afterwards.
        LinearDividerDecoration decoration = new LinearDividerDecoration(detail, null);
        decoration.onDrawOver(new Canvas(), rows);
        // divider is private, so reflection reads it; the asserts expect the bounds set for the
        // last child drawn.
        Field divider = LinearDividerDecoration.class.getDeclaredField("divider");
        divider.setAccessible(true);
        Rect bounds = ((Drawable) divider.get(decoration)).getBounds();
        View last = rows.getChildAt(rows.getChildCount() - 1);
        // gapBottom is the top of the last row's margin box; with top 100, top margin 8 and
        // decoration height 2 the divider must span 90 to 92.
        int gapBottom = last.getTop() - ((RecyclerView.LayoutParams) last.getLayoutParams()).topMargin;
        assertTrue(bounds.height() > 0);
        assertEquals(gapBottom - rows.getLayoutManager().getTopDecorationHeight(last), bounds.top);
        assertEquals(gapBottom, bounds.bottom);
    }
}
