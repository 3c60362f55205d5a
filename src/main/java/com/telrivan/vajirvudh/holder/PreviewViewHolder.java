/*
 * Supplies the page views of a banner carousel for BannerData items through the Holder interface.
 * createView inflates item_preview and keeps its image and progress views in fields. UpdateUI then
 * loads the item's cover image into that image with Glide and hides the progress bar once the
 * bitmap arrives. Each call to createView replaces the stored fields, so each instance serves the
 * page it last created.
 */
package com.telrivan.vajirvudh.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.banner.holder.Holder;
import com.telrivan.vajirvudh.json.BannerData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class PreviewViewHolder implements Holder<BannerData> {
    private ImageView imageView;
    private ProgressBar progressBar;
    @Override
    public void UpdateUI(Context context, int position, BannerData data) {

        // UpdateUI requires createView to have run on this instance first; otherwise imageView is
        // null when the target is built. The URL comes from data.getCover_image_actual().
        Glide.with(context).load(data.getCover_image_actual()).asBitmap().into(new BitmapImageViewTarget(imageView) {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                // The superclass call places the bitmap in the ImageView. The following lines then
                // hide the spinner and set the same bitmap again.
                super.onResourceReady(bitmap, animation);
                // GONE also removes the progress bar from layout space, so the image can take its
                // place. If the load fails this callback does not run and the progress bar stays
                // visible.
                progressBar.setVisibility(View.GONE);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public View createView(Context context) {
        // With a null root, the inflated view gets no parent-based layout params from the root
        // element of item_preview.
        View view = LayoutInflater.from(context).inflate(R.layout.item_preview,null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        return view;
    }
}
