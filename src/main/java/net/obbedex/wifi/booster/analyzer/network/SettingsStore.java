/*
 * Keeps per-network enabled flags and router vendor names, each in an in-memory map in front of
 * one private SharedPreferences file. The same file also holds static flags for the rate dialog
 * and the interstitial cadence. Vendor names not yet stored are fetched asynchronously through
 * MacVendorApi. VendorResponseHandler writes each answer into both the map and preferences, and a
 * placeholder in the map stops repeat fetches while a lookup is pending. Preference writes use
 * apply(), so reads through the maps see changes immediately.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    private final Context context;
    private final HashMap<String, Boolean> networkEnabled;
    /**
     * Maps a MAC to its vendor, or to VENDOR_NOT_FOUND while a lookup is pending or has produced
     * nothing.
     */
    private final HashMap<String, String> vendorCache;

    public SettingsStore(Context context) {
        this.context = context;
        networkEnabled = new HashMap<>();
        vendorCache = new HashMap<>();
    }

    /**
     * Returns null on empty input, while a lookup is pending, or when no lookup succeeded; once
     * the response handler has stored a name, later calls return it.
     */
    public String getVendorName(String macAddress) {
        if (macAddress == null || macAddress.isEmpty()) {
            return null;
        }
        if (vendorCache.containsKey(macAddress)) {
            final String vendor = vendorCache.get(macAddress);
            return vendor.equals(SettingsStore.VENDOR_NOT_FOUND) ? null : vendor;
        }
        else {
            // Names read from preferences are returned without entering the map, so each such call
            // reads preferences again.
            String vendorName = getPrefs().getString("router_mac_" + macAddress, null);
            if (vendorName == null) {
                try {
                    // The request path is the MAC followed by ".json".
                    MacVendorApi.fetchVendor(macAddress + ".json", null, new VendorResponseHandler(macAddress));
                    // Marking the MAC here makes later calls return null without a new request. If
                    // the fetch throws, nothing is marked and the next call tries again.
                    vendorCache.put(macAddress, VENDOR_NOT_FOUND);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            } else {
                return vendorName;
            }
        }
        return null;
    }

    /**
     * Networks default to enabled. The first query for an unseen network key ("SSID@BSSID")
     * writes true, so the key exists afterwards.
     */
    public boolean isNetworkEnabled(String networkKey) {
        boolean isEnabled = true;
        if (networkEnabled.containsKey(networkKey)) {
            isEnabled = networkEnabled.get(networkKey);
        }
        else {
            SharedPreferences prefs = getPrefs();
            String settingKey = "network_" + networkKey;
            if (prefs.contains(settingKey)) {
                isEnabled = prefs.getBoolean(settingKey, true);
            }
            else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(settingKey, true);
                editor.apply();
            }
            // Both stored and newly defaulted values are cached, so preferences are read at most
            // once per key for this store.
            networkEnabled.put(networkKey, isEnabled);
        }
        return isEnabled;
    }

    /**
     * enabledItems holds indices into networkKeys. Every listed key is written, and unlisted
     * indices become false. With networkKeys {A,B,C} and enabledItems {0,2}, it stores A=true,
     * B=false, C=true. apply() persists asynchronously, but the memory cache changes at once.
     */
    public void setNetworksEnabled(String[] networkKeys, Integer[] enabledItems) {
        List<Integer> selectedItems = new ArrayList<>(Arrays.asList(enabledItems));
        SharedPreferences.Editor editor = getPrefs().edit();
        for (int i = 0; i < networkKeys.length; i++) {
            boolean isEnabled = selectedItems.contains(i);
            editor.putBoolean("network_" + networkKeys[i], isEnabled);
            networkEnabled.put(networkKeys[i], isEnabled);
        }
        editor.apply();
    }

    private SharedPreferences getPrefs() {
        return openPrefs(context);
    }

    private static SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences("wifi_booster_analyzer_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Called from the response handler; stores the name under router_mac_ plus the MAC and
     * replaces the placeholder in the map.
     */
    private void cacheVendor(String macAddress, String vendorName) {
        if (context != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("router_mac_" + macAddress, vendorName);
            editor.apply();
        }
        vendorCache.put(macAddress, vendorName);
    }


    /**
     * Stays true until suppressRateDialog has run, because a missing key defaults to true.
     */
    public static boolean shouldShowRateDialog(Context context) {
        return openPrefs(context).getBoolean("rate_dialog_confirmed", true);
    }

    public static void suppressRateDialog(Context context) {
        SharedPreferences.Editor editor = openPrefs(context).edit();
        editor.putBoolean("rate_dialog_confirmed", false);
        editor.apply();
    }


    /**
     * Cycles the stored index 1, 2, 3, 1, ... and returns true on each 1, so a fresh store gives
     * true, false, false, true.
     */
    public static boolean advanceInterstitialCounter(Context context) {
        SharedPreferences prefs = openPrefs(context);
        int index = prefs.getInt("interstitial_ad_index", 0);
        if (index == 3) {
            index = 0;
        }
        index++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("interstitial_ad_index", index);
        editor.apply();
        return index == 1;
    }

    private class VendorResponseHandler extends JsonHttpResponseHandler {
        private final String mac;

        public VendorResponseHandler(String mac) {
            super();
            this.mac = mac;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            if (response != null) {
                try {
                    // Only the first array element's company field is used. An empty array or a
                    // missing field throws JSONException, which is printed, and the placeholder
                    // stays, so that MAC returns null for this store's lifetime.
                    JSONObject firstEntry = response.getJSONObject(0);
                    String vendor = firstEntry.getString("company");
                    cacheVendor(this.mac, vendor);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marker stored in vendorCache for MACs without a known vendor; getVendorName turns it into
     * null.
     */
    private final static String VENDOR_NOT_FOUND = "@-*@*#";
}
