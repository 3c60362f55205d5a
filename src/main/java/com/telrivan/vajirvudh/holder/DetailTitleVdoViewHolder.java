/*
 * Caches the single thumbnail ImageView of a video title detail row, so the binding code can load
 * an image into it directly.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class DetailTitleVdoViewHolder extends RecyclerView.ViewHolder{
    public ImageView imgThumb;
    public DetailTitleVdoViewHolder(View itemView) {
        super(itemView);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
    }
}
