/*
 * Fills WifiDetailActivity's six view fields, which are the donut gauge and its layout, the
 * recycler view, the two signal texts and the network-lost text. Each findRequiredView looks up an
 * id in source, using the field description in its failure message, and castView converts the view
 * to the field's type. unbind sets all six fields to null, so the activity stops holding views
 * after unbinding. Each id here must match the @Bind annotation on the matching field.
 */
package net.obbedex.wifi.booster.analyzer;

import android.view.View;

import butterknife.ButterKnife;

public class WifiDetailActivity$$ViewBinder<T extends WifiDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup order follows the field order in the activity, and a missing view makes the
    // finder fail at this line.
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonut'");
    target.mDonut = finder.castView(view, R.id.donut_progress, "field 'mDonut'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.wifi_strength, "field 'mTxPercentage'");
    target.mTxPercentage = finder.castView(view, R.id.wifi_strength, "field 'mTxPercentage'");
    view = finder.findRequiredView(source, R.id.wifi_strength_dbm, "field 'mTxDBm'");
    target.mTxDBm = finder.castView(view, R.id.wifi_strength_dbm, "field 'mTxDBm'");
    view = finder.findRequiredView(source, R.id.network_lost, "field 'mTxNetworkLost'");
    target.mTxNetworkLost = finder.castView(view, R.id.network_lost, "field 'mTxNetworkLost'");
    view = finder.findRequiredView(source, R.id.donut_layout, "field 'mDonutLayout'");
    target.mDonutLayout = finder.castView(view, R.id.donut_layout, "field 'mDonutLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so nothing bound remains referenced.
    target.mDonut = null;
    target.mRecyclerView = null;
    target.mTxPercentage = null;
    target.mTxDBm = null;
    target.mTxNetworkLost = null;
    target.mDonutLayout = null;
  }
}
