// Stand-in for the Crashlytics kit (crash reporting service), which is not served here: reports go
// to the log, with only the members the app calls.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {
    public final CrashlyticsCore core = new CrashlyticsCore();

    /** The kit started with Fabric.with, or null before that. */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal exception", throwable);
    }
}
