/*
 * Shows podcast categories as text-only rows, each titled with the item's name in the font named
 * by the app_font_trirong string. The adapter keeps no selection state. Tapping a row sends the
 * item's name and aid to the registered listener, if one is set.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.CategoriesPodcast;

import java.util.List;

public class ImageAdapter_new_Categories_podcast extends RecyclerView.Adapter<ImageAdapter_new_Categories_podcast.SingleItemRowHolder> {

    private Context mContext;
    private List<CategoriesPodcast.ResultBean> mResultBeen;
    private OnItemClickListenerCategories onItemClickListenerCategories;

    public ImageAdapter_new_Categories_podcast(Context context, List<CategoriesPodcast.ResultBean> resultBeen) {
        this.mContext = context;
        this.mResultBeen = resultBeen;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtTitle;

        public SingleItemRowHolder(View view) {
            super(view);

            this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            // The typeface is built once per created holder, not once per bind.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(),
                    mContext.getString(R.string.app_font_trirong));
            txtTitle.setTypeface(font);
            // The position is read at tap time and checked against NO_POSITION, so a row that is
            // being removed reports nothing. Without a listener, taps do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenerCategories != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListenerCategories.onCategoriesClick(mResultBeen.get(getAdapterPosition()).getName(),mResultBeen.get(getAdapterPosition()).getAid());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        holder.txtTitle.setText(mResultBeen.get(i).getName());
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_categories_podcast, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    /**
     * This is a separate nested type from the interface of the same name in
     * ImageAdapter_new_Categories, so one implementation does not fit both adapters.
     */
    public interface OnItemClickListenerCategories {
        void onCategoriesClick(String categories, String aid);
    }

    public void setOnItemClickListener(final OnItemClickListenerCategories onItemClickListenerCategories) {
        this.onItemClickListenerCategories = onItemClickListenerCategories;
    }

}
