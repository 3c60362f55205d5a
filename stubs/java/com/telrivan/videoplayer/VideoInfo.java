// Stand-in for the video player library the app names (not served by any registry): a plain stand-in with no renderer.
package com.telrivan.videoplayer;

import java.util.ArrayList;
import java.util.List;

/** The settings a video is played with. */
public class VideoInfo {
    private final List<Option> options = new ArrayList<>();
    private boolean portraitWhenFullScreen;

    VideoInfo() {
    }

    /** A copy of these settings. */
    VideoInfo(VideoInfo defaults) {
        options.addAll(defaults.options);
        portraitWhenFullScreen = defaults.portraitWhenFullScreen;
    }

    public VideoInfo addOption(Option option) {
        options.add(option);
        return this;
    }

    public VideoInfo setPortraitWhenFullScreen(boolean portraitWhenFullScreen) {
        this.portraitWhenFullScreen = portraitWhenFullScreen;
        return this;
    }
}
