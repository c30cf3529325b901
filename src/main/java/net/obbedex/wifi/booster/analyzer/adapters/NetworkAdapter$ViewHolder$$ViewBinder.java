/*
 * Fills the seven view fields of a NetworkAdapter row holder from its inflated layout and clears
 * them again on unbind. It writes the holder's fields directly, so they must stay non-private and
 * their types must match the views in the layout.
 */
package net.obbedex.wifi.booster.analyzer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;

import net.obbedex.wifi.booster.analyzer.R;

public class NetworkAdapter$ViewHolder$$ViewBinder<T extends NetworkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up on source and fails with the quoted field
   * name in its message if the view is absent. castView then converts the view to the field's
   * type, e.g. the donut_progress view to DonutProgress.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTxTitle'");
    target.mTxTitle = finder.castView(view, R.id.title, "field 'mTxTitle'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mTxText1'");
    target.mTxText1 = finder.castView(view, R.id.text1, "field 'mTxText1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTxText2'");
    target.mTxText2 = finder.castView(view, R.id.text2, "field 'mTxText2'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mTxText3'");
    target.mTxText3 = finder.castView(view, R.id.text3, "field 'mTxText3'");
    view = finder.findRequiredView(source, R.id.wifi_strength, "field 'mTxWifiStrength'");
    target.mTxWifiStrength = finder.castView(view, R.id.wifi_strength, "field 'mTxWifiStrength'");
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonut'");
    target.mDonut = finder.castView(view, R.id.donut_progress, "field 'mDonut'");
    view = finder.findRequiredView(source, R.id.img_connected, "field 'mImgConnected'");
    target.mImgConnected = finder.castView(view, R.id.img_connected, "field 'mImgConnected'");
  }

  /**
   * Nulling every field drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mTxTitle = null;
    target.mTxText1 = null;
    target.mTxText2 = null;
    target.mTxText3 = null;
    target.mTxWifiStrength = null;
    target.mDonut = null;
    target.mImgConnected = null;
  }
}
