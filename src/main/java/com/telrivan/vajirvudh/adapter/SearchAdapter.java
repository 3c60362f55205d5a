/*
 * Shows search results with paging. A null entry in the list is drawn as a loading row with a
 * progress bar, and any other entry as a product row with its title, author and Glide cover. The
 * host calls scrollFunction as the list scrolls. When the last visible row comes within
 * visibleThreshold of the end and no load is pending, it fires onLoadMore once and waits for
 * setLoaded. Tapping a product row reports the adapter position and the whole list to the click
 * listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.json.Product;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private List<Product.ResultBean> mPosts;
    private FragmentActivity mActivity;
    /**
     * visibleThreshold is how many rows from the end a load is triggered.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = 5;
    private boolean isLoading;

    public SearchAdapter(FragmentActivity activity,
                         List<Product.ResultBean> posts) {

        this.mActivity = activity;
        this.mPosts = posts;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder that selects the loading row.
        return mPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SearchViewHolder) {

            // Loaded from assets on each bind with app_font, which replaces the app_font_trirong
            // typeface the holder constructor set on the title.
            Typeface myTypeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font));
            SearchViewHolder userViewHolder = (SearchViewHolder) holder;

            userViewHolder.itemTitle.setText(Html.fromHtml(mPosts.get(position).getTitle()));
            userViewHolder.itemAuthor.setText(Html.fromHtml(mPosts.get(position).getAuthor()));
            userViewHolder.itemTitle.setTypeface(myTypeface);
            Glide.with(mActivity)
                    .load(mPosts.get(position).getCover_image())
                    .asBitmap().error(R.drawable.ic_book)
                    .into(userViewHolder.imgThumb);

        } else if (holder instanceof LoadingViewHolder) {
            // Only the most recently bound loading holder is kept in this field.
            loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    LoadingViewHolder loadingViewHolder;

    private Handler mHandler = new Handler();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search, parent, false);
                return new SearchViewHolder(view);
            case VIEW_TYPE_LOADING:
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
                return new LoadingViewHolder(layoutView);
            default:
                // Only the two types from getItemViewType are expected; any other throws a
                // NullPointerException.
                throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }

    }

    /**
     * With 20 items, a last visible position of 15 triggers a load (20 <= 15 + 5), while 14 does
     * not (20 > 19).
     */
    public void scrollFunction(LinearLayoutManager linearLayoutManager) {
        totalItemCount = linearLayoutManager.getItemCount();
        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (mOnLoadMoreListener != null)
                mOnLoadMoreListener.onLoadMore();
            // The flag is set even when no listener is registered, so later scrolls do nothing
            // until setLoaded runs.
            isLoading = true;
        }
    }

    /**
     * The host calls this once a page has arrived, so the next scroll near the end can request
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Product.ResultBean> posts);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb;
        public TextView itemTitle,itemAuthor;
        protected RelativeLayout bg;

        public SearchViewHolder(View itemView) {
            super(itemView);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            itemTitle = (TextView) itemView.findViewById(R.id.booknameText);
            itemAuthor = (TextView) itemView.findViewById(R.id.detailText);
            bg = (RelativeLayout) itemView.findViewById(R.id.linearBg);

            // The holder constructor sets this title typeface once, and each bind then replaces it
            // with app_font.
            Typeface myTypeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));

            itemTitle.setTypeface(myTypeface);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Passes the whole list and the adapter position. A tap while the
                        // position is NO_POSITION during layout changes is ignored.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

        }
    }

    /**
     * Static, so it cannot reach adapter fields; binding only turns on its indeterminate progress
     * bar.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

}
