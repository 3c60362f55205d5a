/*
 * Caches the banner ImageView found in one RecyclerView row, so an adapter can set the row's
 * picture without searching the view tree again on every bind.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class BannerImageHolder extends RecyclerView.ViewHolder {
    public ImageView bannerImage;
    public BannerImageHolder(View itemView){
        super(itemView);
        bannerImage = (ImageView) itemView.findViewById(R.id.banner_image);
    }
}
