/*
 * Tests the drawer and toolbar menus: each drawer item is picked through the menu and checked for
 * what it opens and whether the drawer closes afterwards.
 */
package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Picks a drawer item and tells whether the drawer stayed open. */
    private static boolean pick(MainActivity activity, int itemId) {
        // drawerVisible steps the slide to its end, so the result reflects where the drawer
        // settles after the item ran.
        openDrawer(activity);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        return drawerVisible(activity);
    }

    @Test
    public void drawerItemsOpenWhatTheyName() {
        MainActivity activity = startMain();
        // About, licences and ads close the drawer; the three items below leave it open.
        assertFalse(pick(activity, R.id.action_about));
        assertEquals("Wi-Fi Booster and Analyzer",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        assertFalse(pick(activity, R.id.action_license));
        Dialog licences = ShadowDialog.getLatestDialog();
        // The licence dialog is expected to be showing and not a MaterialDialog, unlike the about
        // box.
        assertTrue(licences.isShowing() && !(licences instanceof MaterialDialog));
        assertFalse(pick(activity, R.id.action_ads));
        // With no ad loaded, the ads item only shows a toast.
        assertEquals("The ad is not loaded yet", ShadowToast.getTextOfLatestToast());

        assertTrue(pick(activity, R.id.action_policy));
        assertEquals("https://policy.example/wifi-booster", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(pick(activity, R.id.action_rating));
        assertEquals("market://details?id=net.obbedex.wifi.booster.analyzer",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(pick(activity, R.id.action_feedback));
        // Feedback goes through a chooser wrapping an ACTION_SEND intent with one recipient and a
        // fixed subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("wifi.booster@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Wi-Fi Booster and Analyzer feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void recommendedAppsSaysTheAdIsNotLoaded() {
        MainActivity activity = startMain();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction returning true means the toolbar menu handled the item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_recommended_apps, 0));
        assertEquals("The ad is not loaded yet", ShadowToast.getTextOfLatestToast());
    }
}
