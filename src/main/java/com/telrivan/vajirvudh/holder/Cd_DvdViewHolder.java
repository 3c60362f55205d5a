/*
 * Holds the widgets of one CD/DVD section row: a thumbnail button, a title and a nested
 * RecyclerView. The nested RecyclerView is set up once here to scroll horizontally, and its
 * adapter is attached by whatever binds the row.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class Cd_DvdViewHolder extends RecyclerView.ViewHolder {
    public ImageButton bt_imgThumb;
    public TextView txtTitle;
    public RecyclerView recyclerView;
    public Cd_DvdViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb = (ImageButton) itemView.findViewById(R.id.bt_imgThumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // This throws NullPointerException if the inflated layout has no R.id.recyclerView,
        // because findViewById then returns null.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Disabling nested scrolling keeps the horizontal strip from dispatching nested scroll
        // events to a scrolling ancestor.
        recyclerView.setNestedScrollingEnabled(false);
        // This promises RecyclerView that adapter content changes do not alter its own size, so it
        // can avoid requesting a full layout pass.
        recyclerView.setHasFixedSize(true);
    }
}
