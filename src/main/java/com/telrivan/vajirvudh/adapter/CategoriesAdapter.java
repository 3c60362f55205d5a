/*
 * Shows a product grid or list with endless loading. Real entries become cover-and-text rows. A
 * null entry placed in mPosts becomes a spinning loading row. The host calls scrollFunction from
 * its scroll handling. Once the last visible row is within five of the end, scrollFunction fires
 * the load-more listener once and then waits for setLoaded before firing again. Clicks pass the
 * position and the whole list to the OnItemClickListener.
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
import com.telrivan.vajirvudh.json.Product;
import com.bumptech.glide.Glide;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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

	/**
	 * Nothing in this adapter posts to mHandler.
	 */
	private Handler mHandler = new Handler();

	private FragmentActivity mActivity;
	private List<Product.ResultBean> mPosts;

	/**
	 * Holds the most recently bound loading row; each bind overwrites it.
	 */
	LoadingViewHolder loadingViewHolder;

	String mOrder;
	String mAid;

	public CategoriesAdapter(FragmentActivity activity, List<Product.ResultBean> posts, String order, String aid) {
		this.mActivity = activity;
		this.mPosts = posts;
		this.mOrder = order;
		this.mAid = aid;
	}

	@Override
	public int getItemCount() {
		return (mPosts == null) ? 0 : mPosts.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The caller marks the loading slot by adding a null to the list, and must remove it
		// before adding the next page.
		return (mPosts.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CategoViewHolder) {
			CategoViewHolder categoViewHolder = (CategoViewHolder) holder;

			// Under "author_asc" the row shows the author, or "-" when the author is empty. Every
			// other order shows the title.
			if (!mOrder.equals("author_asc")) {
				((CategoViewHolder) holder).txtTitle.setText(mPosts.get(position).getTitle());
			} else {
				if (mPosts.get(position).getAuthor().equals("")) {
					((CategoViewHolder) holder).txtTitle.setText("-");
				} else {
					((CategoViewHolder) holder).txtTitle.setText(mPosts.get(position).getAuthor());
				}
			}

			// Glide loads the cover and binds the request to the activity's lifecycle; a failed
			// load shows the book icon.
			Glide.with(mActivity)
					.load(mPosts.get(position).getCover_image())
					.error(R.drawable.ic_book)
					.into(categoViewHolder.imgThumb);

		} else if (holder instanceof LoadingViewHolder) {
			loadingViewHolder = (LoadingViewHolder) holder;
			loadingViewHolder.progressBar.setIndeterminate(true);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		if (viewType == VIEW_TYPE_ITEM) {
			View itemView = null;
			// aid "8" uses the CD/DVD row layout; every other aid uses the standard one.
			if (mAid.equals("8")) {
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_categories_cd_dvd, parent, false);
			} else {
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_categories, parent, false);
			}
			viewHolder = new CategoViewHolder(itemView);
		} else if (viewType == VIEW_TYPE_LOADING) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.loading_view, parent, false);
			viewHolder = new LoadingViewHolder(view);
		} else {
			// Only types 0 and 1 exist, so this line runs only if getItemViewType returns some
			// other value.
			throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
		}
		return viewHolder;
	}

	public class CategoViewHolder extends RecyclerView.ViewHolder {

		public ImageView imgThumb, imgCover;
		public TextView txtTitle;

		public CategoViewHolder(View categoriesView) {
			super(categoriesView);
			imgThumb = categoriesView.findViewById(R.id.imgThumb);
			imgCover = categoriesView.findViewById(R.id.imgCover);
			txtTitle = categoriesView.findViewById(R.id.txtTitle);

			categoriesView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
						// A tap during an adapter update, when the position is -1, is ignored. The
						// list may contain a null loading entry.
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

	public void scrollFunction(LinearLayoutManager linearLayoutManager) {
		totalItemCount = linearLayoutManager.getItemCount();
		lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		// For example, with 20 items and the last visible row at 15, 20 ≤ 15 + 5, so a load
		// starts. At row 14, 20 > 19, so nothing happens. isLoading is set even with no listener.
		if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
			if (mOnLoadMoreListener != null) {
				mOnLoadMoreListener.onLoadMore();
			}
			isLoading = true;
		}
	}

	/**
	 * Must be called after each page arrives, or no further load is ever triggered.
	 */
	public void setLoaded() {
		isLoading = false;
	}

	public interface OnItemClickListener{
		void onViewButtonClick(int position, List<Product.ResultBean> resultBeans);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
		this.mOnLoadMoreListener = mOnLoadMoreListener;
	}
}
