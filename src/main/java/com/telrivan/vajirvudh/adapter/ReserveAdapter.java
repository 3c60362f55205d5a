/*
 * Lists reservations. Each row shows an HTML-formatted title, a message and buttons chosen by the
 * reservation's queue number and status. A row whose queue number and status are both 1 shows a
 * borrow prompt; every other row shows its queue number and a cancel-reservation button. Row,
 * OK-button and cancel-button clicks go to one optional listener, along with the position and the
 * whole list.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.Reserve;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReserveAdapter extends RecyclerView.Adapter<ReserveAdapter.ViewHolder> {
    /**
     * Held by reference, so the listener sees the same list the adapter draws from.
     */
    private List<Reserve.ResultBean> mPosts;
    public Context mContext;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Reserve.ResultBean> posts);

        /**
         * The button is passed so the listener can change it directly, for example its text.
         */
        void onOkButtonClick(int position, List<Reserve.ResultBean> posts, Button btnok);

        void onCancelButtonClick(int position, List<Reserve.ResultBean> posts);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public ReserveAdapter(Context mContext, List<Reserve.ResultBean> mPosts) {
        this.mContext = mContext;
        this.mPosts = mPosts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_reserve, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.itemTitle.setText(Html.fromHtml(mPosts.get(position).getTitle()));

        mPosts.get(position).getConfirm_code();
        // Both branches set the label and the cancel button's visibility because holders are
        // recycled; a row reused from a borrow prompt would otherwise keep its visible cancel
        // button. For example, queue 3 with status 1 shows "Your queue number is 3".
        if (mPosts.get(position).getMy_queue() == 1 && mPosts.get(position).getStatus() == 1) {
            holder.itemAuthor.setText("Available now? Confirm borrow?");
            holder.btnok.setText("Borrow");
            holder.btncancel.setVisibility(View.VISIBLE);
        } else {
            holder.itemAuthor.setText("Your queue number is " + mPosts.get(position).getMy_queue());
            holder.btnok.setText(R.string.btn_cancel_reserve);
            holder.btncancel.setVisibility(View.GONE);
        }

        // The ic_book drawable serves as both the placeholder and the error image for the cover.
        Glide.with(mContext)
                .load(mPosts.get(position).getCover_image())
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(holder.itemImg);
    }


    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    /**
     * Click handlers are attached once per holder here rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected TextView itemAuthor;
        protected ImageView itemImg;
        protected Button btnok, btncancel;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.booknameText);
            itemAuthor = itemView.findViewById(R.id.detailText);
            itemImg = itemView.findViewById(R.id.coverImage);

            btnok = itemView.findViewById(R.id.btnok);
            btncancel = itemView.findViewById(R.id.btncancel);

            // The listener is read when the click happens, so a listener set after holders exist
            // still receives clicks. Clicks while the position is NO_POSITION (-1), as while a row
            // is being removed, are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

            // In the borrow state this button means "Borrow"; otherwise it carries the
            // cancel-reserve text. The same callback serves both, so the listener must tell the
            // cases apart from the row data.
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onOkButtonClick(getAdapterPosition(), mPosts, btnok);
                    }
                }
            });

            // This button is only visible in the borrow state.
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onCancelButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }
}
