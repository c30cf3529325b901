// Stand-in for the Crashlytics core (crash reporting service), which is not served here: messages
// go to the log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    public void log(String message) {
        Log.d("Crashlytics", message);
    }
}
