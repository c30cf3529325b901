/*
 * Tests the signal-history chart tab: two scans become two x positions with one line per network,
 * and the network picker hides a line and stores that choice in settings.
 */
package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obbedex.wifi.booster.analyzer.network.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    /** Each line's label and values with their x index, by label. */
    private static Map<String, String> lines(LineData data) {
        // Each line becomes its label mapped to "x:value" pairs with values cast to int, for
        // example "0:40 1:0"; a repeated label would overwrite the earlier one.
        Map<String, String> lines = new HashMap<>();
        for (LineDataSet set : data.getDataSets()) {
            StringBuilder values = new StringBuilder();
            for (Entry entry : set.getYVals()) {
                values.append(entry.getXIndex()).append(':').append((int) entry.getVal()).append(' ');
            }
            lines.put(set.getLabel(), values.toString().trim());
        }
        return lines;
    }

    @Test
    public void signalHistoryIsChartedAndNetworksCanBeHidden() {
        grantLocation();
        MainActivity activity = startMain();
        selectTab(activity, 2);
        LineChart chart = (LineChart) tab(activity, 2).getView().findViewById(R.id.chart);

        // Home and Cafe are seen in the first scan, Home and Shop in the second.
        scan(network("Home", "00:11:22:33:44:55", "[ESS]", -60, 2412),
                network("Cafe", "66:77:88:99:aa:bb", "[ESS]", -30, 2437));
        scan(network("Home", "00:11:22:33:44:55", "[ESS]", -110, 2412),
                network("Shop", "cc:dd:ee:ff:00:11", "[ESS]", -75, 2462));
        LineData data = chart.getData();
        assertEquals(2, data.getXVals().size());
        Map<String, String> lines = lines(data);
        // A network missing from a scan gets 0 at that index, as Cafe does at 1; one first seen
        // later has no earlier point, as Shop shows; Home's -110 dBm reading also charts as 0.
        assertEquals("0:40 1:0", lines.get("Home"));
        assertEquals("0:60 1:0", lines.get("Cafe"));
        assertEquals("1:25", lines.get("Shop"));
        // Only the first data set's color is pinned; the order of the other sets is not checked.
        assertEquals(0xff6639b6, data.getDataSets().get(0).getColor());
        // Chart values are not dBm: the left axis formatter turns the stored 40 back into -60,
        // Home's first reading.
        assertEquals("-60", chart.getAxisLeft().getValueFormatter().getFormattedValue(40, chart.getAxisLeft()));

        click(activity.findViewById(R.id.btn_pick_networks));
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = picker.getListView().getAdapter();
        assertEquals(3, items.getCount());
        // All three networks start selected.
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(picker.getSelectedIndices()));
        List<Integer> shown = new ArrayList<>(Arrays.asList(0, 1, 2));
        // The list order is not assumed, so Cafe's index is found by label and dropped from the
        // selection.
        for (int i = 0; i < 3; i++) {
            if ("Cafe".equals(items.getItem(i).toString())) {
                shown.remove(Integer.valueOf(i));
            }
        }
        picker.setSelectedIndices(shown.toArray(new Integer[0]));
        picker.getActionButton(DialogAction.POSITIVE).performClick();

        // A scan with only Cafe would add a Cafe point, so its missing line shows the hide took
        // effect while Home and Shop keep theirs.
        scan(network("Cafe", "66:77:88:99:aa:bb", "[ESS]", -30, 2437));
        lines = lines(chart.getData());
        assertTrue(lines.containsKey("Home") && lines.containsKey("Shop"));
        assertFalse(lines.containsKey("Cafe"));
        // The choice persists under the key SSID@BSSID.
        assertFalse(new SettingsStore(activity).isNetworkEnabled("Cafe@66:77:88:99:aa:bb"));
    }
}
