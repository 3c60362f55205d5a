/*
 * Shows a shelf of video entries in a RecyclerView using the list_shelf_vdo_data row, with a
 * Glide-loaded cover and a title taken from each row's map. Taps on a row reach the
 * ClickListenerShelf set by setClickListener, along with the position and the whole list. The
 * static chekPath helper turns a directory check into "1" or "0", and binding calls it with
 * MyDbHelper.getVdoDirectory() plus the row's path.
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

public class ShelfDatabaseAdapterVdo extends RecyclerView.Adapter<ShelfDatabaseAdapterVdo.ViewHolder> {

    /**
     * The caller's list, used by reference. Binding reads "status", "path", "cover_image" and
     * "title" from each map.
     */
    private ArrayList<HashMap<String, String>> mPosts;
    public Context mContext;

    /**
     * Null until setClickListener is called, and onClick checks it before every use.
     */
    public ClickListenerShelf clicklistener = null;

    public ShelfDatabaseAdapterVdo(Context context, ArrayList<HashMap<String, String>> posts) {
        this.mContext = context;
        this.mPosts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_vdo_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

            // Because && is evaluated before ||, chekPath is called only when status is not "0"
            // and equals "1". For example, status "0" short-circuits and never touches the file
            // system.
            if (mPosts.get(position).get("status").equals("0") || mPosts.get(position).get("status").equals("1") && chekPath(MyDbHelper.getVdoDirectory() + "/" + mPosts.get(position).get("path")).equals("0")) {
            }

 if (mPosts.get(position).get("path").toString() != null) {

            // Video covers also fall back to ic_book when a load fails, and they are kept in
            // Glide's disk cache with DiskCacheStrategy.ALL.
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

    /**
     * Returns "1" for an existing directory and "0" for anything else. For example, a path whose
     * folder was removed gives "0".
     */
    public static String chekPath(String path) {

        String check;
        File chkdir = new File(path);
        if (chkdir.isDirectory()) {
            check = "1";
        } else {
            check = "0";
        }
        return check;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtTitle;
        public ImageView imgThumb;
        public RelativeLayout menu_download;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder is its own click handler, so a tap anywhere on the row reaches onClick.
            itemView.setOnClickListener(this);

            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtTitle =  itemView.findViewById(R.id.txtTitle);
            menu_download = itemView.findViewById(R.id.menu_download);
        }

        @Override
        public void onClick(View v) {
            if (clicklistener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // A tap during an adapter update, when the position is -1, is ignored.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }
    }
}
