/*
 * Lists the saved articles on the user's shelf, each row showing a title, a thumbnail and a
 * bookmark button. Row taps and bookmark taps both go to one listener. A row tap carries the
 * position and the whole list. A bookmark tap carries the article's aid and the button itself, so
 * the listener can change how the button looks after it acts. The user token and language are read
 * again from shared preferences every time a row view is created.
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

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.click.ClickListenerShelf;
import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;

public class ShelfArticleDatabaseAdapter extends RecyclerView.Adapter<ShelfArticleDatabaseAdapter.ViewHolder>{

    List<NewsMyshelf.ResultBean> mPosts;
    public Context mContext;
    public Observable<Response<Object>> responseObservable;
    public Subscription subscription;
    public ClickListenerShelf clicklistener = null;
    String Token;
    String language;
    String mCheck;
    private OnItemClickListener onItemClickListener;

    public ShelfArticleDatabaseAdapter(Context context, List<NewsMyshelf.ResultBean> posts, String check) {
        mContext = context;
        mPosts = posts;
        mCheck = check;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because its size is read directly.
        return mPosts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The font is created on every bind, and the short title is parsed as HTML before it is
        // shown.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        holder.txtTitle.setTypeface(typeface);
        holder.txtTitle.setText(Html.fromHtml(mPosts.get(position).getTitle_short()));
        // ic_book appears while the thumbnail loads and stays if loading fails.
        Glide.with(mContext)
                .load(mPosts.get(position).getThumbnail())
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(holder.imgThumb);

        // Every bound row gets the active bookmark background, which also resets a recycled row
        // whose button the listener had changed.
        holder.btnBookmark.setBackgroundResource(R.drawable.ic_bookmark_article_act);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The token and language come from the my_user_prefs store and are refreshed on each view
        // creation. They default to empty text when absent.
        MySharedPreferences sp = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        Token = sp.getString("token","");
        language = sp.getString("language", "");
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_article, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView imgThumb;
        public Button btnBookmark;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            btnBookmark = (Button) itemView.findViewById(R.id.btnBookmark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole list, so the listener looks up the item by position.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

            btnBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read once, so the check and the list lookup use the same
                    // value.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        // getAdapterPosition can be NO_POSITION during list changes, and
                        // such a tap is ignored.
                        onItemClickListener.onViewBookmarkNewsClick(mPosts.get(position).getAid(), btnBookmark);
                    }
                }
            });

        }
    }

    /**
     * Both callbacks are required: one for opening a row and one for a bookmark tap, which
     * receives the button so it can be restyled.
     */
    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<NewsMyshelf.ResultBean> posts);
        void onViewBookmarkNewsClick(String aid, Button btnBookmark);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
