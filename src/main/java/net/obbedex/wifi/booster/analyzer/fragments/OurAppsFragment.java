/*
 * Shows three app cards, filling each card's icon, name and description from resources chosen by
 * that card's view id. onCreateView inflates the layout and hands each card view to bindAppCard.
 * bindAppCard builds an OurAppInfo from the card's id, fills the card from it, and sets a click
 * listener. Tapping a card opens a store listing through AboutHelper with the card's tracking code
 * and logs an Answers custom event with that same code.
 */
package net.obbedex.wifi.booster.analyzer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import net.obbedex.wifi.booster.analyzer.R;
import net.obbedex.wifi.booster.analyzer.network.AboutHelper;

public class OurAppsFragment extends Fragment {

    public static OurAppsFragment newInstance() {
        return new OurAppsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_our_apps, container, false);
        // The ids passed here decide each card's content, because OurAppInfo switches on the card
        // view's own id.
        bindAppCard(view.findViewById(R.id.our_app_cleaner_layout));
        bindAppCard(view.findViewById(R.id.our_app_scanner_layout));
        bindAppCard(view.findViewById(R.id.our_app_hacker_layout));
        return view;
    }

    private void bindAppCard(View appCard) {
        // final so the anonymous click listener can read appInfo when the card is tapped.
        final OurAppInfo appInfo = new OurAppInfo(appCard.getId());

        ((ImageView) appCard.findViewById(R.id.our_app_icon)).setImageResource(appInfo.iconResId);
        ((TextView) appCard.findViewById(R.id.our_app_name)).setText(appInfo.nameResId);
        ((TextView) appCard.findViewById(R.id.our_app_desc)).setText(appInfo.descResId);
        appCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at tap time, not when the card is bound.
                AboutHelper.openStoreListing(getActivity(), appInfo.trackingCode);
                // The "pcg" attribute carries the same tracking code passed to the store listing.
                Answers.getInstance().logCustom(new CustomEvent("App opened").putCustomAttribute("pcg", appInfo.trackingCode));
            }
        });
    }

    /**
     * Non-static inner class because its constructor calls the fragment's getString.
     */
    private class OurAppInfo {
        public final String trackingCode;
        public final int nameResId;
        public final int descResId;
        public final int iconResId;

        public OurAppInfo(int appId) {
            // The array order is fixed: index 0 is the tracking-code string, 1 the name, 2 the
            // description, 3 the icon.
            int[] ids = getResourceIds(appId);
            // Only the tracking code is resolved to text now; the other three stay resource ids
            // for setText and setImageResource.
            this.trackingCode = getString(ids[0]);
            this.nameResId = ids[1];
            this.descResId = ids[2];
            this.iconResId = ids[3];
        }

        private int[] getResourceIds(int appId) {
            switch (appId) {
                case R.id.our_app_scanner_layout:
                    return new int[]{R.string.our_apps_scanner_pcg,
                                        R.string.our_apps_scanner_name,
                                        R.string.our_apps_scanner_desc,
                                        R.drawable.ic_our_apps_scanner};
                case R.id.our_app_hacker_layout:
                    return new int[]{R.string.our_apps_hacker_pcg,
                                        R.string.our_apps_hacker_name,
                                        R.string.our_apps_hacker_desc,
                                        R.drawable.ic_our_apps_hacker};
                // Any id other than scanner or hacker, not just the cleaner card, gets the cleaner
                // resources.
                default: // our_app_cleaner_layout
                    return new int[]{R.string.our_apps_cleaner_pcg,
                                        R.string.our_apps_cleaner_name,
                                        R.string.our_apps_cleaner_desc,
                                        R.drawable.ic_our_apps_cleaner};
            }
        }
    }

}
