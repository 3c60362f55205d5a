/*
 * Keeps the single heading view of a section row, so binding only sets its text.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Section heading row holding a single title text.
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    /**
     * Without a txtTitle id in the inflated layout the field stays null, and setting text on it
     * throws.
     */
    public TitleViewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
    }
}
