/*
 * Keeps the three input views of the review form, the rating bar, the comment box and the submit
 * button, so they can be read and wired without fresh lookups.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Review form: a rating to give, a comment box and the submit button.
 */
public class WriteCommentTabViewHolder extends RecyclerView.ViewHolder {
    public RatingBar ratingBar_vote;
    public EditText editext_comment;
    public Button btnSummit;
    /**
     * These views belong to this row; a recycled holder keeps whatever rating and text were left
     * in them unless binding resets them.
     */
    public WriteCommentTabViewHolder(View itemView) {
        super(itemView);
        ratingBar_vote = (RatingBar) itemView.findViewById(R.id.ratingBar_vote);
        editext_comment = (EditText) itemView.findViewById(R.id.editext_comment);
        btnSummit = (Button) itemView.findViewById(R.id.btnSummit);
    }
}
