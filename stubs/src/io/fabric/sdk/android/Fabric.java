// Stand-in for the Fabric SDK (crash and analytics service), which is not served here: it keeps the
// kits it is started with and logs their start, with only the members the app calls.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    public static void with(Context context, Object... started) {
        for (Object kit : started) {
            kits.add(kit);
            Log.i("Fabric", "started " + kit.getClass().getSimpleName());
        }
    }

    public static <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) {
                return type.cast(kit);
            }
        }
        return null;
    }
}
