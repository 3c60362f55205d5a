/*
 * Lists episodes in a RecyclerView, one row per NewEpisodes.ResultBean, showing the title with
 * HTML markup removed, its length, its total plays and a cover image. Each row holder installs its
 * own click handler when it is created. That handler looks up the row's current position and
 * passes that result's station aid to the listener set through setOnItemClickListener.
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
import com.telrivan.vajirvudh.imageloader.ImageLoader;
import com.telrivan.vajirvudh.json.NewEpisodes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class EpisodesImageAdapter extends
        RecyclerView.Adapter<EpisodesImageAdapter.SingleItemRowHolder> {

    private OnItemClickListener onItemClickListener;
    private List<NewEpisodes.ResultBean> mResultBeen;
    private Context mContext;
    ImageLoader imageLoader;

    public EpisodesImageAdapter(Context context, List<NewEpisodes.ResultBean> itemsList) {
        this.mContext = context;
        this.mResultBeen = itemsList;
        imageLoader = new ImageLoader(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // The typeface is created from assets on every bind and applied only to the length and
        // play count.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        // Html.fromHtml followed by toString decodes entities and drops tags, so the title shows
        // as plain text.
        holder.txtNameStation.setText(Html.fromHtml(mResultBeen.get(i).getTitle()).toString());
        holder.txt_time.setText(mResultBeen.get(i).getLength());
        holder.txt_total_play.setText(mResultBeen.get(i).getTotal_plays());
        holder.txt_time.setTypeface(typeface);
        holder.txt_total_play.setTypeface(typeface);
        // Caching is off both in memory and on disk, so covers are reloaded on each bind;
        // ic_episodes appears only on failure, with no placeholder while loading.
        Glide.with(mContext)
                .load(mResultBeen.get(i).getCover_image_url())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_episodes)
                .into(holder.imgThumb);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_episodes, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtNameStation, txtNameEpisodes, txt_time, txt_total_play;
        protected ImageView imgThumb;

        public SingleItemRowHolder(View view) {
            super(view);
            this.txtNameStation = (TextView) view.findViewById(R.id.txtNameStation);
            txtNameEpisodes = (TextView) view.findViewById(R.id.txtNameEpisodes);
            this.txt_time = (TextView) view.findViewById(R.id.txt_time);
            this.txt_total_play = (TextView) view.findViewById(R.id.txt_total_play);
            this.imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while a row is being removed or before layout, so such
                    // taps are ignored, as are taps made before a listener is set.
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onEpisodesViewClick(mResultBeen.get(position).getStation_aid());
                    }
                }
            });

        }
    }

    public int dip2px(Context context, float dpValue) {
        // Converts dp to pixels and rounds half up by adding 0.5 before the int cast; for example,
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onEpisodesViewClick(String Aid);
    }
}
