// Stand-in for the YouTube Android Player API (not served by any registry): a plain stand-in with no video service.
package com.google.android.youtube.player;

/** The player handed out by the stand-in's providers: it keeps the cued video's id. */
class CuedPlayer implements YouTubePlayer {
    String videoId;

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
    }
}
