package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OurAppsTest {
    /**
     * Without a resolver for this exact ACTION_VIEW intent, starting that URL fails once activity
     * checking is on.
     */
    private static void handled(String url) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "store.example";
        handler.activityInfo.name = "store.example.Viewer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), handler);
    }

    /**
     * Answers logs each event as its name, a space and its attribute map, which gives text such as
     * App opened {pcg=...}; if nothing was logged under the tag, size() - 1 is -1 and get throws.
     */
    private static String lastAnswersEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Answers");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void cardsOpenTheirStoreListingAndLogTheTap() {
        // Granting before start keeps the activity from asking for location, which
        // heldPermissionScansAtOnce in ScanningTest checks.
        grantLocation();
        MainActivity activity = startMain();
        selectTab(activity, 3);
        View page = tab(activity, 3).getView();
        View cleaner = page.findViewById(R.id.our_app_cleaner_layout);
        View scanner = page.findViewById(R.id.our_app_scanner_layout);
        View hacker = page.findViewById(R.id.our_app_hacker_layout);
        assertEquals("Phone Cleaner: Frees space on your phone",
                text(cleaner, R.id.our_app_name) + ": " + text(cleaner, R.id.our_app_desc));
        assertEquals("Network Scanner: Finds the devices on your network",
                text(scanner, R.id.our_app_name) + ": " + text(scanner, R.id.our_app_desc));
        assertEquals("Wi-Fi Hacker Prank: Pretends to crack nearby networks",
                text(hacker, R.id.our_app_name) + ": " + text(hacker, R.id.our_app_desc));

        // From here on, starting an intent that no registered activity resolves fails rather than
        // being recorded.
        shadowOf(app()).checkActivities(true);
        handled("market://details?id=net.obbedex.wifi.hacker.prank");
        // Only the scanner's web listing is registered, and the test expects that web URL to be
        // started for the scanner.
        handled("http://play.google.com/store/apps/details?id=net.obbedex.network.scanner");
        hacker.performClick();
        assertEquals("market://details?id=net.obbedex.wifi.hacker.prank",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("App opened {pcg=net.obbedex.wifi.hacker.prank}", lastAnswersEvent());

        scanner.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=net.obbedex.network.scanner",
                shadowOf(activity).getNextStartedActivity().getDataString());

        cleaner.performClick();
        // The cleaner has neither URL registered, so nothing is started and a toast is shown, yet
        // the tap is still logged below.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
        assertEquals("App opened {pcg=net.obbedex.phone.cleaner}", lastAnswersEvent());
    }
}
