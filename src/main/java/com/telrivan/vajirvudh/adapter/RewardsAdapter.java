/*
 * Lists rewards, with a progress row at the end while the next page is fetched; a null entry in
 * the list is what produces that row. The host calls scrollFunction with its layout manager as the
 * user scrolls. Near the end of the list, it fires onLoadMore once and blocks further requests
 * until the host calls setLoaded. Tapping a reward row passes its position and the list to the
 * listener from setOnItemClickListener.
 */
package com.telrivan.vajirvudh.adapter;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.json.Rewards;
import com.bumptech.glide.Glide;

import java.util.List;

public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private FragmentActivity mActivity;
    private List<Rewards.ResultBean> mPosts;

    /**
     * Set on each scrollFunction call from the layout manager.
     */
    private int lastVisibleItem, totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load is requested until setLoaded, so repeated scroll events produce
     * only one request.
     */
    private boolean isLoading;
    /**
     * How many rows before the end a load starts: with 20 items, a load fires once the last
     * visible position reaches 15.
     */
    private int visibleThreshold = 5;
    private Handler mHandler = new Handler();
    /**
     * Holds the most recently bound loading row.
     */
    LoadingViewHolder loadingViewHolder;

    private RewardsAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Rewards.ResultBean> mPosts);
    }

    public RewardsAdapter(FragmentActivity mActivity, List<Rewards.ResultBean> mPosts) {
        this.mActivity = mActivity;
        this.mPosts = mPosts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Any view type other than the two constants throws.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_rewards,
                    parent, false);
            return new RewardsItemHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view,
                    parent, false);
            return new LoadingViewHolder(view);
        } else
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry marks the loading row
        return mPosts.get(position) == null?VIEW_TYPE_LOADING:VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The typeface is created from assets on every bind, including binds of the loading row,
        // where it goes unused.
        final Typeface book_font = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font));

        if (holder instanceof RewardsItemHolder) {

            RewardsItemHolder nextViewHolder = (RewardsItemHolder) holder;

            nextViewHolder.txtTitle.setText(Html.fromHtml(mPosts.get(position).getTitle()));
            nextViewHolder.txtDescription.setText(Html.fromHtml(mPosts.get(position).getDescription()));
            nextViewHolder.txt_points.setText(mPosts.get(position).getPoint());

            nextViewHolder.txtTitle.setTypeface(book_font);
            nextViewHolder.txtDescription.setTypeface(book_font);
            nextViewHolder.txt_points.setTypeface(book_font);
            nextViewHolder.txt_Point.setTypeface(book_font);

            // No placeholder is set, so the image view stays as it is until the load finishes; the
            // episodes icon appears only on error.
            Glide.with(mActivity).load(mPosts.get(position).getCover_image_actual())
                    .error(R.drawable.ic_episodes)
                    .into(nextViewHolder.imgThumb);

        } else if (holder instanceof LoadingViewHolder){
            loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType is never reached with it.
        return mPosts==null?0:mPosts.size();
    }

    public void scrollFunction(final LinearLayoutManager linearLayoutManager){
        totalItemCount = linearLayoutManager.getItemCount();
        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // Example: totalItemCount 20 and lastVisibleItem 15 gives 20 <= 20, so a load starts; at
        // 14 it gives 20 <= 19, so nothing happens.
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            // Set even when there is no listener, so scrolling stays blocked until setLoaded is
            // called.
            isLoading = true;
        }
    }

    /**
     * The host must call this after each load finishes; otherwise scrollFunction never requests
     * another page.
     */
    public void setLoaded(){
        isLoading = false;
    }

    public void setOnItemClickListener(final RewardsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public class RewardsItemHolder extends RecyclerView.ViewHolder{

        public ImageView imgThumb, icon_points, imgRedeem;
        public TextView txtTitle, txtDescription, txt_points, txt_Point;

        public RewardsItemHolder(View itemView) {
            super(itemView);

            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txt_points = itemView.findViewById(R.id.txt_points);
            txt_Point = itemView.findViewById(R.id.txt_Point);
            icon_points = itemView.findViewById(R.id.icon_points);
            imgRedeem = itemView.findViewById(R.id.imgRedeem);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps on a row whose position is NO_POSITION (-1), as during removal.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }

    }

    /**
     * Static because it uses no adapter state; it only looks up the progress bar.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
