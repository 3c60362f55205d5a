/*
 * Holds a detail row that lists the copies of a book. The row has a nested vertical RecyclerView
 * plus barcode, status, action and "more" text views. The nested list gets its layout manager
 * here, but nested scrolling and fixed size keep their defaults, unlike the horizontal strip
 * holders.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class DetailCopyBookViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public TextView txtBarcode,txtStatus,txtAction,txtMore;
    public DetailCopyBookViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // This throws NullPointerException if R.id.recyclerView is missing, since it is
        // dereferenced right away.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), OrientationHelper.VERTICAL, false));

        // These four TextViews are only looked up here, so a missing id leaves a null field rather
        // than failing now.
        txtBarcode = (TextView) itemView.findViewById(R.id.txtBarcode);
        txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
        txtAction = (TextView) itemView.findViewById(R.id.txtAction);
        txtMore = (TextView) itemView.findViewById(R.id.txtMore);
    }
}
