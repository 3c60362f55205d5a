/*
 * Shows an episode list built from string maps. Each row renders the map's "title" value as HTML
 * in the app_font_trirong typeface. The "cover_image_url" value is loaded through Glide with
 * memory and disk caching turned off, so every bind fetches the image again, and ic_episodes is
 * shown on error. A tap passes the adapter position and the whole list to the click listener.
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

public class SearchEpisodesApapter extends RecyclerView.Adapter<SearchEpisodesApapter.ViewHolder> {

    public Context mContext;
    /**
     * The empty list is replaced by the constructor argument, so the adapter shares the caller's
     * list.
     */
    ArrayList<HashMap<String, String>> mPosts = new ArrayList<>();

    public SearchEpisodesApapter(Context context, ArrayList<HashMap<String, String>> posts) {
        mContext = context;
        mPosts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_episodes, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {

        return mPosts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public ImageView imgThumb;

        public ViewHolder(View v) {
            super(v);
            txtTitle = (TextView)v.findViewById(R.id.txtTitle);
            imgThumb = (ImageView) v.findViewById(R.id.imgThumb);



            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes straight from getAdapterPosition, so it can be
                    // RecyclerView.NO_POSITION (-1) while a layout change is pending.
                    if (onItemClickListener != null) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


                // The typeface is created from assets on every bind, not once per holder.
                Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
                viewHolder.txtTitle.setTypeface(myTypeface);
                viewHolder.txtTitle.setText(Html.fromHtml(mPosts.get(i).get("title")));
                Glide.with(mContext)
                        .load(mPosts.get(i).get("cover_image_url"))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.ic_episodes)
                        .into(viewHolder.imgThumb);
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onViewButtonClick(int position, ArrayList<HashMap<String, String>> items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
