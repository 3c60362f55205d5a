package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Feed releases row: a title and a "more" link above a horizontal strip of covers.
 */
public class FeedReleasesViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle,txtMore;
    public RecyclerView recyclerView;
    public FeedReleasesViewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtMore = (TextView) itemView.findViewById(R.id.txtMore);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // The adapter only sets the inner adapter on bind, so the strip's layout is fixed here:
        // horizontal, in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Vertical scrolling stays with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }
}
