/*
 * Shows WiFi scan results as RecyclerView rows, sorted by signal strength, with a mark on the
 * connected access point. updateResults stores the new list and connection info, sorts the list
 * and redraws. Each ViewHolder then fills its row from one ScanResult, looks up a vendor name by
 * BSSID and draws a percentage gauge. Sorting uses the level each network had when first seen,
 * held in levelCache, while the gauge shows the current level, so rows keep their place across
 * scans while their numbers change. A row click hands its ScanResult to the host listener.
 */
package net.obbedex.wifi.booster.analyzer.adapters;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.obbedex.wifi.booster.analyzer.R;
import net.obbedex.wifi.booster.analyzer.fragments.NetworkListFragment;
import net.obbedex.wifi.booster.analyzer.network.SettingsStore;
import net.obbedex.wifi.booster.analyzer.network.ViewUtils;
import net.obbedex.wifi.booster.analyzer.network.WifiUtils;

/**
 * A {@link RecyclerView.Adapter} that populates each row in the WiFi network list.
 */
public class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.ViewHolder> {
    private final SettingsStore vendorLookup;
    private final Context context;
    private final NetworkListFragment.NetworkListHost listener;
    /**
     * Starts empty so getItemCount returns 0 before the first updateResults.
     */
    private List<ScanResult> scanResults;
    private WifiInfo connectedInfo;

    // Cache of SSID@BSSID-frequency -> first-seen signal level; keeps the order stable between scans
    private final HashMap<String, Integer> levelCache;

    // Comparator that sorts networks by their cached signal strength (descending)
    private final Comparator<ScanResult> scanComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult obj1, ScanResult obj2) {
            return compareResults(obj1, obj2);
        }

        // Negating Integer.compareTo gives descending order: cached levels -50 and -70 compare as
        // 1, negated to -1, so the -50 network sorts first.
        public int compareResults(ScanResult result1, ScanResult result2) {
            // Compare by level descending: higher signal first
            return Integer.valueOf(levelOf(result1)).compareTo(levelOf(result2)) * -1;
        }

        // The first level stored for a key is returned on every later call, so a network whose
        // signal moves from -60 to -80 still sorts as -60. Entries are never removed in this
        // class.
        private int levelOf(ScanResult result) {
            String key = keyOf(result);
            Integer cached = levelCache.get(key);
            if (cached == null) {
                levelCache.put(key, result.level);
                cached = result.level;
            }
            return cached;
        }

        private String keyOf(ScanResult result) {
            // SSID, BSSID and frequency together form the key, e.g. "Home@<bssid>-2437", so the
            // same BSSID on another frequency gets its own entry.
            return String.format("%s@%s-%d", result.SSID, result.BSSID, result.frequency);
        }
    };

    public NetworkAdapter(Context context, NetworkListFragment.NetworkListHost listener) {
        this.context = context;
        this.listener = listener;
        this.scanResults = new ArrayList<ScanResult>();
        this.levelCache = new HashMap<String, Integer>();
        this.vendorLookup = new SettingsStore(this.context);
    }

    /**
     * The list is kept by reference and sorted in place, so the caller's list is reordered as
     * well. results must not be null, because Collections.sort and getItemCount both dereference
     * it.
     */
    public void updateResults(List<ScanResult> results, WifiInfo connectedInfo) {
        this.scanResults = results;
        this.connectedInfo = connectedInfo;
        // Sorting before notifyDataSetChanged keeps positions consistent with what the
        // RecyclerView will bind next.
        Collections.sort(this.scanResults, this.scanComparator);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.scanResults.size();
    }

    @Override
    public NetworkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NetworkAdapter.ViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public NetworkAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.network_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Position indexes the sorted list from the last updateResults.
     */
    public void bindRow(NetworkAdapter.ViewHolder holder, int position) {
        holder.bind(this.scanResults.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.img_connected)
        ImageView mImgConnected;

        @Bind(R.id.title)
        TextView mTxTitle;

        @Bind(R.id.text1)
        TextView mTxText1;

        @Bind(R.id.text2)
        TextView mTxText2;

        @Bind(R.id.text3)
        TextView mTxText3;

        @Bind(R.id.donut_progress)
        DonutProgress mDonut;

        @Bind(R.id.wifi_strength)
        TextView mTxWifiStrength;

        private ScanResult scanResult;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Storing result first means onClick reports whatever this recycled holder currently
         * shows.
         */
        public void bind(ScanResult result) {
            this.scanResult = result;
            mTxTitle.setText(buildTitle(result));
            mTxText1.setText(result.BSSID);
            // A missing vendor is shown as an empty string, which clears text left over from a
            // previous row.
            mTxText2.setText(lookupVendor(result));
            mTxText3.setText(buildFrequencyText(result));
            ViewUtils.setVisible(mImgConnected, isConnected(result));
            updateSignalStrength(result);
        }

        /**
         * A null connectedInfo marks no row. A row is marked only when both SSID and BSSID are
         * equal; WifiInfo gives the SSID inside double quotes, ScanResult without them.
         */
        private boolean isConnected(ScanResult result) {
            return NetworkAdapter.this.connectedInfo != null
                    && NetworkAdapter.this.connectedInfo.getSSID().equals("\"" + result.SSID + "\"")
                    && NetworkAdapter.this.connectedInfo.getBSSID().equals(result.BSSID);
        }

        private String buildTitle(ScanResult result) {
            String security = WifiUtils.describeSecurity(result.capabilities);
            // The SSID, two spaces, then the security label in brackets, e.g. "Cafe  [WPA/WPA2
            // PSK]".
            return String.format("%s  [%s]", result.SSID, security);
        }

        private String lookupVendor(ScanResult result) {
            String vendor = NetworkAdapter.this.vendorLookup.getVendorName(result.BSSID);
            return vendor == null ? "" : vendor;
        }

        private String buildFrequencyText(ScanResult result) {
            // E.g. 2437 MHz gives 2.437 and channel 6, formatted with network_freq_with_channel. A
            // frequency missing from the channel table yields 0, and then only the GHz value is
            // formatted, with network_freq.
            float freqGhz = result.frequency / 1000.0f;
            int channel = WifiUtils.getChannelForFrequency(result.frequency);
            return channel > 0
                    ? String.format(
                            NetworkAdapter.this.context.getString(R.string.network_freq_with_channel),
                            freqGhz, channel)
                    : String.format(
                            NetworkAdapter.this.context.getString(R.string.network_freq),
                            freqGhz);
        }

        private void updateSignalStrength(ScanResult result) {
            int strengthPercent = WifiUtils.getSignalPercent(result.level);
            mTxWifiStrength.setText(String.valueOf(strengthPercent));
            mDonut.setProgress(strengthPercent);
        }

        @Override
        public void onClick(View view) {
            // scanResult is null only if the row is clicked before any bind.
            NetworkAdapter.this.listener.onNetworkPicked(this.scanResult);
        }
    }
}
