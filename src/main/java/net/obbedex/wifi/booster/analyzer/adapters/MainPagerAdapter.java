/*
 * Supplies the four pages of a tabbed pager. It creates each page's fragment by position and gives
 * each page a localized tab title. Positions 0 to 3 map to the booster, network list, signal chart
 * and app list fragments, so getItem, getPageTitle and getCount must agree on that order.
 * getNetworkListFragment and getChartFragment keep no references: they ask the fragment manager
 * for the fragment the pager already attached, using the tag FragmentPagerAdapter gives each page,
 * so they return null until that page exists.
 */
package net.obbedex.wifi.booster.analyzer.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import net.obbedex.wifi.booster.analyzer.R;
import net.obbedex.wifi.booster.analyzer.fragments.BoosterFragment;
import net.obbedex.wifi.booster.analyzer.fragments.ChartFragment;
import net.obbedex.wifi.booster.analyzer.fragments.NetworkListFragment;
import net.obbedex.wifi.booster.analyzer.fragments.OurAppsFragment;

/**
 * {@link FragmentPagerAdapter} that manages the four tabs:
 * <ol>
 *  <li>Booster
 *  <li>Network List
 *  <li>Signals Chart
 *  <li>Our Apps
 * </ol>
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to resolve tab title strings.
     */
    private final Context context;
    /**
     * The same manager handed to the superclass, so tag lookups find the fragments the pager
     * attached.
     */
    private final FragmentManager fragmentManager;
    /**
     * Must be the id of the ViewPager this adapter is set on, because it forms part of every
     * page's fragment tag.
     */
    private final int containerId;

    public MainPagerAdapter(AppCompatActivity activity, int containerViewId) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerViewId;
    }

    /**
     * Position 1 must stay the NetworkListFragment slot in getItem, or this cast fails.
     */
    public NetworkListFragment getNetworkListFragment() {
        return (NetworkListFragment) findFragmentByPosition(1);
    }

    public ChartFragment getChartFragment() {
        return (ChartFragment) findFragmentByPosition(2);
    }

    private Fragment findFragmentByPosition(int position) {
        // Matches the tag FragmentPagerAdapter builds when getItemId returns the position, as it
        // does by default; e.g. a container id of 7 and position 2 give "android:switcher:7:2".
        String tag = String.format("android:switcher:%d:%d", this.containerId, position);
        return this.fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = BoosterFragment.newInstance();
                break;

            case 1:
                fragment = NetworkListFragment.newInstance();
                break;

            case 2:
                fragment = ChartFragment.newInstance();
                break;

            case 3:
                fragment = OurAppsFragment.newInstance();
                break;

            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleRes;
        switch (position) {
            case 0:
                titleRes = R.string.tab_title_booster;
                break;
            case 1:
                titleRes = R.string.tab_title_list;
                break;
            case 2:
                titleRes = R.string.tab_title_signals;
                break;
            case 3:
                titleRes = R.string.tab_title_our_apps;
                break;
            default:
                return null;
        }
        return this.context.getString(titleRes);
    }
}
