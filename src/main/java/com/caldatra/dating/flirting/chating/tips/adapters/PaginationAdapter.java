/*
 * Keeps the loaded tips in one list, plus a placeholder Tip at the end while the footer is on. The
 * footer flag decides whether the last position is drawn as the progress row. Pages arrive through
 * addAll, and each change notifies the exact range inserted or removed. removeLoadingFooter has to
 * come before addAll: addAll appends after the placeholder, and getItemViewType checks only the
 * last position. Rows bind a tip's title and image through RowViewHolder, and a tap opens a
 * ReadFragment over the activity's content.
 */
package com.caldatra.dating.flirting.chating.tips.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatra.dating.flirting.chating.tips.GlideApp;
import com.caldatra.dating.flirting.chating.tips.R;
import com.caldatra.dating.flirting.chating.tips.fragments.ReadFragment;
import com.caldatra.dating.flirting.chating.tips.model.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * The tip list, with a loading footer row at its end while more pages may follow. Tapping a tip
 * shows it in a {@link ReadFragment} on the back stack.
 */
public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private final Context context;
    private final List<Tip> tips = new ArrayList<>();
    /**
     * True exactly while the last element of tips is the placeholder added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;

    public PaginationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == LOADING) {
            // The footer holder is an anonymous subclass only because ViewHolder is abstract; it
            // keeps no views, so nothing is bound to it.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_progress, parent, false)) {
            };
        }
        return new RowViewHolder(inflater.inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows return here, so the placeholder Tip, whose fields are all null, is never
        // bound.
        if (getItemViewType(position) == LOADING) {
            return;
        }
        final Tip tip = tips.get(position);
        RowViewHolder row = (RowViewHolder) holder;
        row.bind(tip.getTitle(), tip.getImage());
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured tip goes to the fragment. The transaction replaces whatever fills
                // the activity's content view and is added to the back stack, so Back returns to
                // the list.
                ReadFragment readFragment = new ReadFragment();
                readFragment.setDetail(tip);
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, readFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 tips and a footer, tips holds 6 entries, so only position 5 is LOADING; once the
        // flag is false, every position is ITEM.
        return position == tips.size() - 1 && isLoadingAdded ? LOADING : ITEM;
    }

    public void addAll(List<Tip> newTips) {
        int start = tips.size();
        tips.addAll(newTips);
        // Notifies from the old size: 6 existing entries plus 5 new ones insert positions 6 to 10.
        notifyItemRangeInserted(start, newTips.size());
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        tips.add(new Tip());
        notifyItemInserted(tips.size() - 1);
    }

    public void removeLoadingFooter() {
        if (!isLoadingAdded) {
            // Returning early keeps a second call from removing a real tip.
            return;
        }
        isLoadingAdded = false;
        tips.remove(tips.size() - 1);
        // After the removal the size has dropped by one, so tips.size() is the index the
        // placeholder had.
        notifyItemRemoved(tips.size());
    }

    /**
     * A row with an image and a title; the category list uses it too.
     */
    static class RowViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;

        RowViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.row_image);
            title = itemView.findViewById(R.id.row_title);
        }

        void bind(String text, String imageURL) {
            title.setText(text);
            // The cast needs the row to be inflated with an activity context;
            // CategoryRecyclerAdapter's rows also bind through here.
            GlideApp.with((AppCompatActivity) itemView.getContext()).load(imageURL).into(image);
        }
    }
}
