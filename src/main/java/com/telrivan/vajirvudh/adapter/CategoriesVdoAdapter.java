package com.telrivan.vajirvudh.adapter;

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
import com.telrivan.vajirvudh.json.Product;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The video sibling of CategoriesAdapter: a grid of video rows (wide thumbnail and title) with
 * endless loading. A null entry in mPosts is the loading row at the end. Clicks pass the position
 * and the whole list to the OnItemClickListener.
 */
public class CategoriesVdoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnItemClickListener onItemClickListener;

    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem;
    private int totalItemCount;

    private FragmentActivity mActivity;
    private List<Product.ResultBean> mPosts;

    public CategoriesVdoAdapter(FragmentActivity activity, List<Product.ResultBean> posts) {
        this.mActivity = activity;
        this.mPosts = posts;
    }

    @Override
    public int getItemCount() {
        return (mPosts == null) ? 0 : mPosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The caller marks the loading slot by adding a null to the list.
        return (mPosts.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // The video row of the video shelf; its download corner has no use here.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_shelf_vdo_data, parent, false);
            return new VdoViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
            return new LoadingViewHolder(view);
        }
        throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VdoViewHolder) {
            VdoViewHolder vdoViewHolder = (VdoViewHolder) holder;
            vdoViewHolder.txtTitle.setText(mPosts.get(position).getTitle());
            Glide.with(mActivity)
                    .load(mPosts.get(position).getCover_image())
                    .placeholder(R.drawable.ic_vdo)
                    .error(R.drawable.ic_vdo)
                    .into(vdoViewHolder.imgThumb);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    public class VdoViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumb;
        public TextView txtTitle;

        public VdoViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            View menuDownload = itemView.findViewById(R.id.menu_download);
            if (menuDownload != null) {
                menuDownload.setVisibility(View.GONE);
            }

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

    /**
     * Called from the list's scroll listener; fires the load-more listener once when the last
     * visible row is within visibleThreshold of the end, then waits for setLoaded.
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
     * Must be called after each page arrives, or no further load is triggered.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Product.ResultBean> resultBeans);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }
}
