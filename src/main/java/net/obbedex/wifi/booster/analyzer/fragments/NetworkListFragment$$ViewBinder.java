/*
 * Binds NetworkListFragment's single RecyclerView field to the inflated layout by resource id and
 * clears it again in unbind; no click handlers are bound.
 */
package net.obbedex.wifi.booster.analyzer.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import net.obbedex.wifi.booster.analyzer.R;

public class NetworkListFragment$$ViewBinder<T extends NetworkListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
