/*
 * Lists video entries for editing in a RecyclerView using the list_shelf_vdo_edit row, each
 * showing a Glide-loaded cover and a title from its map. A row tap goes to the
 * ClickListenerShelfEdit from setClickListener, along with the position and the list, so the
 * listener reads the entry itself.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.click.ClickListenerShelfEdit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

public class ShelfEditAdapterVdo extends RecyclerView.Adapter<ShelfEditAdapterVdo.ViewHolder> {

    /**
     * The caller's list, kept by reference. Its size is the row count, and each map supplies
     * "cover_image" and "title".
     */
    private ArrayList<HashMap<String, String>> mPosts;
    private Context mContext;

    /**
     * Private and set only through setClickListener; while it is null, taps do nothing.
     */
    private ClickListenerShelfEdit clicklistener = null;

    public ShelfEditAdapterVdo(Context context, ArrayList<HashMap<String, String>> posts) {
        this.mContext = context;
        this.mPosts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_vdo_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {

        if (mPosts.get(i).get("path").toString() != null) {

            // Unlike the book adapters in this package, a failed load here shows ic_vdo. The image
            // is kept in Glide's disk cache for later binds.
            Glide.with(mContext)
                    .load(mPosts.get(i).get("cover_image"))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_vdo)
                    .into(viewHolder.imgThumb);

            viewHolder.txtTitle.setText(mPosts.get(i).get("title"));
        }
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    public void setClickListener(ClickListenerShelfEdit clicklistener) {
        this.clicklistener = clicklistener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imgThumb;
        TextView txtTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder is the row's own click handler, so onClick runs for a tap anywhere on the
            // row.
            itemView.setOnClickListener(this);
            imgThumb =  itemView.findViewById(R.id.imgThumb);
            txtTitle =  itemView.findViewById(R.id.txtTitle);
        }

        @Override
        public void onClick(View v) {
            if(clicklistener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // A click while the data set is changing, when the position is -1, is ignored.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }

    }
}
