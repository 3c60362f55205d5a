/*
 * Shows news search results in a RecyclerView as rows with a cover image, title and author, and
 * treats a null list entry as a spinner row. The hosting screen passes scroll events to
 * scrollFunction, which asks the load-more listener for the next page once the user nears the end.
 * It then makes no further request until setLoaded is called. Taps on a row go to the item-click
 * listener together with the list, which the adapter holds by reference as given to the
 * constructor, so changes the caller makes to that list show up here.
 */
package com.telrivan.vajirvudh.adapter;

import android.graphics.Typeface;
import android.os.Handler;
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
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.News;
import com.bumptech.glide.Glide;

import java.util.List;

public class SearchNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType: a null list entry selects the loading kind, and any
     * other entry selects the news kind.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    LoadingViewHolder loadingViewHolder;
    private List<News.ResultBean> mPosts;
    private FragmentActivity mActivity;
    /**
     * How many rows short of the end the last visible row may be before scrollFunction requests
     * more data.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load is requested and cleared only by setLoaded, so at most one page request is
     * outstanding at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Handler mHandler = new Handler();
    private OnItemClickListener onItemClickListener;
    public SearchNewsAdapter(FragmentActivity activity, List<News.ResultBean> posts) {
        mActivity = activity;
        mPosts = posts;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        if(mPosts == null){
            return 0;
        }else{
            return mPosts.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Callers show the spinner by adding null to the list and remove that entry when the data
        // arrives; getItemCount counts it like any other row.
        return mPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SearchNewsViewHolder){
            // The font is created from the assets on every bind and applied to both text views.
            Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
            SearchNewsViewHolder viewHolder = (SearchNewsViewHolder) holder;
            viewHolder.itemTitle.setText(mPosts.get(position).getTitle());

            // The first and last Thai-name fields are concatenated, and the empty string between
            // them adds no separator.
            String text = mPosts.get(position).getFirst_name_th()+
                    ""+mPosts.get(position).getLast_name_th();
            viewHolder.itemAuthor.setText(text);

            viewHolder.itemTitle.setTypeface(typeface);
            viewHolder.itemAuthor.setTypeface(typeface);

            // The cover URL is the base path stored in the app preferences under
            // root_http_url_path followed by the item's cover path, and Glide shows ic_vdo if
            // loading fails.
            String img = MyApplication.prefs(mActivity).getString("root_http_url_path","")+mPosts.get(position).getCover_image_actual();
            Glide.with(mActivity)
                    .load(img)
                    .error(R.drawable.ic_vdo)
                    .into(viewHolder.imgThumb);
        } else if(holder instanceof LoadingViewHolder){
            // The holder is kept in a field, so the adapter can reach the most recently bound
            // spinner row.
            loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each kind inflates its own layout, and any other value ends in the exception below, so
        // getItemViewType must return only these two values.
        if (viewType == VIEW_TYPE_ITEM) { //VIEW_TYPE_ITEM
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_news, parent,false);
            return new SearchNewsViewHolder(view);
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

    public class SearchNewsViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumb;
        public TextView itemTitle, itemAuthor;
        protected RelativeLayout bg;
        public SearchNewsViewHolder(View itemView) {
            super(itemView);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            itemTitle = (TextView) itemView.findViewById(R.id.booknameText);
            itemAuthor = (TextView) itemView.findViewById(R.id.detailText);
            bg = (RelativeLayout) itemView.findViewById(R.id.linearBg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition can be NO_POSITION while the list is changing, and
                        // such taps are ignored; the listener receives the whole list.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }

    /**
     * Example: with 20 items, last visible position 15 and threshold 5, 20 <= 15 + 5 holds, so
     * onLoadMore fires once and isLoading is set. Later scrolls do nothing until setLoaded runs.
     * The flag is set even when no listener exists, so a listener added afterwards is not called
     * until setLoaded.
     */
    public void scrollFunction(LinearLayoutManager linearLayoutManager) {
        totalItemCount = linearLayoutManager.getItemCount();
        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            isLoading = true;
        }
    }

    /**
     * Call this after the requested page has been put into the list or the request has ended.
     * Until then, scrollFunction makes no further requests.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<News.ResultBean> posts);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }
}
