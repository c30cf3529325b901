/*
 * Fills MainActivity's drawer and navigation view fields: bind looks up each required view by id
 * in source and casts it to the field type, and unbind sets both fields back to null.
 */
package net.obbedex.wifi.booster.analyzer;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawer_layout, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'mNavView'");
    target.mNavView = finder.castView(view, R.id.navigation_view, "field 'mNavView'");
  }

  @Override
  public void unbind(T target) {
    target.mDrawer = null;
    target.mNavView = null;
  }
}
