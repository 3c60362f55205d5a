/*
 * Shows the user's reserve or borrow entries as rows, each with a title, a status line, a cover
 * image and one or two buttons. The status text and the button labels depend on mCheck and on each
 * entry's queue number and status. Taps on a row or a button go through the single listener set by
 * setOnItemClickListener, which receives the adapter position and the list. The list is kept by
 * reference rather than copied, so the caller changes it and then notifies the adapter.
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

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.ReserveAndBorrowReturn;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReserveAndBorrowReturnAdapter extends RecyclerView.Adapter<ReserveAndBorrowReturnAdapter.ViewHolder>{

    public Context mContext;
    private List<ReserveAndBorrowReturn.ResultBean> mPosts;
    /**
     * Compared with "Book" on every bind to pick the row layout, and passed on to the ok and
     * cancel callbacks, so it must not be null.
     */
    public String mCheck;
    private ReserveAndBorrowReturnAdapter.OnItemClickListener onItemClickListener;

    /**
     * Every callback receives the live list and a position from getAdapterPosition(), clicks while it
     * is RecyclerView.NO_POSITION (-1), as while the row is being removed, are ignored.
     */
    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mPosts);
        void onOkButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mPosts, Button button, String check);
        void onCancelButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mPosts, String check);
    }

    public ReserveAndBorrowReturnAdapter(Context mContext, List<ReserveAndBorrowReturn.ResultBean> mPosts, String check) {
        this.mContext = mContext;
        this.mPosts = mPosts;
        mCheck = check;
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // Html.fromHtml renders any markup in the title instead of showing the tags as text.
        viewHolder.itemTitle.setText(Html.fromHtml(mPosts.get(i).getTitle()));
        String code = mPosts.get(i).getConfirm_code();
        // With "Book", every row shows the same waiting text, and its only button cancels the
        // reservation.
        if (mCheck.equals("Book")) {
            viewHolder.itemAuthor.setText(R.string.waiting_liibrarian_confirmation);
            viewHolder.btnok.setText(R.string.txt_cancel_reserve);
            // Each branch sets the second button's visibility because rows are recycled; without
            // this, a row bound earlier as borrowable would keep a visible cancel button.
            viewHolder.btncancel.setVisibility(View.GONE);
        } else {
            // Example: my_queue 1 and status 1 shows the borrow and cancel buttons; my_queue 3
            // with any status shows the queue text ending in 3 and a single cancel button.
            if (mPosts.get(i).getMy_queue() == 1 && mPosts.get(i).getStatus() == 1 ) {
                viewHolder.itemAuthor.setText(R.string.available_now_confirm_borrow);
                viewHolder.btnok.setText(R.string.txt_borrow);
                viewHolder.btncancel.setVisibility(View.VISIBLE);
            } else {
                    viewHolder.itemAuthor.setText(mContext.getString(R.string.your_queue_number_is) + mPosts.get(i).getMy_queue());
                    viewHolder.btnok.setText(mContext.getString(R.string.app_cancel));
                    viewHolder.btncancel.setVisibility(View.GONE);
            }
        }

        // The book icon shows while the cover loads and stays if loading fails.
        Glide.with(mContext).load(mPosts.get(i).getCover_image())
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(viewHolder.itemImg);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_bookstatus,
                viewGroup, false);

        return new ViewHolder(view);
    }

    public void setOnItemClickListener(final ReserveAndBorrowReturnAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle, itemAuthor;
        protected ImageView itemImg;
        protected Button btnok, btncancel;

        public ViewHolder(View view) {
            super(view);

            itemTitle = view.findViewById(R.id.booknameText);
            itemAuthor = view.findViewById(R.id.detailText);
            itemImg = view.findViewById(R.id.coverImage);
            btnok = view.findViewById(R.id.btnok);
            btncancel = view.findViewById(R.id.btncancel);

            // The typeface is loaded from assets once for each created holder, not on every bind.
            final Typeface book_font = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));

            itemTitle.setTypeface(book_font);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The button itself is passed on, so the listener can change it, for
                        // example its text or enabled state, after the tap.
                        onItemClickListener.onOkButtonClick(getAdapterPosition(), mPosts, btnok, mCheck);
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onCancelButtonClick(getAdapterPosition(), mPosts, mCheck);
                    }
                }
            });


        }

    }

}
