package com.telrivan.vajirvudh.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Podcast categories row: a horizontal strip of category names.
 */
public class CategoriesPodcastViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerViewCategories;
    public CategoriesPodcastViewHolder(View itemView) {
        super(itemView);
        recyclerViewCategories = (RecyclerView) itemView.findViewById(R.id.recyclerViewCategories);
        // Horizontal strip in adapter order; vertical scrolling stays with the outer list.
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCategories.setNestedScrollingEnabled(false);
        recyclerViewCategories.setHasFixedSize(true);
    }
}
