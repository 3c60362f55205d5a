/*
 * Feeds a horizontal strip of product covers and titles, which FeedAdapter uses for release rows.
 * The row layout is chosen from the first product's main aid. A tap reports the tapped product's
 * type and parent aid to the listener.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.Product;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.SingleItemRowHolder> {
    private List<Product.ResultBean> mResultBeen;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context, List<Product.ResultBean> resultBeen) {
        this.mContext = context;
        this.mResultBeen = resultBeen;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel; for example, 10 dp at density 2.0 gives
     * 10*2+0.5=20.5, which truncates to 20.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // Every row uses the layout picked from the first product: main aid 5 and main aid 8 each
        // get their own layout, and any other value gets the default. This needs a non-empty list,
        // which holds whenever a holder is requested, since getItemCount is then above zero.
        if(mResultBeen.get(0).getProduct_main_aid().equals("5")) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_shelf_multimedia, null);
            SingleItemRowHolder mh = new SingleItemRowHolder(v);
            return mh;
        }else if(mResultBeen.get(0).getProduct_main_aid().equals("8")){
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_cd_dvd, null);
            SingleItemRowHolder mh = new SingleItemRowHolder(v);
            return mh;
        }else{
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_releases, null);
        }
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        // The title's HTML is reduced to plain text.
        holder.txtTitle.setText(Html.fromHtml(mResultBeen.get(i).getTitle()).toString());
        // Both the memory and disk caches are skipped, so the cover is fetched again on every
        // bind; a failed load shows the book icon.
        Glide.with(mContext).load(mResultBeen.get(i).getCover_image()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_book).into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;
        protected ImageView imgThumb;

        public SingleItemRowHolder(View itemView) {
            super(itemView);

            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtTitle = itemView.findViewById(R.id.txtTitle);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(onItemClickListener !=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // getAdapterPosition() can be -1 while the item is being removed or
                        // rebound, and such a tap is ignored.
                        onItemClickListener.onPositiveViewClick(mResultBeen.get(getAdapterPosition()).getType(),mResultBeen.get(getAdapterPosition()).getParent_aid());
                    }
                }
            });
        }
    }
    public interface OnItemClickListener {
        void onPositiveViewClick(String type, String parentAid);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
