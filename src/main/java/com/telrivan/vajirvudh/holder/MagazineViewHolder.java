/*
 * Holds the widgets of one magazine section row: a thumbnail button, a title and a nested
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

public class MagazineViewHolder  extends RecyclerView.ViewHolder {
    public ImageButton bt_imgThumb;
    public TextView txtTitle;
    public RecyclerView recyclerView;
    public MagazineViewHolder(View itemView) {
        super(itemView);
        bt_imgThumb = (ImageButton) itemView.findViewById(R.id.bt_imgThumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // This is the only dereference in the constructor, so a missing R.id.recyclerView throws
        // here.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off so the horizontal strip does not report scrolling to an
        // enclosing scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
        // A fixed size lets RecyclerView avoid a full relayout of itself when items are inserted,
        // removed or changed.
        recyclerView.setHasFixedSize(true);
    }
}
