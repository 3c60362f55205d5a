/*
 * Builds menu rows from three parallel lists, all read at the same position: category names, icon
 * drawable ids and badge texts. The category list alone sets the row count, so the other two lists
 * must be at least as long. Each bind sets the font, title, icon and badge, and tints both the
 * text and the icon white. Tapping a row sends that row's category string to the registered
 * listener.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * mNumber holds badge texts, where an empty string means the row has no badge. Every entry
     * must be non-null, because bind calls equals on it.
     */
    private ArrayList<String> mCategories,mNumber;
    ArrayList<Integer> mResId;
    public Context mContext;

    public interface OnItemClickListener {
        void onPositiveViewClick(String category);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName,mNumber;
        public ImageView mIcon;
        public String title;
        public LinearLayout bg,linear_text;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.txttitle);
            mIcon = (ImageView) itemView.findViewById(R.id.imgicon);
            mNumber = (TextView) itemView.findViewById(R.id.txtnumber);
            bg = (LinearLayout) itemView.findViewById(R.id.bg);
            linear_text = (LinearLayout) itemView.findViewById(R.id.linear_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onPositiveViewClick(mCategories.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public MenuAdapter(Context context, ArrayList<String> categories, ArrayList<Integer> resId, ArrayList<String> number) {
        this.mContext = context;
        this.mCategories = categories;
        this.mResId = resId;
        this.mNumber = number;
    }

    @Override
    public int getItemCount() {
        // The categories list must be non-null. mResId and mNumber are indexed with the same
        // positions, so a shorter list throws IndexOutOfBoundsException during bind.
        return mCategories.size();
    }

    @Override
    public void onBindViewHolder(MenuAdapter.ViewHolder holder, int position) {
        // A Typeface is built from the app_font asset on every bind, not once per holder.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font));
        holder.mName.setTypeface(font);
        holder.mName.setText(mCategories.get(position));
        holder.mIcon.setImageResource(mResId.get(position));
        // Visibility is set in both branches because holders are recycled. A badge hidden for one
        // row would otherwise stay hidden when the holder is reused for a row that has a number,
        // or the reverse.
        if (mNumber.get(position).equals("")) {
            holder.mNumber.setVisibility(View.GONE);
        } else {
            holder.mNumber.setVisibility(View.VISIBLE);
            holder.mNumber.setText(mNumber.get(position));
        }

        MySharedPreferences.getInstance(mContext,"my_user_prefs");
        holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        // The color filter tints the whole icon white, whatever colours the drawable has.
        holder.mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite));
    }

    @Override
    public MenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the RecyclerView add the view,
        // while the layout's own size attributes still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_menu, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
