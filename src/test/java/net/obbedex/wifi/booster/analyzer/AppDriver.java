/*
 * Shared Robolectric helpers for the app tests: they fake the Wi-Fi connection and scan results
 * through the WifiManager shadow, start activities, advance the main looper and read views. A
 * static block, run once when the class first loads, starts an HTTP server on loopback that
 * answers maker lookups and logs each requested path, so every test in the JVM shares that server
 * and that log. Helpers that trigger app work, such as starting, scanning, switching tabs or
 * clicking, idle the main looper afterwards so the app's response has run before the test reads
 * views.
 */
package net.obbedex.wifi.booster.analyzer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import macvendor.MacVendorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Drives the app as its host does: Robolectric's WifiManager shadow stands in for the radio, and
 * the replacement MAC vendor server answers maker lookups on this machine.
 */
final class AppDriver {
    /** Paths of the maker lookups the replacement server answered. */
    static final List<String> vendorRequests = new CopyOnWriteArrayList<>();

    static {
        // Answered lookups keep the host's clock still: failed ones are retried after sleeps.
        try {
            // Port 0 lets the system pick a free loopback port; backlog 0 leaves the queue length
            // to the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every path goes to one MacVendorServer built with a data file path, and the added
            // filter runs before it on each request.
            server.createContext("/", new MacVendorServer(Paths.get("stubs/server/macvendor/oui.txt")))
                    .getFilters().add(new Filter() {
                        @Override
                        public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                            // Runs on the server's thread while tests read the list from theirs,
                            // which is why the list is copy-on-write.
                            vendorRequests.add(exchange.getRequestURI().getPath());
                            // Without passing the exchange on, the handler would never run and the
                            // lookup would get no response.
                            chain.doFilter(exchange);
                        }

                        @Override
                        public String description() {
                            return "records requests";
                        }
                    });
            server.start();
            // Publishes the chosen port in the mac_vendor_api system property as a base URL ending
            // in a slash.
            System.setProperty("mac_vendor_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } catch (IOException e) {
            // A failed start makes the class fail to load, so every test using these helpers fails
            // rather than running without the server.
            throw new ExceptionInInitializerError(e);
        }
    }

    private AppDriver() { }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static WifiManager wifiManager() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    static ShadowWifiManager wifi() {
        return shadowOf(wifiManager());
    }

    static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the 100 ms idle then
     * runs work the activity posted on the main looper.
     */
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return activity;
    }

    static ScanResult network(String ssid, String bssid, String capabilities, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    /**
     * The device MAC and link speed are fixed values that BoosterTest reads back; a null ip leaves
     * the address unset, a case BoosterTest relies on.
     */
    static void connect(String ssid, String bssid, int rssi, String ip) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setBSSID(bssid);
        shadow.setRssi(rssi);
        shadow.setMacAddress("02:00:00:00:00:01");
        shadow.setLinkSpeed(72);
        if (ip != null) {
            shadow.setInetAddress(InetAddress.getByName(ip));
        }
        wifi().setConnectionInfo(info);
    }

    /** The radio reports these results, as after a finished scan. */
    static void scan(ScanResult... results) {
        // Copied into a mutable list; the broadcast is what tells the app new results exist, and
        // with no arguments the scan reports an empty list.
        wifi().setScanResults(new ArrayList<>(Arrays.asList(results)));
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(100);
    }

    /**
     * Advances the main looper's clock by millis and runs tasks due by then; idle(0) runs only
     * what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getTabAt returns null for a position with no tab, which fails here as a
     * NullPointerException; the idle lets the switch's posted work run.
     */
    static void selectTab(FragmentActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        idle(100);
    }

    /**
     * Opens without animation, so the drawer is in its open state at once.
     */
    static void openDrawer(FragmentActivity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    /** The host draws no frames, which would step the drawer's slide: step it to its end here. */
    static boolean drawerVisible(FragmentActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        idle(1000);
        // computeScroll comes after the idle so the slide is stepped with the clock already
        // advanced.
        drawer.computeScroll();
        return drawer.isDrawerVisible(GravityCompat.START);
    }

    /**
     * Finds a pager page by the tag FragmentPagerAdapter gives its fragments, built from the pager
     * id and position; null if that page was never created.
     */
    static Fragment tab(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }

    static View row(FragmentActivity activity, int position) {
        // Always reads tab 1's list; findViewHolderForAdapterPosition returns null for a row not
        // laid out, which surfaces here as a NullPointerException.
        RecyclerView list = (RecyclerView) tab(activity, 1).getView().findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** ButterKnife's click debouncing lets the next click through once the main looper ran. */
    static void click(View view) {
        view.performClick();
        idle(0);
    }

    /** Row of a label and value list, such as the Booster tab's or the detail screen's. */
    static String infoRow(View parent, int position) {
        RecyclerView rows = (RecyclerView) parent.findViewById(R.id.recycler_view);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // Joined as title=text, for example Signal=-55 dBm on the Booster tab.
        return text(row, R.id.title) + "=" + text(row, R.id.text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
