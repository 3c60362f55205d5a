/*
 * Caches the title, author and detail TextViews and the image view of a detail row. No view is
 * dereferenced, so a missing id only leaves a null field for the binding code to handle.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class DetailViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle,txtAuthor,txtDetail;
    public ImageView imgShow;

    public DetailViewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtAuthor = (TextView) itemView.findViewById(R.id.txtAuthor);
        txtDetail = (TextView) itemView.findViewById(R.id.txtDetail);
        imgShow = (ImageView) itemView.findViewById(R.id.imgShow);
    }
}
