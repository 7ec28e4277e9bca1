/*
 * Shows a list of Category rows using PaginationAdapter's row holder and the same item_row layout.
 * Each bind puts the category name in the title and hands the image string to Glide. The list is
 * held by reference, so changes its owner makes show only after the owner notifies the adapter.
 */
package com.caldatra.dating.flirting.chating.tips.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caldatra.dating.flirting.chating.tips.R;
import com.caldatra.dating.flirting.chating.tips.model.Category;

import java.util.List;

/**
 * Lists the categories, each with its name and image; the list is filled by its owner, which then
 * calls notifyDataSetChanged().
 */
public class CategoryRecyclerAdapter extends RecyclerView.Adapter<PaginationAdapter.RowViewHolder> {

    private final Context context;
    /**
     * The owner's own list, not a copy; it is read on every count and every bind.
     */
    private final List<Category> categories;

    public CategoryRecyclerAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public PaginationAdapter.RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaginationAdapter.RowViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PaginationAdapter.RowViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.bind(category.getCategory_name(), category.getCategory_image());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
