/*
 * Wraps a row that holds a MaterialBanner and configures that banner once, when the holder is
 * created, rather than each time the row is bound.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.banner.MaterialBanner;
import com.telrivan.vajirvudh.banner.holder.DepthPageTransformer;

public class BannerViewHolder extends RecyclerView.ViewHolder{
    public MaterialBanner materialBanner;
    public BannerViewHolder(View itemView){
        super(itemView);
        materialBanner = (MaterialBanner) itemView.findViewById(R.id.material_banner);
        // Flips whatever match flag the banner has after inflation, so the final value depends on
        // the flag's starting state.
        materialBanner.setMatch(!materialBanner.isMatch());
        // Each holder gets its own new transformer instance.
        materialBanner.setTransformer(new DepthPageTransformer());
    }
}
