package com.telrivan.vajirvudh.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows images from URLs in ImageViews. Glide fetches and decodes them off the UI thread and keeps
 * them in its memory and disk caches, so a row shown again is not downloaded again.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Replaces whatever the view showed (a recycled row's earlier image too) with the image at url.
     */
    public void DisplayImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
