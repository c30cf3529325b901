/*
 * Runs the main screen, which has a navigation drawer, a toolbar menu and a tabbed pager of
 * fragments that show Wi-Fi scans. WifiScanner delivers each batch to onScanResults, and the
 * selected tab decides whether the network list and chart are refreshed. Every batch is also added
 * to WifiScanHistory, which the chart reads through getScanData. The scanner is started in
 * onResume, stopped in onPause and released in onStop. Back closes the drawer, steps back one tab,
 * or on the first tab exits after a second press within 2.5 seconds or through a rating dialog.
 */
package net.obbedex.wifi.booster.analyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import net.obbedex.wifi.booster.analyzer.adapters.MainPagerAdapter;
import net.obbedex.wifi.booster.analyzer.fragments.ChartFragment;
import net.obbedex.wifi.booster.analyzer.fragments.NetworkListFragment;
import net.obbedex.wifi.booster.analyzer.network.AboutHelper;
import net.obbedex.wifi.booster.analyzer.network.AdHelper;
import net.obbedex.wifi.booster.analyzer.network.SettingsStore;
import net.obbedex.wifi.booster.analyzer.network.WifiScanHistory;
import net.obbedex.wifi.booster.analyzer.network.WifiScanner;

public class MainActivity extends AppCompatActivity implements WifiScanner.ScanListener, ChartFragment.ChartHost, NetworkListFragment.NetworkListHost {

  /**
   * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
   * the first press is always far outside the 2500 ms window.
   */
  private long lastBackPressTime;
  /**
   * Keeps the network detail snackbar to one showing per activity instance.
   */
  private boolean snackbarShown;

  /**
   * Records every scan batch, including those that arrive while the chart is not shown, so the
   * chart has a full history when it is opened.
   */
  private WifiScanHistory scanHistory;
  private AdHelper adHelper;
  private WifiScanner scanner;

  private MainPagerAdapter pagerAdapter;

  private ViewPager viewPager;
  private TabLayout tabLayout;

  @Bind(R.id.drawer_layout)
  DrawerLayout mDrawer;
  @Bind(R.id.navigation_view)
  NavigationView mNavView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Fabric.with(this, new Crashlytics());

    setContentView(R.layout.activity_main);
    // Fills mDrawer and mNavView through MainActivity$$ViewBinder; setupDrawer later looks them up
    // again by the same ids.
    ButterKnife.bind(this);

    scanHistory = new WifiScanHistory();
    // The activity passes itself as the listener, so scan batches arrive in onScanResults.
    scanner = new WifiScanner(700, this);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    setupDrawer(toolbar);

    setupTabs();

    lastBackPressTime = 0;
    snackbarShown = false;

