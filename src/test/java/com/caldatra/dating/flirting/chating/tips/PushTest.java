/*
 * Drives MyFirebaseMessagingService with messaging intents carrying a "tipId" extra, then checks
 * what it leaves behind. For a found tip that is the tip's fields in shared preferences and a
 * notification on "Channel1" whose content intent opens NotificationReadActivity. That activity
 * shows the stored tip, loads its file, and on Back starts MainActivity; with nothing stored it
 * shows an error title. push is the shared setup. Idling the main looper after the service command
 * lets the database lookup finish before the notification is read.
 */
package com.caldatra.dating.flirting.chating.tips;

import static com.caldatra.dating.flirting.chating.tips.Fixtures.glideModel;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.storageURL;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.tipsExport;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.useDatabase;
import static com.caldatra.dating.flirting.chating.tips.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.dating.flirting.chating.tips.activity.MainActivity;
import com.caldatra.dating.flirting.chating.tips.activity.NotificationReadActivity;
import com.caldatra.dating.flirting.chating.tips.model.Constants;
import com.caldatra.dating.flirting.chating.tips.utility.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push stores a tip and posts a notification, which opens the tip's read screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Delivers a push for tip 7 to the service the manifest registers, and returns its notification. */
    private Notification push() throws Exception {
        useDatabase(tipsExport(7));
        // The action and package make the intent resolve like a real delivery. The assertion that
        // follows checks that the manifest routes it to MyFirebaseMessagingService, and "tipId" is
        // the data key the service is given.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()).putExtra("tipId", "7");
        assertEquals(MyFirebaseMessagingService.class.getName(),
                context.getPackageManager().resolveService(push, 0).serviceInfo.name);
        // create and then startCommand hand over the intent the way a started service receives it,
        // with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is looked up under id 7, the id of the pushed tip.
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(7);
    }

    @Test
    public void pushStoresTheTipAndPostsItsNotification() throws Exception {
        Notification notification = push();

        // The preferences file is named by the package name followed by Constants.PREF_FILE_NAME.
        // The image and file entries hold full storage URLs built from the export's names, not the
        // bare names.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + Constants.PREF_FILE_NAME, Context.MODE_PRIVATE);
        assertEquals("Tip 7", prefs.getString(Constants.KEY_TIP_TITLE, null));
        assertEquals("About tip 7", prefs.getString(Constants.KEY_TIP_DESCRIPTION, null));
        assertEquals(storageURL("tip_7.png"), prefs.getString(Constants.KEY_TIP_IMAGE, null));
        assertEquals(storageURL("tip_7.html"), prefs.getString(Constants.KEY_TIP_FILE, null));
        assertEquals("Channel1", notification.getChannelId());
        assertEquals("Tip 7", shadowOf(notification).getContentText());
        // The content intent is checked by the component it would start, read from the intent
        // saved inside the PendingIntent.
        assertEquals(NotificationReadActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushWithoutATipIdOrForAMissingTipPostsNothing() throws Exception {
        useDatabase(tipsExport(7));
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Two cases share one seven-tip export: no tipId at all, and tipId "8", which the export
        // lacks. Neither may post anything, so the manager's count stays 0.
        for (Intent intent : new Intent[] {push, new Intent(push).putExtra("tipId", "8")}) {
            Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void notificationOpensTheStoredTip() throws Exception {
        // Served before the push, so the read screen's load of the stored file URL gets this HTML.
        Fixtures.serveFile("tip_7.html", "<h1>Listen</h1><p>Ask about her day.</p>");
        // The activity is built from the very intent the notification would send.
        Intent intent = shadowOf(push().contentIntent).getSavedIntent();

        final NotificationReadActivity activity = Robolectric.buildActivity(NotificationReadActivity.class, intent).setup().get();

        assertEquals("Tip 7", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("About tip 7", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        assertEquals(storageURL("tip_7.png"), glideModel((ImageView) activity.findViewById(R.id.toolbar_image)));
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
        // The h1 and the p render as two blocks with a blank line between them, hence "\n\n" once
        // the ends are trimmed.
        assertEquals("Listen\n\nAsk about her day.", ((TextView) activity.findViewById(R.id.text)).getText().toString().trim());

        activity.onBackPressed();
        // Back from this screen has to start MainActivity, which is checked through the next
        // started activity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingStoredShowsTheErrorTitle() {
        // commit, unlike apply, writes the cleared preferences before returning, so the activity
        // built next finds nothing stored.
        context.getSharedPreferences(context.getPackageName() + Constants.PREF_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();

        NotificationReadActivity activity = Robolectric.buildActivity(NotificationReadActivity.class).setup().get();

        // The expected title is the exact text the activity shows, its spacing and capitals
        // included.
        assertEquals("Error loading Tip.PLease try again later.", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
