/*
 * Binds a list of stations into RecyclerView rows, each showing the station name parsed from HTML
 * in a font loaded from assets and a cover image fetched by Glide. A tap on a row goes to the
 * listener registered with setOnItemClickListener, together with the row position and that
 * station's aid. The adapter keeps a reference to the caller's list, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.click.ClickListenerShelf;
import com.telrivan.vajirvudh.json.Station;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ShelfStationsAdapter extends RecyclerView.Adapter<ShelfStationsAdapter.ViewHolder> {


    public ClickListenerShelf clicklistener = null;

    List<Station.ResultBean> mPosts;
    public Context mContext;
    String mCheck;

    private OnItemClickListener onItemClickListener;


    /**
     * The aid is looked up in the list at the tap's current adapter position, not the position
     * used when the row was bound, so it stays correct after items shift.
     */
    public interface OnItemClickListener {
        public void onViewButtonClick(int position, String aid);
    }

    public ShelfStationsAdapter(Context context, List<Station.ResultBean> posts, String check) {
        mContext = context;
        mPosts = posts;
        mCheck = check;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView imgThumb;
        public Button btnBookmark;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            btnBookmark = itemView.findViewById(R.id.btnBookmark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition() can be NO_POSITION (-1) while the row is being
                        // removed or laid out, and such a tap is ignored.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts.get(getAdapterPosition()).getAid());
                    }
                }
            });
        }
    }


    @Override
    public ShelfStationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching keeps the root layout parameters of
        // view_stations, and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_stations, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // A typeface is created from the asset named by app_font_trirong on every bind, once per
        // row shown.
        Typeface typefaceTitle = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        viewHolder.txtTitle.setTypeface(typefaceTitle);
        viewHolder.txtTitle.setText(Html.fromHtml(mPosts.get(position).getStation_name()));

        // Glide bypasses both its memory cache and its disk cache for covers, so each bind loads
        // the image again, and ic_episodes is shown if the load fails.
        Glide
            .with(mContext)
            .load(mPosts.get(position).getCover_image_url())
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(R.drawable.ic_episodes)
            .into(viewHolder.imgThumb);

    }

    @Override
    public int getItemCount() {
        // mPosts must be non-null, because size is read without a check.
        return mPosts.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }



}
