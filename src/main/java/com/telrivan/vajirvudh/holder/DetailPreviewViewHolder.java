package com.telrivan.vajirvudh.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Detail row showing the preview page thumbnails in a horizontal strip.
 */
public class DetailPreviewViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public DetailPreviewViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // Pages run left to right in page order, as in the preview screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
    }
}
