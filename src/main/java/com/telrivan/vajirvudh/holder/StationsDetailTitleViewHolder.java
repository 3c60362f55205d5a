/*
 * Caches the views of the station header row once, when the row is inflated, so each later bind
 * only sets values on these fields and never searches the layout again. Every field is public and
 * set only here, so any code holding the holder reads the same views.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

/**
 * Station header: cover, name, creator, last update date, episode count, a description with its
 * "see more" link, and the follow button.
 */
public class StationsDetailTitleViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgThumb;
    /**
     * Seven text views share one declaration; names such as txtNumberEpisodse must keep matching
     * their R.id entries below, since each field is found by that id.
     */
    public TextView txtStationName,txtCreatorName,txtUpdate,txtDate,txtNumberEpisodse,txtDetail,txtSeeMore;
    public Button btnFollow;
    /**
     * Lookups run inside itemView, so two header rows never share views; an id absent from the
     * layout leaves that field null.
     */
    public StationsDetailTitleViewHolder(View itemView) {
        super(itemView);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
        txtStationName = (TextView) itemView.findViewById(R.id.txtStationName);
        txtCreatorName = (TextView) itemView.findViewById(R.id.txtCreatorName);
        txtUpdate = (TextView) itemView.findViewById(R.id.txtUpdate);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        txtNumberEpisodse = (TextView) itemView.findViewById(R.id.txtNumberEpisodse);
        txtDetail = (TextView) itemView.findViewById(R.id.txtDetail);
        txtSeeMore = (TextView) itemView.findViewById(R.id.txtSeeMore);
        btnFollow = (Button) itemView.findViewById(R.id.btnFollow);
    }
}
