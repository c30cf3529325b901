/*
 * Shows the current Wi-Fi connection with a live signal gauge and runs a boost that asks the
 * WifiManager to reassociate, then reports the outcome in a dialog. The hosting activity supplies
 * the WifiManager, receiver registration and rescans through WifiHost; onAttach casts the host and
 * onDetach clears it. While resumed and not boosting, a network-state receiver redraws the
 * connected or not-connected layout, and a self-reposting task refreshes the gauge every 1500 ms.
 * A non-null dialog field marks a boost in progress and changes how the receiver and the pause and
 * resume hooks behave. finishBoost clears that field, so only the first of timeout, reconnect or
 * cancel reports a result.
 */
package net.obbedex.wifi.booster.analyzer.fragments;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lzyzsd.circleprogress.DonutProgress;

import net.obbedex.wifi.booster.analyzer.R;
import net.obbedex.wifi.booster.analyzer.network.LinearDividerDecoration;
import net.obbedex.wifi.booster.analyzer.network.ViewUtils;
import net.obbedex.wifi.booster.analyzer.network.WifiUtils;
import net.obbedex.wifi.booster.analyzer.adapters.NetworkInfoAdapter;

public class BoosterFragment extends Fragment {

    /**
     * Contract the host activity must implement. onAttach casts the context to it, so attaching to
     * an activity without it throws ClassCastException.
     */
    interface WifiHost {
        WifiManager getWifiManager();
        void unregisterReceiverSafely(BroadcastReceiver receiver);
        void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter filter);
        void rescan();
        Context getAppContext();
    }

    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.current_network) TextView mTxCurrentNetwork;
    @Bind(R.id.wifi_strength) TextView mTxWifiStrength;
    @Bind(R.id.donut_progress) DonutProgress mDonut;
    @Bind(R.id.img_no_wifi) ImageView mImgNoWifi;
    @Bind(R.id.layout_connected) LinearLayout mLayoutConnected;
    @Bind(R.id.layout_not_connected) LinearLayout mLayoutNotConnected;

    /**
     * Bound to the looper of the thread that creates the fragment. The poll and timeout tasks are
     * posted and removed through this one instance, so removeCallbacks can find them.
     */
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 1500 ms only while polling is true. onStop clears the flag and removes
     * pending posts, which ends the chain.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                pollSignal();
                handler.postDelayed(this, 1500L);
            }
        }
    };
    /**
     * Posted by boost 19500 ms ahead. If no reconnect or cancel ends the boost first, it ends it
     * as a success.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finishBoost(true);
        }
    };
    /**
     * Outside a boost, any network state change redraws the connection views. During a boost, the
     * first change that yields a connected WifiInfo ends the boost as a success, and changes seen
     * while still disconnected are ignored.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                if (dialog == null) {
                    refreshConnection();
                } else if (currentWifiInfo() != null) {
                    finishBoost(true);
                }
            }
        }
    };

    private NetworkInfoAdapter adapter;
    private WifiHost host;
    private boolean polling;
    /**
     * Set by showBoostDialog and cleared by finishBoost. The receiver and the lifecycle hooks test
     * it to tell boosting from idle.
     */
    private MaterialDialog dialog;

    public static BoosterFragment newInstance() {
        return new BoosterFragment();
    }

    public BoosterFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_booster, container, false);
        ButterKnife.bind(this, rootView);
        setupRecycler();
        return rootView;
    }

    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getSafeContext(), null));
        adapter = new NetworkInfoAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Toggles the connected and not-connected views. When connected, it also fills the info list,
     * the SSID text and the gauge without animation, then returns whether a connection was found.
     */
    private boolean refreshConnection() {
        WifiInfo wifiInfo = currentWifiInfo();
        boolean connected = wifiInfo != null;
        setConnectedState(connected);

        if (connected) {
            adapter.updateFromWifiInfo(getSafeContext(), wifiInfo);
            mTxCurrentNetwork.setText(wifiInfo.getSSID());
            showStrength(wifiInfo.getRssi(), false);
        }

        return connected;
    }

    /**
     * Runs from pollTask. With no connection, an RSSI of -100 is fed to the gauge and the list, so
     * they are still updated rather than left at the last reading.
     */
    private void pollSignal() {
        WifiInfo wifiInfo = currentWifiInfo();
        int rssi = wifiInfo == null ? -100 : wifiInfo.getRssi();
        showStrength(rssi, true);
        adapter.updateSignalStrength(rssi);
    }

    /**
     * Converts RSSI to a percentage through WifiUtils.getSignalPercent. The animated path tweens
     * the donut over 300 ms from its current progress, truncated to int, to the new value. The
     * text changes at once on both paths.
     */
    private void showStrength(int rssi, boolean animate) {
        int percentStrength = WifiUtils.getSignalPercent(rssi);

        if(animate) {
            ValueAnimator animator = ValueAnimator.ofInt((int)mDonut.getProgress(), percentStrength);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mDonut.setProgress((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            mDonut.setProgress(percentStrength);
        }
        mTxWifiStrength.setText(String.valueOf(percentStrength));
    }

    /**
     * Null when detached, because onDetach clears host.
     */
    private WifiInfo currentWifiInfo() {
        return host == null ? null : findConnectedInfo(host.getWifiManager());
    }

    /**
     * Counts Wi-Fi as connected only when getConnectionInfo returns an object with a non-empty
     * SSID and a non-zero IP address. An info that has an SSID but IP 0 yields null. It is public
     * and static so NetworkListFragment can reuse the same test.
     */
    public static WifiInfo findConnectedInfo(WifiManager wifiManager) {
        if (wifiManager == null) {
            return null;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getSSID() != null && !wifiInfo.getSSID().isEmpty() && wifiInfo.getIpAddress() != 0) {
            return wifiInfo;
        }

        return null;
    }

    /**
     * The two groups are always set to opposite visibility, so exactly one of them shows.
     */
    private void setConnectedState(boolean connected) {
        ViewUtils.setVisible(mLayoutConnected, connected);
        ViewUtils.setVisible(mRecyclerView, connected);
        ViewUtils.setVisible(mLayoutNotConnected, !connected);
        ViewUtils.setVisible(mImgNoWifi, !connected);
    }

    @OnClick(R.id.btn_boost)
    public void boost(View btn) {
        // The dialog is created before reassociate is called because the receiver treats a state
        // change as the end of a boost only while dialog is non-null.
        showBoostDialog();
        handler.postDelayed(timeoutTask, 19500L);
        host.getWifiManager().reassociate();
        if (host != null) {
            // The rescan uses a separate Handler, so removeCallbacks on the handler field does not
            // cancel it. The inner host check skips the rescan if the fragment detached during the
            // 1500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (host != null) {
                        host.rescan();
                    }
                }
            }, 1500);
        }
    }

    /**
     * With no context it returns and leaves dialog null, so the boost is treated as not running
     * and a later timeout does nothing.
     */
    private void showBoostDialog() {
        Context context = getSafeContext();
        if(context == null) {
            return;
        }

        // The dialog is not cancelable, so only the negative button, the timeout or a reconnect
        // through finishBoost closes it.
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.dlg_boost_title)
                .content(R.string.dlg_boost_text)
                .progress(true, 0)
                .cancelable(false)
                .negativeText(R.string.dlg_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finishBoost(false);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Ends a boost once: after dialog is null, later calls from the timeout, the receiver or the
     * cancel button return with no effect. The field is nulled in finally, so a failed dismiss
     * still marks the boost over. Then the pending timeout is removed and a result dialog is
     * shown. Its icon and texts depend on result, which is true for a timeout or reconnect and
     * false for cancel.
     */
    private void finishBoost(boolean result) {
        if(dialog != null) {
            try {
                dialog.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                dialog = null;
            }
        } else {
            return;
        }

        handler.removeCallbacks(timeoutTask);
        Context context = getSafeContext();
        if(context != null) {
            new MaterialDialog.Builder(context)
                    .iconRes(result ? R.drawable.ic_check_black_48dp : R.drawable.ic_cancel_black_48dp)
                    .title(result ? R.string.dlg_boosted_title : R.string.dlg_not_boosted_title)
                    .content(result ? R.string.dlg_boosted_text : R.string.dlg_not_boosted_text)
                    .positiveText(R.string.dlg_ok)
                    .show();
        }
    }

    /**
     * Prefers the fragment's own context and falls back to the host's application context when
     * that is missing. It returns null only when both are unavailable.
     */
    private Context getSafeContext() {
        Context context = getContext();
        return context == null ? (host == null ? null : host.getAppContext()) : context;
    }

    /**
     * Turns Wi-Fi on when a manager is available, then opens the system Wi-Fi settings screen so
     * the user picks a network there.
     */
    @OnClick(R.id.btn_connect)
    public void connectToWifi(View btn) {
        WifiManager wifiManager = host.getWifiManager();
        if(wifiManager != null) {
            wifiManager.setWifiEnabled(true);
        }

        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(dialog == null) { // don't handle this while boosting
            this.refreshConnection();
            host.registerReceiverSafely(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            // The first poll runs 1500 ms after resume; the refreshConnection call just above
            // covers the display until then.
            polling = true;
            handler.postDelayed(pollTask, 1500L);
        }
    }

    @Override
    public void onPause() {
        if(dialog == null) { // don't handle this while boosting
            host.unregisterReceiverSafely(wifiReceiver);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Polling stops in onStop rather than onPause, so the gauge keeps updating while the
        // fragment is paused but still visible.
        polling = false;
        handler.removeCallbacks(pollTask);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A boost still open at the last pause left the receiver registered.
        if(dialog != null) {
            host.unregisterReceiverSafely(wifiReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (WifiHost)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
    }
}
