/*
 * Looks up the title and text views of a NetworkInfoAdapter row, assigns them to the holder's
 * fields and clears them on unbind. findRequiredView fails with the quoted field name if either id
 * is missing.
 */
package net.obbedex.wifi.booster.analyzer.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.obbedex.wifi.booster.analyzer.R;

public class NetworkInfoAdapter$ViewHolder$$ViewBinder<T extends NetworkInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTxTitle'");
    target.mTxTitle = finder.castView(view, R.id.title, "field 'mTxTitle'");
    view = finder.findRequiredView(source, R.id.text, "field 'mTxText'");
    target.mTxText = finder.castView(view, R.id.text, "field 'mTxText'");
  }

  @Override public void unbind(T target) {
    target.mTxTitle = null;
    target.mTxText = null;
  }
}
