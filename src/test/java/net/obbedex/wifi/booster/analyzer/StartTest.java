/*
 * Finds the launch intent the package manager builds from the manifest, loads that activity class
 * by name and runs it through setup. It then checks that the activity is MainActivity with an
 * action bar, a drawer, a started Crashlytics kit and the four tabs in order.
 */
package net.obbedex.wifi.booster.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherActivityShowsToolbarDrawerAndFourTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the views asserted on below exist.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, activity.getClass());
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        // getInstance is non-null only after Fabric.with was given a Crashlytics kit, so this
        // shows that startup registered one.
        assertNotNull(Crashlytics.getInstance());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Titles are listed in tab order; index 3 is the tab that OurAppsTest selects.
        int[] titles = {R.string.tab_title_booster, R.string.tab_title_list,
                R.string.tab_title_signals, R.string.tab_title_our_apps};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
    }
}
