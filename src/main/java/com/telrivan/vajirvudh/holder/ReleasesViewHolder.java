package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * New releases row: a title above a horizontal strip of covers.
 */
public class ReleasesViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public RecyclerView recyclerView;
    public ReleasesViewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // The adapter only sets the inner adapter on bind, so the strip's layout is fixed here:
        // horizontal, in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Vertical scrolling stays with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }
}
