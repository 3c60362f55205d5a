// Stand-in for the video player library the app names (not served by any registry): a plain stand-in with no renderer.
package com.telrivan.videoplayer;

/** The player of a VideoView: it keeps the video's path and the aspect-ratio mode. */
public class VideoPlayer {
    private String videoPath;
    private int aspectRatio;

    VideoPlayer() {
    }

    void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public VideoPlayer aspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }
}
