/*
 * Shows one tip on a full screen. The host passes a Tip to setDetail, which stores it in the
 * fragment arguments. onViewCreated reads it back to fill the title, description and header image,
 * loads a banner ad, and starts a background download of the tip's HTML file. The progress bar
 * stays visible until that download finishes, when the text is parsed by fromHtml into the content
 * view. The host activity must be an AppCompatActivity, because the fragment installs its own
 * toolbar as the action bar.
 */
package com.caldatra.dating.flirting.chating.tips.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldatra.dating.flirting.chating.tips.GlideApp;
import com.caldatra.dating.flirting.chating.tips.R;
import com.caldatra.dating.flirting.chating.tips.model.Tip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class ReadFragment extends Fragment {

    private final static String TAG = "ReadFragment";

    Tip mTip;

    private Toolbar toolbar;
    private TextView title,
            description, content;

    private ImageView imgView;

    private AdView mAdView;

    private ProgressBar progressBar;

    Context context;

    public ReadFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers the fragment for options-menu callbacks, so it can take part in the action bar
        // it installs below.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_read, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        content = view.findViewById(R.id.text);
        imgView = view.findViewById(R.id.toolbar_image);
        progressBar = view.findViewById(R.id.progressBar);

        mAdView = view.findViewById(R.id.adViewFragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A default request with no targeting; the ad loads on its own and has no effect on the
        // tip content.
        mAdView.loadAd(adRequest);

        progressBar.setVisibility(View.VISIBLE);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Cleared after the toolbar is installed so the action bar shows no title over the header
        // image; the tip title has its own view instead.
        toolbar.setTitle("");

        // setDetail must have been called before the fragment is added; its arguments keep the tip
        // when the system recreates the fragment. mTip is read here and again on the background thread.
        mTip = (Tip) getArguments().getSerializable("tip");
        title.setText(mTip.getTitle());
        description.setText(mTip.getDescription());
        GlideApp.with(this).load(mTip.getImage()).into(imgView);

        // Downloads the tip's HTML file and shows it once loaded
        new AsyncTask<String, Void, String>() {
            // Both fields belong to the task object. doInBackground fills sbuffer on the worker
            // thread and onPostExecute reads it on the main thread, which is why the task's own
            // return value can stay null.
            String data = "";
            StringBuffer sbuffer = new StringBuffer();

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL(mTip.getFile());
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                        Log.d("TipReader", "request sent");
                        while ((data = reader.readLine()) != null) {

                            // Each line gets its newline back, but HTML parsing treats it as plain
                            // whitespace, so visible line breaks come only from the markup.
                            sbuffer.append(data + "\n");
                        }
                    }

                } catch (IOException e) {
                    // A malformed URL or a failed read still lets the task complete, and the
                    // content view shows whatever lines were read, possibly none.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                progressBar.setVisibility(View.INVISIBLE);
                content.setText(fromHtml(String.valueOf(sbuffer)));
            }
        }.execute("");
    }

    /**
     * Must be called before the fragment is added.
     */
    public void setDetail(Tip tip) {
        // Sets the field at once so it is filled even before the view exists; onViewCreated
        // reloads it from the arguments.
        mTip = tip;
        Bundle arguments = new Bundle();
        arguments.putSerializable("tip", tip);
        setArguments(arguments);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // API 24 and above need a mode flag; legacy mode gives the same block spacing as the
        // one-argument call used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
