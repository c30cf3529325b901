/*
 * Turns successive Wi-Fi scans into chart series, one per SSID@BSSID pair, each a list of chart
 * entries whose x value is a scan index. recordScan adds a point for each network at the current
 * index, plus a timestamp label. When asked to advance, it pads every network missing from the
 * scan with 0 and moves to the next index. Each series reads the outer scanIndex to tell whether
 * it already has a point for the current scan.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.net.wifi.ScanResult;

import com.github.mikephil.charting.data.Entry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WifiScanHistory {
    private final HashMap<String, NetworkSeries> networkSeries = new HashMap<>();
    private ArrayList<String> timestamps = new ArrayList<>();
    private int scanIndex = 0;

    public Set<Map.Entry<String, NetworkSeries>> getEntries() {
        return networkSeries.entrySet();
    }

    public int getSeriesCount() {
        return networkSeries.size();
    }

    public ArrayList<String> getTimestamps() {
        return timestamps;
    }

    public void recordScan(List<ScanResult> scanResults, boolean updateScanIndex) {
        for (ScanResult scanResult : scanResults) {
            // Maps dBm to a 0 to 60 chart value: -70 dBm gives 30, -30 gives 70 capped to 60, and
            // -110 gives -10 raised to 0.
            int value = ViewUtils.clamp(scanResult.level + 100, 0, 60);
            String name = String.format("%s@%s", scanResult.SSID, scanResult.BSSID);
            NetworkSeries series = networkSeries.get(name);
            if (series == null) {
                series = new NetworkSeries(scanResult.SSID, value, scanIndex);
                networkSeries.put(name, series);
            }
            else {
                // A network that already has a point at this index, such as one reported twice in
                // a scan, is skipped.
                if (series.isCurrentScan()) continue;
                series.addLevel(value, scanIndex);
            }
        }
        // Adds one label per call, even when the index does not advance.
        timestamps.add(currentTimeText());
        if (updateScanIndex) {
            // Padding must happen before the increment, while isCurrentScan still compares against
            // this scan's index.
            appendMissingEntries();
            advanceScanIndex();
        }
    }

    public void advanceScanIndex() {
        scanIndex++;
    }

    private void appendMissingEntries() {
        for (Map.Entry<String, NetworkSeries> network : networkSeries.entrySet()) {
            fillMissingEntry(network);
        }
    }

    public void fillMissingEntry(Map.Entry<String, NetworkSeries> network) {
        if (!network.getValue().isCurrentScan()) {
            network.getValue().addLevel(0, scanIndex);
        }
    }

    private String currentTimeText() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(date);
    }

    public class NetworkSeries {
        public final String ssid;
        public final ArrayList<Entry> levels;

        public NetworkSeries(String ssid, float level, int scanIndex) {
            this.ssid = ssid;
            this.levels = new ArrayList<>();
            addLevel(level, scanIndex);
        }

        public void addLevel(float level, int scanIndex) {
            this.levels.add(new Entry(level, scanIndex));
        }

        /**
         * A series always holds at least one entry, because the constructor adds one.
         */
        public int getLastScanIndex() {
            return levels.get(levels.size() - 1).getXIndex();
        }

        public boolean isCurrentScan() {
            return getLastScanIndex() == scanIndex;
        }
    }
}
