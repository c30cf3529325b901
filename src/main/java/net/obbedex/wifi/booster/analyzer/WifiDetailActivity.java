/*
 * Shows one Wi-Fi network in detail, with signal strength in dBm and percent on an animated donut
 * and a list of network properties. The ScanResult comes from the launching intent or from saved
 * state, and without one the activity finishes. While the activity is resumed, its own WifiScanner
 * feeds new batches to onScanResults. There the stored network is found again to update the
 * signal, or the network-lost text is shown.
 */
package net.obbedex.wifi.booster.analyzer;

import android.animation.ValueAnimator;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.List;
import java.util.Locale;

import net.obbedex.wifi.booster.analyzer.adapters.NetworkInfoAdapter;
import net.obbedex.wifi.booster.analyzer.network.LinearDividerDecoration;
import net.obbedex.wifi.booster.analyzer.network.ViewUtils;
import net.obbedex.wifi.booster.analyzer.network.WifiScanner;
import net.obbedex.wifi.booster.analyzer.network.WifiUtils;

public class WifiDetailActivity extends AppCompatActivity implements WifiScanner.ScanListener {

  private WifiScanner scanner;
  private ScanResult scanResult;

  @Bind(R.id.donut_progress)
  DonutProgress mDonut;
  @Bind(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @Bind(R.id.wifi_strength)
  TextView mTxPercentage;
  @Bind(R.id.wifi_strength_dbm)
  TextView mTxDBm;
  @Bind(R.id.network_lost)
  TextView mTxNetworkLost;
  @Bind(R.id.donut_layout)
  RelativeLayout mDonutLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_wifi_detail);

    // The intent extra comes first, and saved state is the fallback. If both are missing, the
    // activity finishes before views are bound or the scanner is created.
    scanResult = getIntent().getParcelableExtra("wifi_detail_scan_result");
    if (scanResult == null) {
      scanResult = savedInstanceState == null ? null
          : savedInstanceState.getParcelable("wifi_detail_scan_result");

      if (scanResult == null) {
        finish();
        return;
      }
    }

    ButterKnife.bind(this);

    // Sets the toolbar with the detail subtitle; the title is then replaced with the network's
    // SSID.
    ViewUtils.setupToolbar(this, R.id.toolbar, true, R.string.activity_wifi_detail_subtitle);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
      actionBar.setTitle(scanResult.SSID);

    scanner = new WifiScanner(400, this);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new LinearDividerDecoration(this, null));

    NetworkInfoAdapter networkInfoAdapter = new NetworkInfoAdapter(this, scanResult);
    mRecyclerView.setAdapter(networkInfoAdapter);

    showSignal(scanResult);
  }

  private void showSignal(ScanResult scanResult) {
    mTxDBm.setText(String.format(Locale.getDefault(), "%d dBm", scanResult.level));

    // The same level gives both texts: the raw dBm and a percentage that also drives the donut.
    final int percentage = WifiUtils.getSignalPercent(scanResult.level);
    mTxPercentage.setText(String.valueOf(percentage));


    // Animates over 200 ms from the donut's current progress to the new percentage, so updates
    // glide instead of jumping.
    final ValueAnimator animator = ValueAnimator.ofInt((int) mDonut.getProgress(), percentage);
    animator.setDuration(200);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        mDonut.setProgress((Integer) animation.getAnimatedValue());
      }
    });

    animator.start();
  }

  @Override
  public void onScanResults(List<ScanResult> results) {
    for (ScanResult result : results) {
      // A network matches only when both BSSID and SSID are equal, so another network with the
      // same SSID does not count.
      if (result.BSSID.equals(scanResult.BSSID) && result.SSID.equals(scanResult.SSID)) {
        setNetworkVisible(true);
        showSignal(result);
        return;
      }
    }

    // No match in the batch means the network is shown as lost until a later scan finds it again.
    setNetworkVisible(false);
  }

  // Shows the signal gauge while the network is visible, otherwise the "network lost" text
  private void setNetworkVisible(boolean visible) {
    ViewUtils.setVisible(mDonutLayout, visible);
    ViewUtils.setVisible(mTxNetworkLost, !visible);
  }

  @Override
  protected void onResume() {
    super.onResume();
    scanner.start(this);
    // On resume the gauge shows if Wi-Fi is enabled, and otherwise the lost text shows before any
    // scan arrives.
    setNetworkVisible(scanner.getWifiManager().isWifiEnabled());
  }

  @Override
  protected void onPause() {
    super.onPause();
    scanner.stop(this);
  }

  @Override
  protected void onStop() {
    scanner.release();
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saves the result under the same key that onCreate reads as its fallback.
    outState.putParcelable("wifi_detail_scan_result", scanResult);
    super.onSaveInstanceState(outState);
  }
}
