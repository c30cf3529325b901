/*
 * Holds label and value pairs and shows each pair as a two-text row. One constructor fills the
 * list once from a selected ScanResult. The no-argument one starts empty, and updateFromWifiInfo
 * rebuilds the list from the current connection; after that, updateSignalStrength rewrites only
 * the first row. Labels are read from string resources when a row is added and then stored as
 * plain strings.
 */
package net.obbedex.wifi.booster.analyzer.adapters;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Locale;

import net.obbedex.wifi.booster.analyzer.R;
import net.obbedex.wifi.booster.analyzer.network.SettingsStore;
import net.obbedex.wifi.booster.analyzer.network.WifiUtils;

/**
 * A {@link RecyclerView.Adapter} used to display WiFi diagnostic rows (label + value pairs)
 * for the current connection and for a selected scan result.
 */
public class NetworkInfoAdapter extends RecyclerView.Adapter<NetworkInfoAdapter.ViewHolder> {
    /**
     * Each entry is {label, value}; bind shows index 0 as the title and index 1 as the text.
     */
    private final ArrayList<String[]> rows = new ArrayList<String[]>();

    // Build an adapter seeded with the details of a selected scan result
    public NetworkInfoAdapter(Context context, ScanResult result) {
        this();

        addRow(context, R.string.networkInfo_mac, result.BSSID);

        // The maker row is added only when a vendor is found, so every later row shifts down by
        // one when it is present.
        String vendor = new SettingsStore(context).getVendorName(result.BSSID);
        if (vendor != null) {
            addRow(context, R.string.networkInfo_maker, vendor);
        }

        addRow(context, R.string.networkInfo_security,
                WifiUtils.describeSecurity(result.capabilities));
        addRow(context, R.string.networkInfo_cap, result.capabilities);
        // E.g. 5180 MHz gives "5.180 GHz".
        addRow(context, R.string.networkInfo_freq,
                String.format("%.3f GHz", result.frequency / 1000.0f));

        int channel = WifiUtils.getChannelForFrequency(result.frequency);
        // Frequencies missing from the channel table yield 0, and then no channel row is added.
        if (channel > 0) {
            addRow(context, R.string.networkInfo_channel, String.valueOf(channel));
        }
    }

    // Empty adapter; populate via updateFromWifiInfo
    public NetworkInfoAdapter() {}

    /**
     * Clears and rebuilds every row. The signal row is added first so that updateSignalStrength
     * finds it at index 0. info must not be null.
     */
    public void updateFromWifiInfo(Context context, WifiInfo info) {
        rows.clear();
        addRow(context, R.string.wifiInfo_signal,
                String.format("%d dBm", info.getRssi()));
        String ipAddress = formatIpAddress(info.getIpAddress());
        // formatIpAddress returns null only when formatting threw, and then the IP row is left
        // out.
        if (ipAddress != null) {
            addRow(context, R.string.wifiInfo_ip, ipAddress);
        }
        addRow(context, R.string.wifiInfo_mac_device, info.getMacAddress());
        addRow(context, R.string.wifiInfo_linkSpeed,
                info.getLinkSpeed() + " Mbps");
        addRow(context, R.string.wifiInfo_mac_router, info.getBSSID());
        notifyDataSetChanged();
    }

    /**
     * Replaces only the value in row 0 and redraws that row; with no rows it does nothing. In an
     * adapter built from a ScanResult, row 0 holds the MAC value instead.
     */
    public void updateSignalStrength(int rssi) {
        if (this.rows != null && this.rows.size() != 0) {
            // Row 0 holds the signal strength once updateFromWifiInfo has run
            this.rows.get(0)[1] = String.format("%d dBm", rssi);
            notifyItemChanged(0);
        }
    }

    /**
     * The address is packed with the first octet in the lowest byte, so each shift and mask
     * extracts one octet: 0x0101A8C0 gives 192.168.1.1.
     */
    private String formatIpAddress(int encodedIp) {
        String formatted = null;

        try {
            formatted = String.format(
                    Locale.getDefault(),
                    "%d.%d.%d.%d",
                    encodedIp & 0xff,
                    encodedIp >> 8 & 0xff,
                    encodedIp >> 16 & 0xff,
                    encodedIp >> 24 & 0xff);
        } catch (Exception ex) {
            // On failure the exception is printed and reported to Crashlytics together with the
            // raw value, and null is returned.
            ex.printStackTrace();
            Crashlytics.getInstance().core.log("error1 " + encodedIp);
            Crashlytics.logException(ex);
        }
        return formatted;
    }

    /**
     * Appends without notifying. Callers that change a list already on screen call
     * notifyDataSetChanged themselves.
     */
    private void addRow(Context context, int labelRes, String value) {
        String label = context.getString(labelRes);
        this.rows.add(new String[] { label, value });
    }

    @Override
    public NetworkInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NetworkInfoAdapter.ViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public NetworkInfoAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.network_info_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindRow(NetworkInfoAdapter.ViewHolder holder, int position) {
        holder.bind(this.rows.get(position));
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTxTitle;

        @Bind(R.id.text)
        TextView mTxText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Expects a two-element array as built by addRow.
         */
        public void bind(String[] row) {
            this.mTxTitle.setText(row[0]);
            this.mTxText.setText(row[1]);
        }
    }
}
