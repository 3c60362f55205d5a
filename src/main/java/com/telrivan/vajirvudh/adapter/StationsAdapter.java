/*
 * Shows a paged list of stations. A null entry in the list stands for a loading row with a
 * progress spinner, and every other entry is a station row with a title and a cover. The caller
 * drives paging: it passes its LinearLayoutManager to scrollFunction as the list scrolls, which
 * fires the load-more listener once the last visible row nears the end, and it must call setLoaded
 * after adding the next page before another load can fire. The order string decides whether titles
 * show the station name or the creator name.
 */
package com.telrivan.vajirvudh.adapter;

import android.os.Handler;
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
import com.telrivan.vajirvudh.json.Station;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class StationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity mActivity;
    private List<Station.ResultBean> mPosts;
    String mAid;
    String mOrder;
    /**
     * Entries that are null map to VIEW_TYPE_LOADING and all others to VIEW_TYPE_ITEM, so adding
     * or removing a null entry shows or hides the spinner row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    LoadingViewHolder loadingViewHolder;
    private OnItemClickListener onItemClickListener;

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load-more is fired until setLoaded is called, and while it is true
     * scrollFunction fires nothing.
     */
    private boolean isLoading;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Values from the most recent scrollFunction call, read from the layout manager.
     */
    private int lastVisibleItem, totalItemCount;

    private Handler mHandler = new Handler();

    /**
     * The listener gets the tapped position and the whole list and must index the list itself, and
     * positions count any null loading entries too.
     */
    public interface OnItemClickListener {
        public void onViewButtonClick(int position, List<Station.ResultBean> posts);
    }

    public StationsAdapter(FragmentActivity activity, List<Station.ResultBean> posts, String order) {
        mActivity = activity;
        mPosts = posts;
        mOrder = order;

    }

    public class CategoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb;
        public TextView txtTitle;

        public CategoViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position must be within the list, and a null entry marks the loading row.
        return mPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View orderView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_stations, viewGroup, false);
                return new CategoViewHolder(orderView);
            case VIEW_TYPE_LOADING:
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.loading_view, viewGroup, false);
                return new LoadingViewHolder(view);
            default:
                throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof CategoViewHolder) {
            CategoViewHolder categoViewHolder = (CategoViewHolder) viewHolder;
            // mOrder must be non-null; only the exact value "Author" shows the creator name, and
            // any other value shows the station name.
            if(!mOrder.equals("Author")){
                categoViewHolder.txtTitle.setText(mPosts.get(i).getStation_name());
            }else{
                // The creator name must be non-null since equals is called on it, and an empty
                // name is shown as "-" so the row is never blank.
                if(mPosts.get(i).getCreator_name().equals("")){
                    categoViewHolder.txtTitle.setText("-");
                }else {
                    categoViewHolder.txtTitle.setText(mPosts.get(i).getCreator_name());
                }
            }

            // Covers bypass Glide's memory and disk caches, and ic_episodes replaces any image
            // that fails to load.
            Glide
                .with(mActivity)
                .load(mPosts.get(i).getCover_image_url())
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_episodes)
                .into(categoViewHolder.imgThumb);



        } else if (viewHolder instanceof LoadingViewHolder) {
            loadingViewHolder = (LoadingViewHolder) viewHolder;
            // The spinner is indeterminate because the size of the next page is not known.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mPosts == null ? 0 : mPosts.size();
    }

    public void scrollFunction(LinearLayoutManager linearLayoutManager) {
        totalItemCount = linearLayoutManager.getItemCount();
        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // With 20 items loaded and last visible position 15, 20 <= 15 + 5 holds and a load fires;
        // at position 14, 20 <= 19 is false and nothing happens.
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)){
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            // The flag is set even when no listener is registered, so setLoaded is still needed
            // before another load can fire.
            isLoading = true;
        }
    }
    /**
     * Re-arms scrollFunction; call this once the requested page has been added to the list.
     */
    public void setLoaded() {
        isLoading = false;
    }


    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }
}
