package com.caldatra.dating.flirting.chating.tips;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.caldatra.dating.flirting.chating.tips.activity.LaunchActivity;
import com.caldatra.dating.flirting.chating.tips.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here (README: the start command; not part of the
 * test run): the manifest's launcher, a tap on Read, then the tips that the list shows, read from
 * the sample export in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.database.file", "stubs/sample-database.json");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();

        launcher.findViewById(R.id.read).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(context.getString(R.string.app_name) + ": the tip list shows");
        for (String row : Fixtures.rows((RecyclerView) main.findViewById(R.id.main_recycler))) {
            System.out.println("  " + row);
        }
    }
}
