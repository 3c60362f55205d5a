/*
 * Lists shelf entries for editing in a RecyclerView, inflating list_shelf_edit for each row and
 * filling it with a Glide-loaded cover and a title from that row's map. A tap on a row is handed
 * to the ClickListenerShelfEdit set by setClickListener, together with the row position and the
 * full list, so the listener picks out the entry itself.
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

public class ShelfAudioEditAdapter extends RecyclerView.Adapter<ShelfAudioEditAdapter.ViewHolder> {

    /**
     * Rows come from this list, which belongs to the caller. Its size is the item count, and each
     * map supplies "cover_image" and "title".
     */
    private ArrayList<HashMap<String, String>> mPosts;
    private Context mContext;

    /**
     * Private, so it can only be set through setClickListener; while it is null, row taps are
     * dropped.
     */
    private ClickListenerShelfEdit clicklistener = null;

    public ShelfAudioEditAdapter(Context context, ArrayList<HashMap<String, String>> posts) {
        this.mContext = context;
        this.mPosts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {

        if (mPosts.get(i).get("path").toString() != null) {

            // The cover falls back to ic_book when loading fails. DiskCacheStrategy.ALL keeps the
            // image on disk, so rebinding a row that scrolls back into view need not fetch it
            // again.
            Glide.with(mContext)
                    .load(mPosts.get(i).get("cover_image"))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_book)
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
            // The holder registers itself as the row's click handler, so onClick below runs for a
            // tap anywhere on the row.
            itemView.setOnClickListener(this);
            imgThumb =  itemView.findViewById(R.id.imgThumb);
            txtTitle =  itemView.findViewById(R.id.txtTitle);
        }

        @Override
        public void onClick(View v) {
            if(clicklistener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // A click while adapter data is changing, when the position is -1, is ignored.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }

    }
}
