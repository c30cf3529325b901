/*
 * Lists nearby Wi-Fi networks from scan results pushed in by the caller. The host activity, cast
 * to NetworkListHost in onAttach, supplies the WifiManager and is handed to the list adapter. Each
 * call to showScanResults passes the results and the current connection to the adapter. A
 * WifiWarningController over the list is told whether the results were empty and rechecks Wi-Fi
 * state on every resume.
 */
package net.obbedex.wifi.booster.analyzer.fragments;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.obbedex.wifi.booster.analyzer.R;
import net.obbedex.wifi.booster.analyzer.network.LinearDividerDecoration;
import net.obbedex.wifi.booster.analyzer.network.WifiWarningController;
import net.obbedex.wifi.booster.analyzer.adapters.NetworkAdapter;

public class NetworkListFragment extends Fragment {

    public static NetworkListFragment newInstance() {
        return new NetworkListFragment();
    }

    public interface NetworkListHost extends BoosterFragment.WifiHost {
        void onNetworkPicked(ScanResult info);
    }

    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;

    private NetworkAdapter adapter;
    private NetworkListHost host;
    private WifiWarningController controller;

    public NetworkListFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_network_list, container, false);
        ButterKnife.bind(this, rootView);
        setupRecycler(rootView.getContext());

        controller = new WifiWarningController(rootView, mRecyclerView, new WifiWarningController.WifiProvider() {
            @Override
            public WifiManager getWifiManager() {
                return host.getWifiManager();
            }
        });
        return rootView;
    }

    private void setupRecycler(Context context) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(context, null));
        // host is already set here, because onAttach runs before onCreateView.
        adapter = new NetworkAdapter(context, host);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * currentInfo is null when detached or not connected. An empty list puts the controller into
     * its no-networks state and a non-empty one clears it; results must not be null.
     */
    public void showScanResults(List<ScanResult> results) {
        WifiInfo currentInfo = host == null ? null : BoosterFragment.findConnectedInfo(host.getWifiManager());
        adapter.updateResults(results, currentInfo);
        controller.setNoNetworks(results.size() == 0);
    }

    /**
     * Returns -1 before the view is created, which keeps it distinct from an empty list's 0.
     */
    public int getNetworkCount() {
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.checkWifiState(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (NetworkListHost)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
    }
}
