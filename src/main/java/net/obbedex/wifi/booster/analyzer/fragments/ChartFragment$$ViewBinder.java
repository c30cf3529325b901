/*
 * Connects ChartFragment's chart and chart-layout fields to the inflated layout by resource id,
 * and forwards taps on the network-picker button to onBtnPickNetworksClick. unbind clears only the
 * two view fields and leaves the click listener on its view.
 */
package net.obbedex.wifi.booster.analyzer.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;

import net.obbedex.wifi.booster.analyzer.R;

public class ChartFragment$$ViewBinder<T extends ChartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.<LineChart>castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.chart_connected_layout, "field 'mChartLayout'");
    target.mChartLayout = finder.<RelativeLayout>castView(view, R.id.chart_connected_layout, "field 'mChartLayout'");
    view = finder.findRequiredView(source, R.id.btn_pick_networks, "method 'onBtnPickNetworksClick'");
    // Debounced, so a fast double tap does not open two picker dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onBtnPickNetworksClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mChart = null;
    target.mChartLayout = null;
  }
}
