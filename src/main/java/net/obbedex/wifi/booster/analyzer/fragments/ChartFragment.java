/*
 * Plots each scanned network's signal history as a line on a chart and lets the user choose which
 * networks are drawn. The host activity, cast to ChartHost in onAttach, supplies the scan history.
 * showScanData turns that history into one coloured data set per enabled network. The picker
 * stores the user's choice in SettingsStore by network key, and later calls to showScanData draw
 * only those networks. A WifiWarningController over the chart layout handles the warning states
 * and is rechecked on every resume.
 */
package net.obbedex.wifi.booster.analyzer.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.obbedex.wifi.booster.analyzer.R;
import net.obbedex.wifi.booster.analyzer.network.SettingsStore;
import net.obbedex.wifi.booster.analyzer.network.ViewUtils;
import net.obbedex.wifi.booster.analyzer.network.WifiScanHistory;
import net.obbedex.wifi.booster.analyzer.network.WifiWarningController;

public class ChartFragment extends Fragment {
    @Bind(R.id.chart) LineChart mChart;
    @Bind(R.id.chart_connected_layout) RelativeLayout mChartLayout;

    public static ChartFragment newInstance() {
        return new ChartFragment();
    }

    /**
     * Adds the scan history to the Wi-Fi services that BoosterFragment's host contract already
     * provides.
     */
    public interface ChartHost extends BoosterFragment.WifiHost {
        WifiScanHistory getScanData();
    }

    private ChartHost host;
    private SettingsStore selectionStore;
    /**
     * Colours are handed out in order to the visible data sets, and colorFor wraps around after
     * all twelve are used.
     */
    private int[] palette = {
            Color.parseColor("#6639b6"), Color.parseColor("#8ac249"), // material purple, light green
            Color.parseColor("#f34235"), Color.parseColor("#2095f2"), // material red, blue
            Color.parseColor("#feea3a"), Color.parseColor("#00bbd3"), // material yellow, cyan
            Color.parseColor("#785447"), Color.parseColor("#ccdb38"), // material brown, lime
            Color.parseColor("#3e50b4"), Color.parseColor("#fec006"), // material indigo, amber
            Color.parseColor("#e81d62"), Color.parseColor("#fe9700")  // material pink, orange
    };

    private WifiWarningController controller;

    public ChartFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart, container, false);
        ButterKnife.bind(this, rootView);

        selectionStore = new SettingsStore(getContext());
        // The provider reads host when it is called instead of capturing it, so it follows attach
        // and detach.
        controller = new WifiWarningController(rootView, mChartLayout, new WifiWarningController.WifiProvider() {
            @Override
            public WifiManager getWifiManager() {
                return host.getWifiManager();
            }
        });

        setupChart();
        return rootView;
    }

    private void setupChart() {
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightPerDragEnabled(false);

        int textColor = ViewUtils.getColorCompat(R.color.textSecondary, getContext());
        mChart.getAxisLeft().setTextColor(textColor);
        mChart.getXAxis().setTextColor(textColor);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.getAxisRight().setDrawLabels(false);

        // Axis labels show the plotted value minus 100, so a point at 60 is labelled -40.
        mChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return String.valueOf((int)value - 100);
            }
        });
    }

    /**
     * Clears the no-networks warning first, then rebuilds the chart data from the whole history.
     * Any exception from building or setting the data is printed and reported to Crashlytics
     * instead of propagating.
     */
    public void showScanData(WifiScanHistory scanData) {
        controller.setNoNetworks(false);
        try {
            LineData lineData = new LineData(scanData.getTimestamps(), buildDataSets(scanData));
            mChart.setData(lineData);
            mChart.invalidate();
        } catch(Exception e) {
            e.printStackTrace();

            Crashlytics.getInstance().core.log("error2");
            Crashlytics.logException(e);
        }
    }

    /**
     * Every entry goes through fillMissingEntry, hidden ones included. index counts only enabled
     * networks, so visible lines take consecutive palette colours however many are hidden.
     * advanceScanIndex runs once per rebuild, after the loop.
     */
    private List<LineDataSet> buildDataSets(WifiScanHistory scanData) {
        List<LineDataSet> set = new ArrayList<>();
        int index = 0;
        for(Map.Entry<String, WifiScanHistory.NetworkSeries> data : scanData.getEntries()) {
            scanData.fillMissingEntry(data);
            if(selectionStore.isNetworkEnabled(data.getKey())) {
                set.add(createDataSet(data.getValue(), index));
                ++index;
            }
        }
        scanData.advanceScanIndex();
        return set;
    }

    private LineDataSet createDataSet(WifiScanHistory.NetworkSeries series, int index) {
        // Values and circles are switched off, so each network is drawn as a bare line.
        LineDataSet dataSet = new LineDataSet(series.levels, series.ssid);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setColor(colorFor(index));
        return dataSet;
    }

    /**
     * Wraps index into the palette by repeated subtraction, which matches index % 12 for
     * non-negative input. For example, 13 becomes 1 and reuses the second colour.
     */
    private int colorFor(int index) {
        while(index >= palette.length) {
            index -= palette.length;
        }
        return palette[index];
    }

    /**
     * Both arrays are sized by getSeriesCount and filled in getEntries order, so picker position i
     * maps to networkKeys[i]. This relies on that count matching the entries.
     */
    @OnClick(R.id.btn_pick_networks)
    public void onBtnPickNetworksClick(View btn) {
        // Positions whose key is enabled in selectionStore become the pre-checked items of the
        // picker.
        WifiScanHistory scanData = host.getScanData();
        ArrayList<Integer> activeIndices = new ArrayList<>();
        String[] names = new String[scanData.getSeriesCount()];
        String[] networkKeys = new String[scanData.getSeriesCount()];

        int index = 0;
        for(Map.Entry<String, WifiScanHistory.NetworkSeries> data : scanData.getEntries()) {
            names[index] = data.getValue().ssid;
            networkKeys[index] = data.getKey();
            if(selectionStore.isNetworkEnabled(data.getKey())) {
                activeIndices.add(index);
            }
            ++index;
        }

        showNetworkPicker(names, networkKeys, activeIndices);
    }

    /**
     * Opens a multi-choice list pre-checked at activeIndices. Returning true from onSelection
     * accepts the choice.
     */
    private void showNetworkPicker(CharSequence[] names, final String[] networkKeys, ArrayList<Integer> activeIndices) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.dlg_pick_networks_title)
                .items(names)
                .itemsCallbackMultiChoice(activeIndices.toArray(new Integer[activeIndices.size()]), new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // which holds the picker positions of checked items; the selection is
                        // stored by network key, not by position.
                        selectionStore.setNetworksEnabled(networkKeys, which);
                        return true;
                    }
                })
                .positiveText(R.string.dlg_ok)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks Wi-Fi state on every resume, since it may have changed while the fragment was
        // hidden.
        controller.checkWifiState(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (ChartHost)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
    }
}
