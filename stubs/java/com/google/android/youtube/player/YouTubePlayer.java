// Stand-in for the YouTube Android Player API (not served by any registry): a plain stand-in with no video service.
package com.google.android.youtube.player;

/** A player of YouTube videos. */
public interface YouTubePlayer {
    /** Loads the video without starting it. */
    void cueVideo(String videoId);

    /** Gives players: a view or a fragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
