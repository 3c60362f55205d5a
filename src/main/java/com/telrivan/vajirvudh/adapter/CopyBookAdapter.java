package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.Detail;

import java.util.List;

/**
 * Rows of an item's printed copies on the detail screen (the copy-book row of DetailAdapter): the
 * barcode, the copy's status text, an action button and a link to the copy's information. The
 * button's label is the action the listener runs: renew for a copy the user holds, cancel for a
 * copy the user has reserved, reserve for a copy out on loan; a copy on the library shelf has none.
 */
public class CopyBookAdapter extends RecyclerView.Adapter<CopyBookAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * action is the button's label when tapped (btn_reserve, btn_cancel_reserve or
         * btn_renew); type is the one the adapter was built with.
         */
        void onViewButtonClick(int position, List<Detail.ResultBean.CopyListBean> copyList, String action, Button btnAction, String type);

        void onViewButtonMoreClick(int position, List<Detail.ResultBean.CopyListBean> copyList, LinearLayout llError);
    }

    private Context mContext;
    /**
     * Held by reference; the caller fills it and notifies.
     */
    private List<Detail.ResultBean.CopyListBean> mCopyList;
    private String mType;

    public CopyBookAdapter(Context context, List<Detail.ResultBean.CopyListBean> copyList, String type) {
        mContext = context;
        mCopyList = copyList;
        mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_copy_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Detail.ResultBean.CopyListBean copy = mCopyList.get(position);
        holder.txtBarcode.setText(copy.getCopy_barcode());

        Detail.ResultBean.CopyListBean.ShelfAvailableBean shelf = copy.getShelf_available();
        // The shelf block's description is a notice about the member's shelf; without one the
        // copy status is shown.
        holder.txtStatus.setText(shelf != null && shelf.getDescription() != null && !shelf.getDescription().isEmpty() ? shelf.getDescription() : copy.getCopy_status());

        holder.btnAction.setVisibility(View.VISIBLE);
        if (shelf != null && shelf.getIs_on_myshelf() == 1) {
            holder.btnAction.setText(R.string.btn_renew);
            holder.btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
        } else if (copy.getMy_queue() > 0) {
            holder.btnAction.setText(R.string.btn_cancel_reserve);
            holder.btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel));
        } else if (shelf != null && shelf.getIs_available() == 0) {
            holder.btnAction.setText(R.string.btn_reserve);
            holder.btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
        } else {
            holder.btnAction.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mCopyList == null ? 0 : mCopyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtBarcode, txtStatus, txtMore;
        public Button btnAction;
        public LinearLayout llError;

        public ViewHolder(View v) {
            super(v);
            txtBarcode = (TextView) v.findViewById(R.id.txtBarcode);
            txtStatus = (TextView) v.findViewById(R.id.txtStatus);
            btnAction = (Button) v.findViewById(R.id.btnAction);
            txtMore = (TextView) v.findViewById(R.id.txtMore);
            llError = (LinearLayout) v.findViewById(R.id.llError);

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mCopyList, btnAction.getText().toString(), btnAction, mType);
                    }
                }
            });
            txtMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onViewButtonMoreClick(getAdapterPosition(), mCopyList, llError);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
