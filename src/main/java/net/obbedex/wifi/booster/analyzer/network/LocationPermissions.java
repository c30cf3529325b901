/*
 * Runtime permission helper centered on coarse location. ensurePermission returns true only when
 * the permission is already held. Otherwise it starts the system request and returns false, first
 * showing an explanatory dialog when the platform asks for a rationale. The outcome reaches the
 * activity's permission result callback under the given request code.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import net.obbedex.wifi.booster.analyzer.R;

public class LocationPermissions {
    /**
     * Uses request code 137, which the activity's result callback receives back.
     */
    public static boolean checkLocationPermission(final Activity activity) {
        return ensurePermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                137,
                R.string.dlg_permLocation_title,
                R.string.dlg_permLocation_text);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        // Before Android M, permissions are granted at install time, so this is always true on
        // those versions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean ensurePermission(final Activity activity,
                                           final String permission,
                                           final int requestId,
                                           final int titleId,
                                           final int messageId) {
        if (hasPermission(activity, permission)) {
            return true;
        }
        // The rationale dialog requests the permission only after the user taps OK; dismissing it
        // any other way requests nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new MaterialDialog.Builder(activity)
                    .theme(Theme.LIGHT)
                    .title(titleId)
                    .content(messageId)
                    .positiveText(R.string.dlg_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            requestPermission(activity, permission, requestId);
                        }
                    })
                    .show();
        } else {
            requestPermission(activity, permission, requestId);
        }
        // Returns false even when a request was just started, because the grant arrives later and
        // asynchronously.
        return false;
    }

    private static void requestPermission(Activity activity, String permission, int requestId) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }
}
