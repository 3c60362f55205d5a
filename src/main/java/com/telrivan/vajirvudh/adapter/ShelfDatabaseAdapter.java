/*
 * Binds a shelf of stored items to list_shelf_data rows, each showing a cover, a title and, when
 * needed, a download control. onBindViewHolder reads the row's map: "status" and "path" decide
 * whether menu_download is visible, checked through chekPath against the directory from
 * MyDbHelper.getBookDirectory(). Glide then loads "cover_image" and the title is set. Row taps go
 * to the ClickListenerShelf given to setClickListener, along with the position and the whole list.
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
import com.telrivan.vajirvudh.helper.MyDbHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShelfDatabaseAdapter extends RecyclerView.Adapter<ShelfDatabaseAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference. Binding reads "status", "path", "cover_image" and
     * "title" from each map.
     */
    private ArrayList<HashMap<String, String>> mPosts;
    public Context mContext;

    public ClickListenerShelf clicklistener = null;

    public ShelfDatabaseAdapter(Context context, ArrayList<HashMap<String, String>> posts) {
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

              // && binds tighter than ||, so the control shows when status is "0", or when status
              // is "1" and no directory exists at the book directory plus "/" plus the row's path.
              // For example, status "1" with path "abc" and no such folder makes chekPath return
              // "0", so the control shows. chekPath is only reached for status "1".
              if(mPosts.get(position).get("status").equals("0") || mPosts.get(position).get("status").equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + mPosts.get(position).get("path")).equals("0")){
                  viewHolder.menu_download.setVisibility(View.VISIBLE);
              }
        else{

                      // Both branches set the visibility because holders are reused; without the
                      // else, a row could keep the visible control of an earlier item.
                      viewHolder.menu_download.setVisibility(View.GONE);
              }


        if (mPosts.get(position).get("path").toString() != null) {

            Glide.with(mContext)
                    .load(mPosts.get(position).get("cover_image"))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_book)
                    .into(viewHolder.imgThumb);

        }
        // The title is set whatever the status, after the cover request has been started.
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
                // The listener gets the full list and indexes it itself; a tap while the position
                // is -1 during layout changes is ignored.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }
    }

    /**
     * Gives "1" only when the path is an existing directory. A missing path or a plain file gives
     * "0".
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
