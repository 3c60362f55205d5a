package com.telrivan.vajirvudh.click;

/** Tells the screen that a track was started from its list. */
public interface MainListPlayingListener {
    void onPlayingFromTrackList();
}
