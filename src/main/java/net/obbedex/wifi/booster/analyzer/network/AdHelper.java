/*
 * Manages ads for one activity: a banner that is shown only once it loads, and a single reusable
 * interstitial. The constructor starts loading both. After each interstitial closes, its listener
 * requests the next ad, so a later showInterstitial or prepareInterstitial usually finds one
 * ready. Callers either check prepareInterstitial and then show the ad, or call showInterstitial,
 * which starts a load when nothing is ready.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.obbedex.wifi.booster.analyzer.R;

public class AdHelper {
    private InterstitialAd interstitialAd;

    /**
     * The activity must already hold a layout containing R.id.ad_view, or loadBanner fails on the
     * missing view.
     */
    public AdHelper(Activity activity) {
        loadBanner(activity);
        initInterstitial(activity);
    }

    /**
     * Returns whether an ad is ready now; if none is loaded or loading, it starts a load and
     * returns false.
     */
    public boolean prepareInterstitial(Context context) {
        if (interstitialAd == null) {
            initInterstitial(context);
        }
        else {
            if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
                interstitialAd.loadAd(buildAdRequest());
            }
        }
        return interstitialAd.isLoaded();
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    private void loadBanner(Activity activity) {
        final AdView adView = (AdView) activity.findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner keeps its layout's initial visibility until an ad actually arrives.
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(buildAdRequest());
    }

    private void initInterstitial(Context context) {
        interstitialAd = createInterstitial(context, createCloseListener());
    }

    private void requestInterstitial() {
        interstitialAd.loadAd(buildAdRequest());
    }

    /**
     * Requests a fresh ad and reinstalls the close listener, so later closes keep triggering
     * reloads.
     */
    public void resetInterstitial() {
        requestInterstitial();
        interstitialAd.setAdListener(createCloseListener());
    }

    private AdListener createCloseListener() {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitial();
            }
        };
    }

    public void showInterstitial(Context context, boolean showMessageOnError) {
        if (interstitialAd == null) {
            initInterstitial(context);
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            // Avoids stacking a second load on top of one already running.
            if (!interstitialAd.isLoading()) {
                requestInterstitial();
            }
            if (showMessageOnError) {
                Toast.makeText(context, R.string.ad_interstitial_not_loaded, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The returned ad starts loading at once and reports its closes to closeAction.
     */
    public static InterstitialAd createInterstitial(Context context, AdListener closeAction) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_interstitial_id));
        interstitialAd.setAdListener(closeAction);
        interstitialAd.loadAd(buildAdRequest());
        return interstitialAd;
    }
}
