/*
 * Holds the widgets of one book section row: a thumbnail button, a title and a nested
 * RecyclerView. The nested RecyclerView is set up here as a horizontal, non-reversed strip, and
 * attaching its adapter is left to the code that binds the row.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class BookViewHolder extends RecyclerView.ViewHolder {
    public ImageButton bt_imgThumb;
    public TextView txtTitle;
    public RecyclerView recyclerView;
    public BookViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb = (ImageButton) itemView.findViewById(R.id.bt_imgThumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // R.id.recyclerView must exist in the row layout; otherwise findViewById returns null and
        // this call throws NullPointerException.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With nested scrolling off, the inner strip does not pass its scroll events up to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // A fixed size lets RecyclerView skip re-measuring itself when the items in its adapter
        // change.
        recyclerView.setHasFixedSize(true);
    }
}
