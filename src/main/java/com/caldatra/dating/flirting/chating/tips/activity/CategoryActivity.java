/*
 * Shows a vertical list of categories read once from the "category" node of the Firebase Realtime
 * Database. onCreate sets up the toolbar, creates an empty list, hands that same list object to
 * the adapter and then starts the read. The listener later fills the shared list, turns each
 * category's image name into a Firebase Storage download URL and tells the adapter to redraw, so
 * the list stays empty until the read completes.
 */
package com.caldatra.dating.flirting.chating.tips.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.caldatra.dating.flirting.chating.tips.R;
import com.caldatra.dating.flirting.chating.tips.adapters.CategoryRecyclerAdapter;
import com.caldatra.dating.flirting.chating.tips.model.Category;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity {
    /**
     * The adapter holds this same list by reference and the Firebase listener appends to it, so
     * replacing it after onCreate would leave the adapter showing the old list.
     */
    private List<Category> categoryList;
    private RecyclerView recyclerView;
    private CategoryRecyclerAdapter adapter;
    private Toolbar toolbar;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setUpToolbar();
        categoryList = new ArrayList<>();
        recyclerView = findViewById(R.id.categoryRecyclerView);
        adapter = new CategoryRecyclerAdapter(this, categoryList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getCategories();
    }

    private void setUpToolbar(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Category");
        setSupportActionBar(toolbar);
        // The action bar exists here because setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getCategories(){
        // Read all categories once, ordered by key
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference().child("category");

        // Children arrive sorted by key, and the loop keeps that order in the list.
        Query query = myRef.orderByKey();

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot ds: dataSnapshot.getChildren()){
                    Category category = ds.getValue(Category.class);
                    // The stored image field is only an object name; it is replaced in place by a
                    // full download URL before the category is added.
                    category.setCategory_image(createCategoryImageURL(category.getCategory_image()));
                    Log.d("Firebase","category = "+category.toString());
                    categoryList.add(category);
                }
                // A single notify after the loop binds every new row at once instead of one change
                // event per category.
                adapter.notifyDataSetChanged();
            }

            // The name is concatenated as is, without URL encoding, between the storage object
            // path and the download query parameters.
            public String createCategoryImageURL(String imgString){
                return "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/"+imgString+"?alt=media&token=YOUR_DOWNLOAD_TOKEN";
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
}
