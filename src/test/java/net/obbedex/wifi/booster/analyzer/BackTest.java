/*
 * Tests back-press handling on the main screen: an open drawer closes first, a later tab steps one
 * tab left, and the first tab shows a rating dialog whose answer leads either to a market link and
 * a two-press exit or straight to finishing.
 */
package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.obbedex.wifi.booster.analyzer.network.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackTest {
    /**
     * Asserts the latest dialog is the rating one before returning it, so a test fails here rather
     * than pressing another dialog's button.
     */
    private static MaterialDialog ratingDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate the app", dialog.getTitleView().getText().toString());
        return dialog;
    }

    @Test
    public void backClosesTheDrawerThenStepsOneTabLeft() {
        MainActivity activity = startMain();
        selectTab(activity, 2);
        openDrawer(activity);
        // With the drawer open, back only closes it: the selected tab stays at 2.
        activity.onBackPressed();
        assertFalse(drawerVisible(activity));
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        activity.onBackPressed();
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void firstTabAsksForARatingThenExitsOnADoublePress() throws Exception {
        MainActivity activity = startMain();
        activity.onBackPressed();
        ratingDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting is expected to stop the rating dialog from being offered again and to start
        // the market link.
        assertFalse(SettingsStore.shouldShowRateDialog(activity));
        assertEquals("market://details?id=net.obbedex.wifi.booster.analyzer",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // This press is expected to show the press-again toast rather than exit.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2600); // the app reads the wall clock
        // After the pause this press counts as a first press again, giving a second toast and no
        // finish; the next immediate press then finishes.
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningTheRatingClosesTheApp() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        // Declining finishes the activity without the toast step.
        ratingDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
