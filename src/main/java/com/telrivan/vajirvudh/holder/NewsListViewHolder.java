package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Feed row of news or stations: a title and a "more" link above a horizontal strip.
 */
public class NewsListViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle,txtMore;
    public RecyclerView recyclerView;
    public NewsListViewHolder(View itemView) {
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
