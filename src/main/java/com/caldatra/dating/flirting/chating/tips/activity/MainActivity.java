/*
 * Shows tips from the Firebase "tips" node newest first, five at a time, under a banner ad, with a
 * menu for the privacy policy and categories. loadFirstPage reads the last five tips, records the
 * id of the oldest, reverses them so the newest is on top and appends them, adding a loading
 * footer when a full page came back. When the PaginationScrollListener subclass calls
 * loadMoreItems, isLoading is set and loadNextPage queries the tips ending one key below that
 * oldest id, then removes the footer, appends and clears isLoading. isLoading and isLastPage are
 * the state the listener reads to decide whether to ask for another page.
 */
package com.caldatra.dating.flirting.chating.tips.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.caldatra.dating.flirting.chating.tips.R;
import com.caldatra.dating.flirting.chating.tips.adapters.PaginationAdapter;
import com.caldatra.dating.flirting.chating.tips.model.Tip;
import com.caldatra.dating.flirting.chating.tips.utility.PaginationScrollListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    RecyclerView rv;
    ProgressBar progressBar;
    /**
     * Page size, also compared with the number of children returned to judge whether older tips
     * may remain.
     */
    private static final int NUMBER_OF_RECORDS_PER_PAGE = 5;
    /**
     * True from loadMoreItems until loadNextPage's result arrives; the scroll listener reads it
     * through isLoading() to avoid overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Once set it is never cleared, so no further page is requested for the life of this activity.
     */
    private boolean isLastPage = false;
    /**
     * Numeric id of the oldest tip shown so far; the next page ends at the key one below it.
     */
    private int lastTipId;
    Toolbar toolbar;
    private AdView mAdView;

    PaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpToolbar();

        rv = findViewById(R.id.main_recycler);
        progressBar = findViewById(R.id.main_progress);
        mAdView = findViewById(R.id.main_banner_ad);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        adapter = new PaginationAdapter(this);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        loadFirstPage();
    }


    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(this.getString(R.string.app_name));
        toolbar.setTitleMarginStart(72);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.notification_icon);
    }


    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage: ");
        final List<Tip> tipList = new ArrayList<>();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference().child("tips");
        Query query = myRef.limitToLast(NUMBER_OF_RECORDS_PER_PAGE);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Counted before the loop so a short page can be told apart from a full one.
                long numberOfRecordsFound = dataSnapshot.getChildrenCount();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Tip tip = ds.getValue(Tip.class);
                    tip.setImage(createTipImageURL(tip.getImage()));
                    // The text file name is turned into a download URL the same way as the image.
                    tip.setFile(createTipImageURL(tip.getFile()));
                    Log.d("Firebase", "tip = " + tip.toString());
                    tipList.add(tip);
                }
                // With no tips there is nothing to page through: hide the spinner, mark the last
                // page and add no footer.
                if (tipList.isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    isLastPage = true;
                    return;
                }
                // The oldest tip of this page comes first; remember it for the next page
                lastTipId = Integer.parseInt(tipList.get(0).getId());

                // Reversing after the oldest id is taken puts the newest tip at the top of the
                // screen.
                Collections.reverse(tipList);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(tipList);
                // A full page of five means older tips may exist, so the footer is shown; fewer
                // means the start of the node was reached.
                if (numberOfRecordsFound == NUMBER_OF_RECORDS_PER_PAGE) {
                    adapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            public String createTipImageURL(String fileName) {
                return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + fileName + "?alt=media&token=YOUR_DOWNLOAD_TOKEN";
            }
        });
    }

    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: ");
        // Get the tips older than the last one shown
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        // Tip ids must be decimal integer strings, since Integer.parseInt throws otherwise.
        // Example: with keys 1..12 the first page shows 8..12 and sets lastTipId to 8, so this
        // query ends at "7" and takes the last five keys, 3..7.
        String endNodeKey = String.valueOf(lastTipId - 1);
        // orderByKey sorts keys that parse as integers numerically, so endAt with limitToLast
        // yields the five keys just below the oldest one shown.
        Query query = myRef.child("tips").orderByKey().endAt(endNodeKey).limitToLast(NUMBER_OF_RECORDS_PER_PAGE);
        final List<Tip> tipList = new ArrayList<>();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long numberOfRecordsFound = dataSnapshot.getChildrenCount();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Tip tip = ds.getValue(Tip.class);
                    tip.setImage(createTipImageURL(tip.getImage()));
                    tip.setFile(createTipImageURL(tip.getFile()));
                    Log.d("Firebase", "tip = " + tip.toString());
                    tipList.add(tip);
                }
                // An empty result ends paging: the footer goes away and isLoading is cleared so
                // the listener's state stays consistent.
                if (tipList.isEmpty()) {
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    isLastPage = true;
                    return;
                }
                lastTipId = Integer.parseInt(tipList.get(0).getId());

                // The footer is removed before new tips are appended so it can only ever sit at
                // the end of the list.
                adapter.removeLoadingFooter();
                isLoading = false;

                Collections.reverse(tipList);
                adapter.addAll(tipList);

                if (numberOfRecordsFound == NUMBER_OF_RECORDS_PER_PAGE) {
                    // Id 1 is treated as the oldest possible tip: a full page ending at 1, such as
                    // keys 1..5, gets no footer even though its size matches.
                    if (lastTipId != 1) {
                        adapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                } else {
                    isLastPage = true;
                }
                // This also ends paging when a short page reaches id 1.
                if (lastTipId == 1) isLastPage = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            public String createTipImageURL(String fileName) {
                return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + fileName + "?alt=media&token=YOUR_DOWNLOAD_TOKEN";
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==R.id.privacy_policy){
            // The privacy policy opens in whatever app handles ACTION_VIEW for a web address.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/privacy-policy"));
            startActivity(myIntent);

            return true;
        }
        if(id==R.id.category){
            startActivity(new Intent(this, CategoryActivity.class));
            return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
