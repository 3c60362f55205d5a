/*
 * Holds the widgets of one e-book section row: a thumbnail button, a title and a nested
 * RecyclerView. The nested RecyclerView is set up once here as a horizontal strip, and its adapter
 * is attached by the code that binds the row.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class EbookViewHolder  extends RecyclerView.ViewHolder{
    public ImageButton bt_imgThumb;
    public TextView txtTitle;
    public RecyclerView recyclerView;
    public EbookViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb = (ImageButton) itemView.findViewById(R.id.bt_imgThumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // This throws NullPointerException if R.id.recyclerView is not in the inflated row.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is switched off so the strip does not feed scroll events to an
        // enclosing scrolling view.
        recyclerView.setNestedScrollingEnabled(false);
        // Fixed size tells RecyclerView that item changes never resize it, which saves a layout
        // request on each change.
        recyclerView.setHasFixedSize(true);
    }
}
