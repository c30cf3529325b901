/*
 * Connects BoosterFragment's annotated fields and click handlers to the views in its inflated
 * layout. The fragment's ButterKnife.bind(this, rootView) call reaches this class. bind runs once
 * per inflated view and unbind drops the field references afterwards. Each field is found by
 * resource id and cast to its declared widget type. Two buttons then get listeners that forward to
 * boost and connectToWifi.
 */
package net.obbedex.wifi.booster.analyzer.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.circleprogress.DonutProgress;

import net.obbedex.wifi.booster.analyzer.R;

public class BoosterFragment$$ViewBinder<T extends BoosterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent. The quoted text
    // names the field in that error, so a mismatch between layout and fragment points at the right
    // member.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.current_network, "field 'mTxCurrentNetwork'");
    target.mTxCurrentNetwork = finder.<TextView>castView(view, R.id.current_network, "field 'mTxCurrentNetwork'");
    view = finder.findRequiredView(source, R.id.wifi_strength, "field 'mTxWifiStrength'");
    target.mTxWifiStrength = finder.<TextView>castView(view, R.id.wifi_strength, "field 'mTxWifiStrength'");
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonut'");
    target.mDonut = finder.<DonutProgress>castView(view, R.id.donut_progress, "field 'mDonut'");
    view = finder.findRequiredView(source, R.id.img_no_wifi, "field 'mImgNoWifi'");
    target.mImgNoWifi = finder.<ImageView>castView(view, R.id.img_no_wifi, "field 'mImgNoWifi'");
    view = finder.findRequiredView(source, R.id.layout_connected, "field 'mLayoutConnected'");
    target.mLayoutConnected = finder.<LinearLayout>castView(view, R.id.layout_connected, "field 'mLayoutConnected'");
    view = finder.findRequiredView(source, R.id.layout_not_connected, "field 'mLayoutNotConnected'");
    target.mLayoutNotConnected = finder.<LinearLayout>castView(view, R.id.layout_not_connected, "field 'mLayoutNotConnected'");
    view = finder.findRequiredView(source, R.id.btn_boost, "method 'boost'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not start the
    // boost flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.boost(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_connect, "method 'connectToWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.connectToWifi(v);
      }
    });
  }

  /**
   * Clears only the view fields. The click listeners stay attached to the views and still reach
   * the target through the closures set in bind.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mTxCurrentNetwork = null;
    target.mTxWifiStrength = null;
    target.mDonut = null;
    target.mImgNoWifi = null;
    target.mLayoutConnected = null;
    target.mLayoutNotConnected = null;
  }
}
