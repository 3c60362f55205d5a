package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Detail row with the item's average rating, the review count, and the share and write-review
 * icons.
 */
public class WriteCommentDownloadViewHolder extends RecyclerView.ViewHolder {
    public RatingBar ratingBar;
    public TextView txt_rating;
    public ImageView imgShare,imgComment;
    public WriteCommentDownloadViewHolder(View itemView) {
        super(itemView);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        // Shows the review count as "(n)" once the review list has loaded.
        txt_rating = (TextView) itemView.findViewById(R.id.txt_rating);
        imgShare = (ImageView) itemView.findViewById(R.id.imgShare);
        imgComment = (ImageView) itemView.findViewById(R.id.imgComment);
    }
}
