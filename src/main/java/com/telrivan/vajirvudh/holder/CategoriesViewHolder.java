package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Category tile with a picture and its name; the caller handles clicks on the whole item view.
 */
public class CategoriesViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgThumb;
    public TextView txtTitle;
    public CategoriesViewHolder(View itemView) {
        super(itemView);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
    }
}
