/*
 * Starts the activity the package manager resolves as the app's launcher and checks what it sets
 * up. It creates a notification channel "Channel1" carrying the app's channel name and description
 * strings, and subscribes to the messaging topic "topic2". Tapping Read then starts MainActivity
 * and finishes the launcher.
 */
package com.caldatra.dating.flirting.chating.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldatra.dating.flirting.chating.tips.activity.LaunchActivity;
import com.caldatra.dating.flirting.chating.tips.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's launcher sets up the channel and the topic, and Read opens the tip list. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherCreatesChannelSubscribesAndReadOpensTheList() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Makes sure the activity under test is the one the manifest marks as launcher, not just
        // any activity that could be built directly.
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();

        // getNotificationChannel returns null for an unknown id, so a missing channel makes the
        // next line throw rather than fail an assertion.
        NotificationChannel channel = context.getSystemService(NotificationManager.class).getNotificationChannel("Channel1");
        assertEquals(context.getString(R.string.channel_name), channel.getName());
        assertEquals(context.getString(R.string.channel_description), channel.getDescription());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("topic2"));

        activity.findViewById(R.id.read).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows the launcher called finish on the click, so it does not stay beneath
        // the list.
        assertTrue(activity.isFinishing());
    }
}
