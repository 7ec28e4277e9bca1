/*
 * Start screen: on creation it initialises the Mobile Ads SDK, registers this app's notification
 * channel and subscribes the device to the "topic2" messaging topic. Tapping read opens
 * MainActivity and finishes this screen, so Back from the tip list does not return here.
 */
package com.caldatra.dating.flirting.chating.tips.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.caldatra.dating.flirting.chating.tips.R;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

public class LaunchActivity extends AppCompatActivity {

    private static final String TAG = "LaunchActivity";
    /**
     * Id of the notification channel; a notification must name this same string to be posted on
     * this channel on API 26 and above.
     */
    public static final String CHANNEL_ID = "Channel1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        createNotificationChannel();

        FirebaseMessaging.getInstance().subscribeToTopic("topic2");
    }

    public void onReadClicked(View view){
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // finish() takes this activity off the back stack right after MainActivity is started.
        finish();
    }


    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // This runs on every launch; registering a channel id that already exists does not
            // create a second channel.
            notificationManager.createNotificationChannel(channel);
            Log.d(TAG, "createNotificationChannel: channel created");
        }
    }
}
