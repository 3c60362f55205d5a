package com.telrivan.vajirvudh.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Featured stations row: a horizontal strip of station cards.
 */
public class ReleasesStationsViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public ReleasesStationsViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // Horizontal strip in adapter order; vertical scrolling stays with the outer list.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }
}
