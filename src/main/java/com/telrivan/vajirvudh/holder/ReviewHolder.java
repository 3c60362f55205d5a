/*
 * Keeps the views of one review row, so each bind fills them without searching the row's layout
 * again.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * One review: the reviewer's picture and name, the comment text and the given rating.
 */
public class ReviewHolder extends RecyclerView.ViewHolder {
    public ImageView imgThumb;
    public TextView txtTitle,txtDetailComment;
    public RatingBar ratingBar;
    /**
     * Each view is found once by id inside this row; a missing id leaves its field null, and an id
     * on a view of another type makes the cast throw.
     */
    public ReviewHolder(View itemView) {
        super(itemView);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtDetailComment = (TextView) itemView.findViewById(R.id.txtDetailComment);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
    }
}
