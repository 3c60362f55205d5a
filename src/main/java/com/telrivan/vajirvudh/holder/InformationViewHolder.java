/*
 * Holds the widgets of one information section row: a thumbnail button, a title and a nested
 * RecyclerView. The nested RecyclerView is set up once here as a horizontal, non-reversed strip,
 * and its adapter is supplied by the code that binds the row.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class InformationViewHolder extends RecyclerView.ViewHolder {
    public ImageButton bt_imgThumb;
    public TextView txtTitle;
    public RecyclerView recyclerView;
    /**
     * imgThumb is not looked up in the constructor, so it stays null unless something assigns it.
     */
    public ImageView imgThumb;
    public InformationViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb = (ImageButton) itemView.findViewById(R.id.bt_imgThumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // This throws NullPointerException when R.id.recyclerView is missing from the row layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Turning nested scrolling off keeps the inner strip from passing its scroll events to an
        // outer scrolling view.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

}
