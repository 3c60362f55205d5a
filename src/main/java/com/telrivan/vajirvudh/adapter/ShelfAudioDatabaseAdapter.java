/*
 * Shows shelf entries in a RecyclerView. Each map in the constructor's list becomes one
 * list_shelf_data row, with a cover loaded by Glide and a title. onCreateViewHolder inflates the
 * row and onBindViewHolder fills it from the map's "cover_image" and "title" keys. A tap on a row
 * goes to the ClickListenerShelf set through setClickListener, along with the row position and the
 * whole list. The static chekPath helper reports whether a path is a directory.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.click.ClickListenerShelf;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShelfAudioDatabaseAdapter extends RecyclerView.Adapter<ShelfAudioDatabaseAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list itself, so getItemCount and each bind see whatever the
     * list holds at that moment; each map is one row.
     */
    private ArrayList<HashMap<String, String>> mPosts;
    public Context mContext;

    /**
     * Stays null until setClickListener is called, and until then taps on rows do nothing.
     */
    public ClickListenerShelf clicklistener = null;

    public ShelfAudioDatabaseAdapter(Context context, ArrayList<HashMap<String, String>> posts) {
        this.mContext = context;
        this.mPosts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder,final int position) {

        if (mPosts.get(position).get("path").toString() != null) {

            // Glide decodes the cover as a bitmap and keeps it in the disk cache
            // (DiskCacheStrategy.ALL), so a row bound again can reuse it; ic_book is shown if the
            // load fails.
            Glide.with(mContext)
                    .load(mPosts.get(position).get("cover_image"))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_book)
                    .into(viewHolder.imgThumb);


        }
        viewHolder.txtTitle.setText(mPosts.get(position).get("title"));
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    public void setClickListener(ClickListenerShelf clicklistener) {
        this.clicklistener = clicklistener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtTitle;
        public ImageView imgThumb;
        public RelativeLayout menu_download;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            imgThumb =  itemView.findViewById(R.id.imgThumb);
            txtTitle =  itemView.findViewById(R.id.txtTitle);
            menu_download = itemView.findViewById(R.id.menu_download);


        }

        @Override
        public void onClick(View v) {
            if(clicklistener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // getAdapterPosition() can be NO_POSITION (-1) while the layout is changing, and
                // such taps are ignored.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }
    }

    /**
     * Returns "1" when path names an existing directory and "0" otherwise, which covers both a
     * path where nothing exists and a plain file. For example, a folder that is present gives "1"
     * and the same path after the folder is deleted gives "0".
     */
    public static String chekPath(String path){

        String check;
        File chkdir = new File(path);
        if (chkdir.isDirectory()) {
            check = "1";
        } else {
            check = "0";
        }
        return check;
    }
}
