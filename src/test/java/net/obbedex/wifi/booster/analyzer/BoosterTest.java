/*
 * Tests the Booster tab: with location granted and a faked connection it shows the network,
 * strength and info rows and refreshes them by polling; without an address it offers a connect
 * button; a boost dialog ends on reconnect, cancel or timeout; and destroying the activity
 * mid-boost must not throw.
 */
package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BoosterTest {
    /**
     * The Booster tab is pager page 0.
     */
    private static View booster(MainActivity activity) {
        return tab(activity, 0).getView();
    }

    private static String dialogTitle() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    @Test
    public void showsTheCurrentConnectionAndPollsIt() throws Exception {
        grantLocation();
        connect("Home", "00:11:22:33:44:55", -55, "192.168.1.23");
        MainActivity activity = startMain();
        View booster = booster(activity);
        assertEquals(View.VISIBLE, booster.findViewById(R.id.layout_connected).getVisibility());
        assertEquals(View.GONE, booster.findViewById(R.id.layout_not_connected).getVisibility());
        // The expected SSID includes double quotes around the name set in connect.
        assertEquals("\"Home\"", text(booster, R.id.current_network));
        // Strength is a number the app derives from the RSSI; this test pins -55 dBm to 75 and,
        // below, -70 dBm to 50.
        assertEquals("75", text(booster, R.id.wifi_strength));
        assertEquals("Signal=-55 dBm", infoRow(booster, 0));
        assertEquals("IP address=192.168.1.23", infoRow(booster, 1));
        assertEquals("Device MAC=02:00:00:00:00:01", infoRow(booster, 2));
        assertEquals("Link speed=72 Mbps", infoRow(booster, 3));
        assertEquals("Router MAC=00:11:22:33:44:55", infoRow(booster, 4));

        // Only the RSSI changes and no broadcast is sent, so the update after 1600 ms shows the
        // tab re-reads the connection on its own.
        connect("Home", "00:11:22:33:44:55", -70, "192.168.1.23");
        idle(1600);
        assertEquals("50", text(booster, R.id.wifi_strength));
        assertEquals("Signal=-70 dBm", infoRow(booster, 0));
    }

    @Test
    public void withoutAnAddressConnectTurnsWifiOnAndOpensSettings() throws Exception {
        grantLocation();
        connect("Home", "00:11:22:33:44:55", -55, null);
        // Wi-Fi off with no address puts the tab in its not-connected layout.
        wifiManager().setWifiEnabled(false);
        MainActivity activity = startMain();
        View booster = booster(activity);
        assertEquals(View.GONE, booster.findViewById(R.id.layout_connected).getVisibility());
        assertEquals(View.VISIBLE, booster.findViewById(R.id.layout_not_connected).getVisibility());

        // click idles afterwards, so the Wi-Fi change and the settings activity start are done
        // before the asserts.
        click(booster.findViewById(R.id.btn_connect));
        assertTrue(wifiManager().isWifiEnabled());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void boostEndsWithReconnectCancelOrTimeout() throws Exception {
        grantLocation();
        connect("Home", "00:11:22:33:44:55", -55, "192.168.1.23");
        MainActivity activity = startMain();
        View boost = booster(activity).findViewById(R.id.btn_boost);

        click(boost);
        assertEquals("Boosting", dialogTitle());
        // A network-state broadcast while the connection has an address ends the boost as Boosted.
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle(0);
        assertEquals("Boosted", dialogTitle());

        click(boost);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Cancelling the progress dialog ends the boost as Not boosted.
        progress.getActionButton(DialogAction.NEGATIVE).performClick();
        idle(0);
        assertEquals("Not boosted", dialogTitle());

        // Without an address the broadcast does not end the boost: at 19 s it is still Boosting
        // and by 19.6 s it reports Boosted, so the timeout falls between the two.
        connect("Home", "00:11:22:33:44:55", -55, null);
        click(boost);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle(19000);
        assertEquals("Boosting", dialogTitle());
        idle(600);
        assertEquals("Boosted", dialogTitle());
    }

    @Test
    public void leavingTheScreenDuringABoostDoesNotCrash() throws Exception {
        grantLocation();
        connect("Home", "00:11:22:33:44:55", -55, "192.168.1.23");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        click(booster(controller.get()).findViewById(R.id.btn_boost));
        // The boost is left running while the activity is torn down; idling 20 s lets any pending
        // timeout fire against the destroyed activity, and the test passes if nothing throws.
        controller.pause().stop().destroy();
        idle(20000);
    }
}
