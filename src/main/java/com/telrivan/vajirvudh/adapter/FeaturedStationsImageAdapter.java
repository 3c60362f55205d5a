/*
 * Shows featured stations as cards with the station name, creator name, follower count and cover
 * image, and reports the aid of a tapped card to a listener. The listener is registered after
 * construction through setOnItemClickListener, and taps do nothing until then. Each holder sets up
 * its click handler once in its constructor and reads the current adapter position when tapped, so
 * a recycled holder reports the station it currently shows.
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
import com.telrivan.vajirvudh.json.FeaturedStations;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class FeaturedStationsImageAdapter extends RecyclerView.Adapter<FeaturedStationsImageAdapter.SingleItemRowHolder> {

    public interface OnItemClickListener {
        void onFeaturedStationsViewClick(String station_aid);
    }

    /**
     * May be null; the click handler checks for null before calling it.
     */
    private OnItemClickListener onItemClickListener;

    private List<FeaturedStations.ResultBean> mResultBeen;
    private Context mContext;

    public FeaturedStationsImageAdapter(Context context, List<FeaturedStations.ResultBean> mResultBeen) {
        this.mContext = context;
        this.mResultBeen = mResultBeen;
    }

    /**
     * Converts dp to pixels by the screen density, adding 0.5 so the int cast rounds instead of
     * truncating: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public FeaturedStationsImageAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_* attributes on the layout's root are ignored
        // and the RecyclerView supplies default layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_featured_stations, null);
        FeaturedStationsImageAdapter.SingleItemRowHolder mh = new FeaturedStationsImageAdapter.SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        // The font is created again on every bind; txt_play_view and txt_time get the font here
        // but no text.
        Typeface custom_font = Typeface.createFromAsset(this.mContext.getAssets(), this.mContext.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(custom_font);
        holder.txtTitleEp.setTypeface(custom_font);
        holder.txt_time.setTypeface(custom_font);
        holder.txt_play_view.setTypeface(custom_font);
        holder.txt_followers_view.setTypeface(custom_font);

        // fromHtml turns HTML entities in the names into plain characters before they are shown.
        String Html_txtTitle = Html.fromHtml(mResultBeen.get(i).getStation_name()).toString();
        holder.txtTitle.setText(Html_txtTitle);

        String Html_txtTitleEp = Html.fromHtml(mResultBeen.get(i).getCreator_name()).toString();
        holder.txtTitleEp.setText(Html_txtTitleEp);

        String Html_Followers_view = Html.fromHtml(mResultBeen.get(i).getTotal_followers()).toString();
        // The count is followed by a fixed English suffix, so "120" shows as "120 Followers".
        holder.txt_followers_view.setText(Html_Followers_view + " Followers");

        // Caching is off, so every bind loads the cover again; ic_vdo is shown if loading fails.
        Glide
                .with(mContext)
                .load(mResultBeen.get(i).getCover_image_url())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_vdo)
                .into(holder.feedImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtTitle, txtTitleEp, txt_play_view, txt_time, txt_followers_view;

        protected ImageView feedImage;

        public SingleItemRowHolder(View view) {
            super(view);

            feedImage = (ImageView) itemView.findViewById(R.id.feedImage);
            this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            this.txtTitleEp = (TextView) view.findViewById(R.id.txtTitleEp);
            this.txt_play_view = (TextView) itemView.findViewById(R.id.txt_play_view);
            this.txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            this.txt_followers_view = (TextView) itemView.findViewById(R.id.txt_followers_view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the item is removed or waiting
                    // for layout, and skipping it keeps -1 from being used as a list index.
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onFeaturedStationsViewClick(mResultBeen.get(position).getAid());
                    }
                }
            });
        }


    }

}
