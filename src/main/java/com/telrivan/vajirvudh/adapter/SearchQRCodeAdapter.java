/*
 * Shows product search results as rows with a cover, a title and an author, and uses a null list
 * entry to show a spinner row. Scroll events passed to scrollFunction trigger the load-more
 * listener when the last visible row comes within five rows of the end. After that, no request is
 * made until setLoaded is called. Row taps deliver the position and the list, which is the same
 * list object the caller passed in.
 */
package com.telrivan.vajirvudh.adapter;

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

public class SearchQRCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null entry maps to the loading kind and a non-null entry maps to the item kind.
     * onCreateViewHolder accepts only these two values.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    LoadingViewHolder loadingViewHolder;
    private List<Product.ResultBean> mPosts;
    private FragmentActivity mActivity;
    /**
     * How many rows from the end the last visible row may be when another page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards scrollFunction against repeated requests. It becomes true on each request and false
     * only through setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Handler mHandler = new Handler();
    private OnItemClickListener onItemClickListener;
    public SearchQRCodeAdapter(FragmentActivity activity, List<Product.ResultBean> posts) {
        mActivity = activity;
        mPosts = posts;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as zero rows.
        if(mPosts == null){
            return 0;
        }else{
            return mPosts.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The list must not be null here; RecyclerView calls this only for positions below
        // getItemCount, so a null list is never indexed.
        return mPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SearchViewHolder){
            SearchViewHolder viewHolder = (SearchViewHolder) holder;
            // The title and author are parsed as HTML, so markup and entities in them are rendered
            // instead of shown as raw text.
            viewHolder.itemTitle.setText(Html.fromHtml(mPosts.get(position).getTitle()));
            viewHolder.itemAuthor.setText(Html.fromHtml(mPosts.get(position).getAuthor()));
            // The cover field is used as the complete URL, and ic_book is shown when loading
            // fails.
            Glide.with(mActivity)
                    .load(mPosts.get(position).getCover_image())
                    .error(R.drawable.ic_book)
                    .into(viewHolder.imgThumb);
        } else if(holder instanceof LoadingViewHolder){
            // The last bound loading holder is kept in this field.
            loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types reach the exception, so the two constants above and getItemViewType
        // must stay in step.
        if (viewType == VIEW_TYPE_ITEM) { //VIEW_TYPE_ITEM
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search, parent,false);
            return new SearchViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) { //VIEW_TYPE_LOADING
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
            return new LoadingViewHolder(view);
        }
        throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumb;
        public TextView itemTitle, itemAuthor;
        protected RelativeLayout bg;
        public SearchViewHolder(View itemView) {
            super(itemView);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            itemTitle = (TextView) itemView.findViewById(R.id.booknameText);
            itemAuthor = (TextView) itemView.findViewById(R.id.detailText);
            bg = (RelativeLayout) itemView.findViewById(R.id.linearBg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Taps while the position is NO_POSITION during an update are ignored; the
                        // listener receives the full list to index into.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }

    /**
     * Example: if the manager reports 30 items and the last visible position is 24, then 30 <= 29
     * is false and nothing happens. At position 25, 30 <= 30 holds, so one request is made and
     * isLoading blocks further ones.
     */
    public void scrollFunction(LinearLayoutManager linearLayoutManager) {
        totalItemCount = linearLayoutManager.getItemCount();
        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            // The flag is set even when no listener is registered.
            isLoading = true;
        }
    }

    /**
     * Re-enables scrollFunction. It must be called after each load, or no further pages are
     * requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Product.ResultBean> posts);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }
}
