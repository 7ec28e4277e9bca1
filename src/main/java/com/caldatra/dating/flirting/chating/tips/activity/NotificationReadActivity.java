/*
 * Displays a single tip whose title, description, image URL and text-file URL are read from a
 * private SharedPreferences file. onCreate shows the title and description, loads the image with
 * Glide, then starts an AsyncTask that downloads the text file line by line off the main thread.
 * onPostExecute hides the spinner and renders the collected text as HTML. Pressing Back also
 * starts MainActivity after the default back handling.
 */
package com.caldatra.dating.flirting.chating.tips.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldatra.dating.flirting.chating.tips.GlideApp;
import com.caldatra.dating.flirting.chating.tips.R;
import com.caldatra.dating.flirting.chating.tips.model.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class NotificationReadActivity extends AppCompatActivity{
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private String titleText;
    private String descriptionText;
    private String imageURL;
    private String fileName;

    private Toolbar toolbar;
    private TextView title;
    private TextView description;
    private TextView content;
    private ImageView imgView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_read);
        // The file name is the package name plus a suffix from Constants; any code writing the tip
        // must use the same name to be read here.
        sharedPreferences = getSharedPreferences(getPackageName() + Constants.PREF_FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Only the title has a readable default; the description, image and file fall back to
        // empty strings.
        titleText = sharedPreferences.getString(Constants.KEY_TIP_TITLE, "Error loading Tip.PLease try again later.");
        descriptionText = sharedPreferences.getString(Constants.KEY_TIP_DESCRIPTION, "");
        imageURL = sharedPreferences.getString(Constants.KEY_TIP_IMAGE, "");
        fileName = sharedPreferences.getString(Constants.KEY_TIP_FILE,"");

        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        content = findViewById(R.id.text);
        imgView = findViewById(R.id.toolbar_image);
        progressBar = findViewById(R.id.progressBar);
        // show loader
        progressBar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitle("");
        title.setText(titleText);
        description.setText(descriptionText);
        GlideApp.with(this).load(imageURL).into(imgView);

        // Download the tip's text file and show it as HTML
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {

            String data = "";
            // The downloaded text is kept in this field rather than returned, and onPostExecute
            // reads it on the UI thread after doInBackground has finished.
            StringBuffer sbuffer = new StringBuffer();
            @Override
            protected String doInBackground(String[] params) {

                try {
                    // fileName must be an absolute URL; an empty or malformed value throws
                    // MalformedURLException, which the IOException catch below handles, leaving
                    // the buffer and the shown text empty.
                    URL url = new URL(fileName);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                        Log.d("TipReader","request sent");
                        // The newline put back after each line is only whitespace once parsed as
                        // HTML, so visible line breaks must come from tags inside the file.
                        while ((data = reader.readLine()) != null) {
                            sbuffer.append(data + "\n");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The return value is unused; the text reaches onPostExecute through sbuffer.
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                // INVISIBLE hides the spinner but keeps its space in the layout.
                progressBar.setVisibility(View.INVISIBLE);
                content.setText(fromHtml(String.valueOf(sbuffer)));
            }
        };

        // The argument is ignored; doInBackground reads the fileName field instead.
        asyncTask.execute("");

    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // API 24 and above take the flag overload; older versions only have the single-argument
        // form, which the annotation above covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and MainActivity is then started so the tip
        // list comes up next.
        super.onBackPressed();
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
    }

}
