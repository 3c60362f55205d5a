/*
 * Shows a user's borrowing history. Each row has a title parsed from HTML, a two-line detail text
 * chosen from the entry's status and dates, and a cover image loaded with Glide. Taps are passed,
 * with the row position and the whole list, to a listener set through setOnItemClickListener.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.History;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Held by reference; it must not be null, because getItemCount reads its size.
     */
    private List<History.ResultBean> mPosts;
    public HistoryAdapter(Context mContext, List<History.ResultBean> mPosts) {
        this.mContext = mContext;
        this.mPosts = mPosts;
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_history, viewGroup, false);
        return new HistoryAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position) {
        // Titles may contain HTML markup, so they are parsed before display.
        holder.itemTitle.setText(Html.fromHtml(mPosts.get(position).getTitle()));
        // Book and non-book entries build their detail text the same way. A status of "on shelf"
        // or "return" is checked first, then a non-empty returning date, and otherwise the
        // borrowing and due dates are shown.
        if (mPosts.get(position).getType().equals("book")) {
            if(mPosts.get(position).getStatus() !=null) {
                // A status other than "on shelf" or "return" clears itemAuthor, so a recycled
                // holder does not keep its previous entry's text.
                if (mPosts.get(position).getStatus().equals("on shelf")) {
                    // Example: status "on shelf" gives the borrowing label plus the borrow date, a
                    // newline, then the status label, " :" and the status itself.
                    holder.itemAuthor.setText(new StringBuilder()
                            .append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrow()).append("\n")
                            .append(mContext.getString(R.string.txt_status)).append(" :").append(mPosts.get(position).getStatus()).toString());
                } else if (mPosts.get(position).getStatus().equals("return")) {
                    holder.itemAuthor.setText(new StringBuilder().append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrow()).append("\n")
                            .append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturnX())
                           .toString());
                } else {
                    holder.itemAuthor.setText("");
                }
            }else if(!mPosts.get(position).getReturning_date().isEmpty()){
                holder.itemAuthor.setText(new StringBuilder().append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date()).append("\n")
                        .append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturning_date())
                        .toString());
            }else{
                // For an entry not yet returned, this shows when it was borrowed and when it is
                // due.
                holder.itemAuthor.setText(new StringBuilder().append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrowing_date()).append("\n")
                        .append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date())
                        .toString());
            }
        } else {
            if(mPosts.get(position).getStatus() !=null) {
                if (mPosts.get(position).getStatus().equals("on shelf")) {
                    holder.itemAuthor.setText(new StringBuilder()
                            .append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrow()).append("\n")
                            .append(mContext.getString(R.string.txt_status)).append(" :").append(mPosts.get(position).getStatus()).toString());
                } else if (mPosts.get(position).getStatus().equals("return")) {
                    holder.itemAuthor.setText(new StringBuilder().append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrow()).append("\n")
                            .append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturnX())
                            .toString());
                } else {
                    holder.itemAuthor.setText("");
                }
            }else if(!mPosts.get(position).getReturning_date().isEmpty()){
                holder.itemAuthor.setText(new StringBuilder().append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date()).append("\n")
                        .append(mContext.getString(R.string.txt_returning_date)).append(mPosts.get(position).getReturning_date())
                        .toString());
            }else{
                holder.itemAuthor.setText(new StringBuilder().append(mContext.getString(R.string.txt_borrowing_date)).append(mPosts.get(position).getBorrowing_date()).append("\n")
                        .append(mContext.getString(R.string.txt_due_date)).append(mPosts.get(position).getDue_date())
                        .toString());
            }
        }
        RequestManager requestManager = Glide.with(mContext);
        DrawableTypeRequest<String> requestBuilder;
        // The cover field is used unless it is null, empty or the literal text "null"; in those
        // cases cover_image is loaded instead.
        String Url = mPosts.get(position).getCover_image_cover();
        if (Url != null && !Url.isEmpty() && !Url.equals("null")) {
            requestBuilder = requestManager.load(Url);
        } else {
            requestBuilder = requestManager.load(mPosts.get(position).getCover_image());
        }
        // The book icon shows while the image loads and also when loading fails.
        requestBuilder
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(holder.imgThumb);
    }



    @Override
    public int getItemCount() {
        return mPosts.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle, itemAuthor;
        protected ImageView imgThumb;
        protected RelativeLayout bg;

        public ViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.booknameText);
            itemAuthor = itemView.findViewById(R.id.detailText);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            bg = itemView.findViewById(R.id.linearBg);

            // The font is loaded once per holder rather than on every bind.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(),mContext.getString(R.string.app_font_trirong));
            itemTitle.setTypeface(font);

            // handle item Click

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() may return NO_POSITION (-1) during layout changes; such
                    // taps are ignored.
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int pos, List<History.ResultBean> mPosts);
    }

    /**
     * Stays null until it is set, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
