/*
 * Lists stations from a list of string maps, with each row showing the HTML-formatted station_name
 * and the image at cover_image_url. Taps pass the position and the whole list to a listener. Each
 * map is read by key, so it needs these two keys for a row to show text and an image.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchStationsApapter extends RecyclerView.Adapter<SearchStationsApapter.ViewHolder> {

    /**
     * The constructor replaces this list with its argument, and getItemCount calls size on it, so
     * the list passed in must not be null.
     */
    ArrayList<HashMap<String, String>> mPosts = new ArrayList<>();
    public Context mContext;
    private OnItemClickListener onItemClickListener;

    public SearchStationsApapter(Context context, ArrayList<HashMap<String, String>> posts) {
        mContext = context;
        mPosts = posts;

    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new font is created from the assets on every bind.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(typeface);
        holder.txtTitle.setText(Html.fromHtml(mPosts.get(position).get("station_name")));
        // Memory and disk caching are both turned off, so each bind fetches the image again, and a
        // changed image at the same URL appears. ic_episodes is shown when loading fails.
        Glide.with(mContext)
                .load(mPosts.get(position).get("cover_image_url"))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_episodes)
                .into(holder.imgThumb);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context and attaches the layout parameters of the parent
        // without adding the view to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_stations, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView imgThumb;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position exactly as getAdapterPosition reports it,
                    // together with the whole list.
                    if (onItemClickListener != null) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, ArrayList<HashMap<String, String>> posts);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