    adHelper = new AdHelper(this);
  }

  private void setupDrawer(Toolbar toolbar) {
    mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    mNavView = (NavigationView) findViewById(R.id.navigation_view);
    mNavView.inflateHeaderView(R.layout.drawer_header);
    // The drawer closes only when handleMenuItem returns true; the listener always reports the
    // item as handled.
    mNavView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        if (handleMenuItem(menuItem.getItemId())) {
          mDrawer.closeDrawers();
        }
        return true;
      }
    });

    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    // Brings the toolbar toggle icon in line with the drawer's current open or closed state.
    drawerToggle.syncState();
  }

  // Returns whether the drawer should be closed after handling the item
  private boolean handleMenuItem(int itemId) {
    // Policy, feedback and rating return false, which leaves the drawer open; about, ads, license
    // and any unlisted id return true.
    switch (itemId) {
      case R.id.action_policy:
        AboutHelper.openPrivacyPolicy(this);
        return false;
      case R.id.action_about:
        AboutHelper.showAboutDialog(this);
        return true;
      case R.id.action_feedback:
        AboutHelper.sendFeedbackEmail(this);
        return false;
      case R.id.action_ads:
        adHelper.showInterstitial(this, true);
        return true;
      case R.id.action_rating:
        AboutHelper.rateApp(this);
        return false;
      case R.id.action_license:
        AboutHelper.showLicenses(this);
        return true;
    }

    return true;
  }

  private void setupTabs() {
    viewPager = (ViewPager) findViewById(R.id.container);
    // Keeps up to four pages on each side alive, so the fragments returned by the adapter getters
    // are not torn down on tab switches.
    viewPager.setOffscreenPageLimit(4);

    pagerAdapter = new MainPagerAdapter(this, viewPager.getId());

    viewPager.setAdapter(pagerAdapter);

    tabLayout = (TabLayout) findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Recommended apps opens an interstitial; every other item goes to the default handling.
    if (item.getItemId() == R.id.action_recommended_apps) {
      adHelper.showInterstitial(this, true);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onScanResults(List<ScanResult> results) {
    // Selected tab index 1 forces a list refresh and index 2 forces a chart refresh. For example,
    // on tab 0 the list is filled only while it is empty, and the history still records the batch.
    final int tabPosition = tabLayout.getSelectedTabPosition();

    updateNetworkList(results, tabPosition == 1);
    updateChart(results, tabPosition == 2);
  }

  private void updateNetworkList(List<ScanResult> results, boolean forceUpdate) {
    NetworkListFragment networkList = pagerAdapter.getNetworkListFragment();
    if (networkList != null) {
      // A forced update or an empty list triggers a refresh, so the list is never left blank while
      // another tab is selected.
      if (forceUpdate || networkList.getNetworkCount() == 0) {
        pagerAdapter.getNetworkListFragment().showScanResults(results);

        // The snackbar needs a forced update, so an automatic fill of an empty list from another
        // tab does not use up the single showing.
        if (!snackbarShown && forceUpdate) {
          snackbarShown = true;
          Snackbar.make(viewPager, R.string.network_detail_info, Snackbar.LENGTH_LONG).show();
        }
      }
    }
  }

  private void updateChart(List<ScanResult> results, boolean forceUpdate) {
    // The chart is refreshed only if its fragment exists and its tab is selected; the flag passed
    // to recordScan is true whenever no refresh happens.
    boolean showChart = pagerAdapter.getChartFragment() != null && forceUpdate;
    scanHistory.recordScan(results, !showChart);

    if (showChart) {
      pagerAdapter.getChartFragment().showScanData(scanHistory);
    }
  }

  @Override
  public void onBackPressed() {
    // An open drawer takes the back press before any tab or exit handling.
    if (mDrawer.isDrawerVisible(mNavView)) {
      mDrawer.closeDrawers();
      return;
    }

    int tabPosition = tabLayout.getSelectedTabPosition();
    // For example, on tab 2 back selects tab 1; only tab 0 reaches the exit logic.
    if (tabPosition > 0) {
      TabLayout.Tab previousTab = tabLayout.getTabAt(tabPosition - 1);
      if (previousTab != null)
        previousTab.select();
    } else {
      handleBackPress();
    }
  }

  private void handleBackPress() {
    long currentTimeMillis = System.currentTimeMillis();
    // Worked example: the first press at 10000 ms gives 10000 - 0 = 10000 > 2500, so the toast
    // shows and 10000 is stored. A press at 11500 gives 1500 and exits.
    if (currentTimeMillis - lastBackPressTime <= 2500) {
      super.onBackPressed();
    } else {
      // When the rating dialog is shown, lastBackPressTime stays unchanged, so the dialog, not a
      // second press, decides whether the activity closes.
      if (SettingsStore.shouldShowRateDialog(this)) {
        showRatingDialog();
      } else {
        Toast.makeText(this, R.string.toast_back_again_to_exit, Toast.LENGTH_SHORT).show();
        lastBackPressTime = currentTimeMillis;
      }
    }
  }

  private void showRatingDialog() {
    // Positive suppresses future rating dialogs and opens the rating, leaving the activity open;
    // negative or cancel finishes it.
    new MaterialDialog.Builder(this).iconRes(R.drawable.ic_star_48dp).title(R.string.dlg_rating_title).content(R.string.dlg_rating_text)
        .positiveText(R.string.dlg_ration_btn_pos).negativeText(R.string.dlg_ration_btn_neg).onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
            SettingsStore.suppressRateDialog(MainActivity.this);
            AboutHelper.rateApp(MainActivity.this);
          }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
            MainActivity.this.finish();
          }
        }).cancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            MainActivity.this.finish();
          }
        }).show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Scanning runs only while the activity is in the foreground and stops again in onPause.
    scanner.start(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    scanner.stop(this);
  }

  @Override
  protected void onStop() {
    // Releases the scanner before the superclass stop logic runs.
    scanner.release();
    super.onStop();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Only request code 137 with a non-empty result whose first entry is granted registers the
    // scan receiver; a denial does nothing.
    if (requestCode == 137
        && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

      scanner.registerScanReceiver(this);
    }
  }

  @Override
  public void onNetworkPicked(final ScanResult result) {
    // The && order means the interstitial counter advances only when an interstitial was prepared;
    // if either call returns false, the detail opens at once.
    if (adHelper.prepareInterstitial(this) && SettingsStore.advanceInterstitialCounter(this)) {
      InterstitialAd interstitialAd = adHelper.getInterstitialAd();
      interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
          // Resets the ad before opening the detail, so the next pick prepares a new one.
          adHelper.resetInterstitial();
          openDetail(result);
        }
      });
      interstitialAd.show();
    } else {
      openDetail(result);
    }
  }

  private void openDetail(ScanResult result) {
    Intent intent = new Intent(MainActivity.this, WifiDetailActivity.class);
    // WifiDetailActivity reads the scan result back under this same key.
    intent.putExtra("wifi_detail_scan_result", result);
    startActivity(intent);
  }

  @Override
  public WifiManager getWifiManager() {
    return scanner.getWifiManager();
  }

  @Override
  public WifiScanHistory getScanData() {
    return scanHistory;
  }

  @Override
  public void rescan() {
    // Unlike the menu paths, which pass true, a rescan request only shows an interstitial with
    // false.
    adHelper.showInterstitial(this, false);
  }

  @Override
  public void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter filter) {
    try {
      // Any exception from registering is printed and reported to Crashlytics instead of reaching
      // the calling fragment.
      registerReceiver(receiver, filter);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public void unregisterReceiverSafely(BroadcastReceiver receiver) {
    try {
      // For example, Android throws IllegalArgumentException for a receiver that is not
      // registered; it is logged here rather than crashing.
      unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  @Override
  public Context getAppContext() {
    // Returns the activity itself, not the application context.
    return this;
  }
}
