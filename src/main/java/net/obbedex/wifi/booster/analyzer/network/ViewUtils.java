/*
 * Small view helpers: a visibility toggle, an integer clamp, toolbar setup with a tinted back
 * arrow, and drawable and color lookups that pick the call available on the running API level.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.obbedex.wifi.booster.analyzer.R;

public class ViewUtils {
    /**
     * Hidden means GONE, so the view gives up its space; the view is touched only when its
     * visibility actually changes.
     */
    public static void setVisible(View view, boolean visible) {
        int visibilityValue = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibilityValue) {
            view.setVisibility(visibilityValue);
        }
    }

    /**
     * Caps at max, then raises to min: clamp(75, 0, 60) gives 60 and clamp(-5, 0, 60) gives 0. If
     * min exceeds max, min wins.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(Math.min(value, max), min);
    }

    public static Toolbar setupToolbar(final AppCompatActivity activity, int toolbarId, boolean showBackButton,
                                       @Nullable Integer titleId) {
        // The toolbar must exist in the activity's layout, and it becomes the support action bar
        // before the icon and subtitle are set.
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        activity.setSupportActionBar(toolbar);
        // If the arrow cannot be loaded, the toolbar simply has no navigation icon.
        if (showBackButton) {
            Drawable backArrow = createBackArrow(activity);
            if (backArrow != null) {
                toolbar.setNavigationIcon(backArrow);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.onBackPressed();
                    }
                });
            }
        }
        if (titleId != null) {
            // The given resource goes into the subtitle; the title is left as the action bar sets
            // it.
            toolbar.setSubtitle(titleId);
        }
        return toolbar;
    }

    private static Drawable createBackArrow(AppCompatActivity activity) {
        try {
            Drawable arrow = ViewUtils.getDrawableCompat(activity, R.drawable.ic_back_arrow_ffffff_24dp);
            if (arrow != null) {
                // Tints the arrow with the toolbar text color, using SRC_ATOP so only its drawn
                // pixels change.
                arrow.setColorFilter(getColorCompat(R.color.toolbar_text, activity), PorterDuff.Mode.SRC_ATOP);
                return arrow;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Drawable getDrawableCompat(Context context, int drawableId) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                context.getDrawable(drawableId)
                : context.getResources().getDrawable(drawableId);
    }

    /**
     * Takes the resource id before the context, the reverse of getDrawableCompat's argument order.
     */
    public static int getColorCompat(int colorId, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        }
        else {
            return context.getResources().getColor(colorId);
        }
    }
}
