/*
 * Runs a repeating Wi-Fi scan loop and hands each result list to a ScanListener. Registering the
 * receiver starts the first scan. Each results broadcast is delivered to the listener and
 * schedules the next startScan on the handler after intervalMillis. The loop continues until stop
 * unregisters the receiver and removes the pending scan. Start goes through LocationPermissions
 * before registering.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {
    private final long intervalMillis;
    private final ScanListener listener;
    private boolean awaitingPermission = false;
    /**
     * The handler is created with the constructing thread's Looper, so the scanner must be built
     * on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();
    private final Runnable scanRunnable = new Runnable() {
        public void run() {
            if (wifiManager != null) {
                wifiManager.startScan();
            }
        }
    };
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (wifiManager != null) {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                // A null result list becomes an empty one, so the listener never receives null.
                listener.onScanResults(scanResults == null ? new ArrayList<ScanResult>() : scanResults);
                // Scheduling here, after delivery, spaces scans by intervalMillis from each result
                // rather than from each request.
                handler.postDelayed(scanRunnable, intervalMillis);
            }
        }
    };
    private WifiManager wifiManager = null;

    public WifiScanner(long intervalMillis, ScanListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    /**
     * awaitingPermission is true only while a permission request is outstanding. A second call in
     * that state clears the flag instead of registering. With permission already held, the receiver
     * registers at once.
     */
    public void start(AppCompatActivity activity) {
        if (wifiManager == null) {
            this.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (awaitingPermission) {
            awaitingPermission = false;
        }
        else {
            awaitingPermission = true;
            // When permission is missing, the request starts and the flag stays set, so this call
            // does not register the receiver.
            if (LocationPermissions.checkLocationPermission(activity)) {
                registerScanReceiver(activity);
                awaitingPermission = false;
            }
        }
    }

    public void registerScanReceiver(AppCompatActivity activity) {
        if (wifiManager == null) {
            this.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        activity.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // With Wi-Fi off, no scan is started, and no results arrive to keep the loop going.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.startScan();
        }
    }

    public void stop(AppCompatActivity activity) {
        // The receiver is unregistered only when the permission is held; an unregister that
        // throws, as it does for a receiver that is not registered, is logged instead.
        if (LocationPermissions.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            try {
                activity.unregisterReceiver(scanReceiver);
            }
            catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        // Removing the pending runnable ends the loop even if a broadcast has already scheduled
        // the next scan.
        handler.removeCallbacks(this.scanRunnable);
    }

    public void release() {
        // With the manager null, the runnable and receiver do nothing until start or
        // registerScanReceiver fetch it again.
        wifiManager = null;
    }

    public interface ScanListener {
        public void onScanResults(List<ScanResult> scanResults);
    }
}
