/*
 * Shows up to ten preview thumbnails from a list of strings. Each row loads an image whose path is
 * built from the text before the first "-" of its own entry plus "-N.png", where N is the row
 * position plus one. Clicks pass the row position and the whole list to an optional
 * ClickListenerPreview.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.click.ClickListenerPreview;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.SingleItemRowHolder> {
    private ArrayList<String> mResultBeen;
    private Context mContext;
    /**
     * Stays null until setClickListener is called; clicks before that do nothing.
     */
    private ClickListenerPreview clicklistener = null;


    public PreviewAdapter(Context context, ArrayList<String> mList) {
        this.mContext = context;
        this.mResultBeen = mList;




    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_preview, null);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {

        // The prefix is cut before the first "-". For example, "abc-x" at position 2 gives "abc"
        // and then "abc-3.png". An entry with no "-" makes indexOf return -1, and substring
        // throws.
        String fileName = mResultBeen.get(i).substring(0, mResultBeen.get(i).indexOf("-"));
        Log.e("Preview - ", fileName);

        String filename = "";
        // Positions 0 to 9 map to the suffixes -1 to -10. Any later position returns without
        // loading, but getItemCount never exposes one.
        if (i == 0) {
            filename = fileName + "-1.png";
        } else if (i == 1) {
            filename = fileName + "-2.png";
        } else if (i == 2) {
            filename = fileName + "-3.png";
        } else if (i == 3) {
            filename = fileName + "-4.png";
        } else if (i == 4) {
            filename = fileName + "-5.png";
        } else if (i == 5) {
            filename = fileName + "-6.png";
        } else if (i == 6) {
            filename = fileName + "-7.png";
        } else if (i == 7) {
            filename = fileName + "-8.png";
        } else if (i == 8) {
            filename = fileName + "-9.png";
        } else if (i == 9) {
            filename = fileName + "-10.png";
        } else {
            return;
        }


        // If the image fails to load, the ic_book drawable stays in place, since it is both the
        // placeholder and the error image.
        Glide.with(mContext)
                .load(filename)
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        // The count is capped at ten, and a null list gives zero rows.
        return (null != mResultBeen ? Math.min(mResultBeen.size(), 10) : 0);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView imgThumb;


        public SingleItemRowHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            this.imgThumb = (ImageView) view.findViewById(R.id.imgThumb);

        }

        @Override
        public void onClick(final View view) {
            if (clicklistener != null) {
                // The listener gets the live adapter position and the full list, not just the
                // clicked entry.
                clicklistener.itemClicked(view, getAdapterPosition(), mResultBeen);
            }
        }
    }

    public void setClickListener(ClickListenerPreview itemClickListener) {
        this.clicklistener = itemClickListener;
    }
}
