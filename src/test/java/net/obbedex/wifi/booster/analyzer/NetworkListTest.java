/*
 * Tests the network list tab: rows show each network's name, security, BSSID, frequency, strength
 * and connected mark in an order that stays fixed; a warning panel explains the permission,
 * Wi-Fi-off and empty cases; and makers are fetched once per BSSID from the local lookup server
 * and shown from settings.
 */
package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkListTest {
    @Test
    public void rowsShowNetworksInFirstSeenOrder() throws Exception {
        grantLocation();
        connect("Home", "00:11:22:33:44:55", -50, "192.168.1.23");
        MainActivity activity = startMain();
        selectTab(activity, 1);

        // Cafe is listed first but Home is stronger, so Home takes row 0 on its first appearance.
        scan(network("Cafe", "66:77:88:99:aa:bb", "[ESS]", -80, 5000),
                network("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -55, 2437));
        View first = row(activity, 0);
        assertEquals("Home  [WPA/WPA2 PSK]", text(first, R.id.title));
        assertEquals("00:11:22:33:44:55", text(first, R.id.text1));
        // 2437 MHz gets a channel, while 5000 MHz below shows only the frequency.
        assertEquals("2.437 GHz, channel 6", text(first, R.id.text3));
        assertEquals("75", text(first, R.id.wifi_strength));
        // The connected mark follows the network whose BSSID matches the faked connection.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_connected).getVisibility());
        View second = row(activity, 1);
        assertEquals("Cafe  [Open]", text(second, R.id.title));
        assertEquals("5.000 GHz", text(second, R.id.text3));
        assertEquals(View.GONE, second.findViewById(R.id.img_connected).getVisibility());

        // Order stays by first-seen strength though Cafe is now stronger
        scan(network("Cafe", "66:77:88:99:aa:bb", "[ESS]", -40, 5000),
                network("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -90, 2437));
        assertEquals("Home  [WPA/WPA2 PSK]", text(row(activity, 0), R.id.title));
        // Strength still follows each scan: -90 dBm shows 16 and -40 dBm shows 100.
        assertEquals("16", text(row(activity, 0), R.id.wifi_strength));
        assertEquals("100", text(row(activity, 1), R.id.wifi_strength));
    }

    @Test
    public void warningPanelTellsWhyNoNetworksShow() {
        // grantLocation has not been called yet, so the tab shows the permission-denied text from
        // the app's own resources.
        MainActivity denied = startMain();
        assertEquals(denied.getString(R.string.wifiWarning_permission_denied_text),
                text(tab(denied, 1).getView(), R.id.wifiWarning_text));

        grantLocation();
        wifiManager().setWifiEnabled(false);
        View off = tab(startMain(), 1).getView();
        assertEquals(View.GONE, off.findViewById(R.id.recycler_view).getVisibility());
        assertEquals("Wi-Fi is off", text(off, R.id.wifiWarning_text));
        Button enable = (Button) off.findViewById(R.id.wifiWarning_button);
        assertEquals(View.VISIBLE, enable.getVisibility());
        // The button turns Wi-Fi on and relabels itself.
        enable.performClick();
        assertTrue(wifiManager().isWifiEnabled());
        assertEquals("Enabling…", enable.getText().toString());

        // Wi-Fi is still on from the button above; an empty scan then gives the no-networks
        // message with the button hidden.
        MainActivity empty = startMain();
        selectTab(empty, 1);
        scan();
        View list = tab(empty, 1).getView();
        assertEquals("No networks found", text(list, R.id.wifiWarning_text));
        assertEquals(View.GONE, list.findViewById(R.id.wifiWarning_button).getVisibility());
    }

    @Test
    public void makerIsAskedOnceKeptAndShown() throws Exception {
        grantLocation();
        MainActivity activity = startMain();
        selectTab(activity, 1);
        SharedPreferences prefs = activity.getSharedPreferences("wifi_booster_analyzer_prefs", Context.MODE_PRIVATE);
        scan(network("Office", "00:1A:11:22:33:44", "[WPA2-EAP-CCMP]", -60, 2412),
                network("Guest", "12:34:56:78:9a:bc", "[ESS]", -70, 2462));
        // The lookup is answered on the server's thread, so the test polls up to 100 times,
        // sleeping 50 ms and running due main looper tasks, about 5 s in all, until the maker is
        // stored.
        for (int i = 0; i < 100 && !prefs.contains("router_mac_00:1A:11:22:33:44"); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals("Google, Inc.", prefs.getString("router_mac_00:1A:11:22:33:44", null));

        // A second identical scan rebinds the rows so the stored maker shows; Guest has none
        // stored and shows empty text.
        scan(network("Office", "00:1A:11:22:33:44", "[WPA2-EAP-CCMP]", -60, 2412),
                network("Guest", "12:34:56:78:9a:bc", "[ESS]", -70, 2462));
        assertEquals("Google, Inc.", text(row(activity, 0), R.id.text2));
        assertEquals("", text(row(activity, 1), R.id.text2));
        // The pause lets any repeated request arrive before counting: each BSSID must have been
        // asked exactly once across both scans, Guest included, though it stored no maker.
        Thread.sleep(200);
        assertEquals(1, Collections.frequency(vendorRequests, "/00:1A:11:22:33:44.json"));
        assertEquals(1, Collections.frequency(vendorRequests, "/12:34:56:78:9a:bc.json"));
    }
}
