package com.telrivan.vajirvudh.play.executor;

import android.content.Context;

import com.telrivan.vajirvudh.activity.StationDetailActivity;
import com.telrivan.vajirvudh.play.TestActivty;
import com.telrivan.vajirvudh.play.model.MusicService;

/**
 * Plays the episode at one index of the song list of the station screen that the episode list
 * belongs to, through the screen's bound MusicService. Nothing happens before the service is bound.
 */
public class PlaySongExec {
    private final Context context;
    private final int songIndex;

    public PlaySongExec(Context context, int songIndex) {
        this.context = context;
        this.songIndex = songIndex;
    }

    public void startPlaying() {
        MusicService musicService = null;
        if (context instanceof StationDetailActivity) {
            musicService = ((StationDetailActivity) context).getMusicService();
        } else if (context instanceof TestActivty) {
            musicService = ((TestActivty) context).getMusicService();
        }
        if (musicService == null) {
            return;
        }
        musicService.setSong(songIndex);
        musicService.playSong();
    }
}
