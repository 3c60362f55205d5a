package com.telrivan.vajirvudh.banner.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.BannerData;
import com.bumptech.glide.Glide;

/**
 * A banner page that is one image. Type 1 shows the item's cover_image_actual, cropped to fill
 * the page (the home banner); type 2 shows cover_image whole (the help pages).
 */
public class ImageHolderView implements Holder<BannerData> {
    private final int type;
    private ImageView imageView;

    public ImageHolderView(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(type == 2 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerData data) {
        Glide.with(context)
                .load(type == 2 ? data.getCover_image() : data.getCover_image_actual())
                .error(R.drawable.ic_banner)
                .placeholder(R.drawable.ic_banner)
                .into(imageView);
    }
}
