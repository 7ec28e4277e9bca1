/*
 * Handles incoming push messages. A data message with a "tipId" entry starts a one-time Realtime
 * Database read of tips/<id>. The tip's title and description, plus download URLs built from its
 * image and file names, are saved to private shared preferences, and then a notification is
 * posted. Tapping it opens NotificationReadActivity in a fresh task; the intent carries no tip
 * data, so the tip reaches that screen only through the preferences just written. The editor is a
 * field set in onMessageReceived and used later in the asynchronous database callback.
 */
package com.caldatra.dating.flirting.chating.tips.utility;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.caldatra.dating.flirting.chating.tips.R;
import com.caldatra.dating.flirting.chating.tips.activity.LaunchActivity;
import com.caldatra.dating.flirting.chating.tips.activity.NotificationReadActivity;
import com.caldatra.dating.flirting.chating.tips.model.Constants;
import com.caldatra.dating.flirting.chating.tips.model.Tip;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    SharedPreferences sharedPreferences;
    /**
     * Replaced on every message; the database callback writes through whichever editor the field
     * holds when it fires.
     */
    SharedPreferences.Editor editor;

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private String tipId;

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived : received some notification message");

        // The package name plus the PREF_FILE_NAME suffix names the preferences file that holds
        // the latest tip.
        sharedPreferences = getSharedPreferences(getPackageName() + Constants.PREF_FILE_NAME, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Map<String, String> data = remoteMessage.getData();
        tipId = data.get("tipId");

        // A push without a tip id, such as a notification-only one, has no tip to load.
        if (tipId != null) {
            getTipDetails(tipId);
        }
    }

    private void getTipDetails(String tipId) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        Query dataQuery = mDatabase.child("tips").child(tipId);
        Log.d(TAG, "getTipDetails: ");

        // Reads the node once rather than staying subscribed, so later edits to the tip do not
        // trigger another notification.
        dataQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Tip tip = dataSnapshot.getValue(Tip.class);
                // A tip id with no node in the database gives no tip to store or notify.
                if (tip == null) {
                    return;
                }
                Log.d(TAG, "tip = " + tip.toString());
                editor.putString(Constants.KEY_TIP_TITLE, tip.getTitle());
                editor.putString(Constants.KEY_TIP_DESCRIPTION, tip.getDescription());
                editor.putString(Constants.KEY_TIP_IMAGE, createTipImageURL(tip.getImage()));
                editor.putString(Constants.KEY_TIP_FILE, createTipImageURL(tip.getFile()));
                // apply updates the in-memory preferences at once and writes the file in the
                // background, so the notification can follow straight away with all four values
                // visible.
                editor.apply();
                sendNotification(tip);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            // Builds a storage download URL by placing the name between a fixed bucket prefix and
            // a media-download query; for a name x.png the result is prefix + "x.png" + query.
            // Used for both the image and the HTML file.
            public String createTipImageURL(String fileName) {
                String baseUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/";
                String query = "?alt=media&token=YOUR_DOWNLOAD_TOKEN";
                return baseUrl + fileName + query;
            }
        });
    }

    private void sendNotification(Tip tip) {
        // The tip id must be a decimal integer string, since it doubles as the notification id; a
        // second push for the same tip replaces the earlier notification rather than adding one.
        int notificationId = Integer.parseInt(tip.getId());

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, LaunchActivity.CHANNEL_ID);

        Intent intent = new Intent(this, NotificationReadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every tip notification share one
        // PendingIntent. Since the intent has no extras, each one opens the same screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotificationBuilder.setSmallIcon(R.mipmap.app_icon)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(tip.getTitle()))
                .setContentText(tip.getTitle())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.notify(notificationId, mNotificationBuilder.build());
        }
    }
}
