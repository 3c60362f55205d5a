/*
 * Shows stations as rows with a plain-text name and a Glide-loaded cover, and reports the tapped
 * station's aid to the listener set with setOnItemClickListener. The list passed in is kept by
 * reference and may be null, in which case the adapter reports no rows. The constructor also
 * creates an ImageLoader from the context, and dip2px converts density-independent pixels to
 * pixels.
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
import com.telrivan.vajirvudh.json.Station;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class StationImageAdapter extends RecyclerView.Adapter<StationImageAdapter.SingleItemRowHolder> {

    /**
     * Rows are read from this list by index; getItemCount allows null, while binding and taps read
     * it directly and only run when rows exist.
     */
    private List<Station.ResultBean> mResultBeen;
    private Context mContext;

    ImageLoader imageLoader;
    private OnItemClickListener onItemClickListener;

    /**
     * Only the aid of the tapped station is passed, not its position.
     */
    public interface OnItemClickListener {
        public void onStationDetailViewClick(String aid);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtTitle;
        protected ImageView imgThumb;

        public SingleItemRowHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        // The position can be -1 during a removal or layout pass, and then the
                        // tap is ignored.
                        onItemClickListener.onStationDetailViewClick(mResultBeen.get(position).getAid());
                    }
                }
            });

        }

    }

    public StationImageAdapter(Context context, List<Station.ResultBean> resultBeanList) {
        this.mResultBeen = resultBeanList;
        this.mContext = context;
        imageLoader = new ImageLoader(mContext);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching keeps the root's layout parameters from
        // view_stations, so its width and height settings are applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_stations, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        Typeface typefaceTitle = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(typefaceTitle);
        // Html.fromHtml resolves markup and entities in the name, and toString drops any styling,
        // so "A &amp; B" is shown as the plain text "A & B".
        holder.txtTitle.setText(Html.fromHtml(mResultBeen.get(i).getStation_name()).toString());

        // Covers skip both Glide caches, so each bind loads the image again, and ic_episodes
        // replaces any image that fails to load.
        Glide
            .with(mContext)
            .load(mResultBeen.get(i).getCover_image_url())
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(R.drawable.ic_episodes)
            .into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener acOnItemClickListener) {
        this.onItemClickListener = acOnItemClickListener;
    }


}
