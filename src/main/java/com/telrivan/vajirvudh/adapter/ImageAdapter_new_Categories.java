/*
 * Shows product categories as rows with a thumbnail image and a title in a font loaded from the
 * bundled assets. Each bind sets the title and starts a Glide image load into the row's ImageView.
 * Tapping a row sends the item's product_main_name and product_main_aid to the registered
 * listener, if one is set.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.Categories;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImageAdapter_new_Categories extends RecyclerView.Adapter<ImageAdapter_new_Categories.SingleItemRowHolder> {

    private Context mContext;
    private List<Categories.ResultBean> mResultBeen;
    private OnItemClickListenerCategories onItemClickListenerCategories;

    public ImageAdapter_new_Categories(Context context, List<Categories.ResultBean> resultBeen) {
        this.mContext = context;
        this.mResultBeen = resultBeen;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView imgThumb;
        protected TextView txtTitle;

        public SingleItemRowHolder(View view) {
            super(view);
            this.imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            // The font is read from a fixed asset path once per created holder. Recycled holders
            // keep it.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/CSPraJad.otf");
            txtTitle.setTypeface(font);
            // The listener reads getAdapterPosition() at tap time, so it reports the item the row
            // shows now, not the one it was created for. Taps while the row has NO_POSITION (for
            // example, during a removal animation) are ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenerCategories != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListenerCategories.onCategoriesClick(mResultBeen.get(getAdapterPosition()).getProduct_main_name(),
                              mResultBeen.get(getAdapterPosition()).getProduct_main_aid());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        holder.txtTitle.setText(mResultBeen.get(i).getProduct_main_name());
        // Glide caches both the source and the transformed image on disk. ic_banner is shown while
        // the image loads and also when the load fails, for example when the URL is null or
        // unreachable. Loading into a recycled ImageView replaces any earlier request for that
        // view.
        Glide.with(mContext).load(mResultBeen.get(i).getProduct_main_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_banner).error(R.drawable.ic_banner)
                .into(holder.imgThumb);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_new_categories, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    public interface OnItemClickListenerCategories {
        void onCategoriesClick(String categories, String aid);
    }

    /**
     * Storing null turns click reporting off, because the click handler checks for null.
     */
    public void setOnItemClickListenerCategories(final OnItemClickListenerCategories onItemClickListenerCategories) {
        this.onItemClickListenerCategories = onItemClickListenerCategories;
    }

}
