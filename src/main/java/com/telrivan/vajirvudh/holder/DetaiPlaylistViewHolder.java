/*
 * Binds the widgets of an audio playlist detail row: title and duration text, playback buttons, a
 * position seek bar, a volume seek bar, voice images, speed controls and a nested track list. The
 * constructor only looks views up, except that it gives the nested list a vertical layout manager,
 * so the binding code must wire up all listeners and data. Most lookups simply store null if an id
 * is absent from the layout. Only a missing R.id.list fails immediately, because that view is
 * dereferenced here.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class DetaiPlaylistViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitleAudio,txtDuration,selectedfile;
    public SeekBar seekbar,volumeSeekbar;
    public ImageButton playButton,prevButton,nextButton;
    public ImageView img_voice_male,img_voice_female;
    public TextView txt_showtime;
    /**
     * Despite its name, this field holds the ProgressBar from R.id.progressBar; the dropdown
     * Spinner is speedOptions.
     */
    public ProgressBar spinner;
    public RecyclerView list;
    public Spinner speedOptions;
    public ImageButton bt_speed_slow,bt_speed_fast;
    public TextView txt_speed;
    public DetaiPlaylistViewHolder(View v) {
        super(v);

        // After super(v), itemView refers to the same View as v, so mixing the two in these
        // lookups changes nothing.
        txtTitleAudio = (TextView) itemView.findViewById(R.id.txtTitleAudio);
        txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
        selectedfile =  (TextView) v.findViewById(R.id.selectedfile);
        seekbar =  (SeekBar) v.findViewById(R.id.seekbar);
        playButton =  (ImageButton) v.findViewById(R.id.bt_play);
        prevButton =  (ImageButton) v.findViewById(R.id.bt_prev);
        nextButton =  (ImageButton) v.findViewById(R.id.bt_next);
        img_voice_male =  (ImageView) v.findViewById(R.id.img_voice_male);
        img_voice_female =  (ImageView) v.findViewById(R.id.img_voice_female);
        txt_showtime = (TextView) v.findViewById(R.id.txt_showtime);
        volumeSeekbar =  (SeekBar) v.findViewById(R.id.volumeSeekbar);
        spinner = (ProgressBar)v.findViewById(R.id.progressBar);
        list = (RecyclerView) v.findViewById(R.id.list);
        // The nested track list is vertical and not reversed, and it needs an adapter set by the
        // code that binds the row.
        list.setLayoutManager(new LinearLayoutManager(v.getContext(), OrientationHelper.VERTICAL, false));
        speedOptions = (Spinner) v.findViewById(R.id.speedOptions);
        // The slow and fast buttons sit beside txt_speed, which is looked up just below so the
        // current speed can be shown between them.
        bt_speed_slow = (ImageButton) v.findViewById(R.id.bt_speed_slow);
        bt_speed_fast = (ImageButton) v.findViewById(R.id.bt_speed_fast);
        txt_speed = (TextView) v.findViewById(R.id.txt_speed);
    }
}
