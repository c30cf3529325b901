/*
 * Checks how MainActivity asks for coarse location and when it starts Wi-Fi scanning. A registered
 * receiver for SCAN_RESULTS_AVAILABLE_ACTION is taken as the sign that scanning is on. The request
 * goes out on start with code 137, unless the permission is already held or a rationale must be
 * shown first. Only a granted result under that code starts scanning, and a scan result then
 * reaches the first row of the list.
 */
package net.obbedex.wifi.booster.analyzer;

import static net.obbedex.wifi.booster.analyzer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanningTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final Intent SCAN = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

    @Test
    public void grantedPermissionStartsScansThatReachTheList() {
        MainActivity activity = startMain();
        // With the permission not held, starting the activity records a request that the test
        // reads back.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(137, request.requestCode);
        assertEquals(LOCATION[0], request.requestedPermissions[0]);
        assertFalse(shadowOf(app()).hasReceiverForIntent(SCAN));

        grantLocation();
        // The result is passed in by hand because Robolectric does not answer permission requests
        // itself.
        activity.onRequestPermissionsResult(137, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(app()).hasReceiverForIntent(SCAN));
        scan(network("Home", "00:11:22:33:44:55", "[ESS]", -50, 2412));
        // An [ESS] network with no security flags is shown as its SSID, two spaces and [Open].
        assertEquals("Home  [Open]", text(row(activity, 0), R.id.title));
    }

    @Test
    public void deniedOrEmptyResultStartsNoScanning() {
        MainActivity activity = startMain();
        // A denied result, an empty grant array and a granted result under another request code
        // must each leave scanning off.
        activity.onRequestPermissionsResult(137, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(137, LOCATION, new int[0]);
        activity.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(shadowOf(app()).hasReceiverForIntent(SCAN));
    }

    @Test
    public void heldPermissionScansAtOnce() {
        grantLocation();
        MainActivity activity = startMain();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(shadowOf(app()).hasReceiverForIntent(SCAN));
    }

    @Test
    public void rationaleDialogComesBeforeTheRequest() {
        // When a rationale is due, a dialog comes before the request, and only its positive button
        // sends the request with code 137.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        MainActivity activity = startMain();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dlg_permLocation_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(137, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
