package com.telrivan.vajirvudh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.RewardsDetail;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of the image slider in a reward's detail (RewardsDetailAdapter): one page per slide image,
 * each showing the image at its actual size.
 */
public class CustomAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Held by reference; a null list gives no pages.
     */
    private List<RewardsDetail.ResultBean.SlideImage> slideImages;

    public CustomAdapter(Activity activity, List<RewardsDetail.ResultBean.SlideImage> slideImages) {
        this.activity = activity;
        this.slideImages = slideImages;
    }

    @Override
    public int getCount() {
        return slideImages == null ? 0 : slideImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A page is the one-image banner layout; the banner drawable stands in while loading and
        // when the address fails.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_banner, container, false);
        ImageView imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
        Glide.with(activity)
                .load(slideImages.get(position).getCover_image_actual())
                .asBitmap()
                .placeholder(R.drawable.ic_banner)
                .error(R.drawable.ic_banner)
                .into(imgBanner);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
