// Stand-in for the video player library the app names (not served by any registry): a plain stand-in with no renderer.
package com.telrivan.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a video plays in: a black area with a player that keeps the path it was given. Its
 * settings start as a copy of PlayerManager's defaults.
 */
public class VideoView extends FrameLayout {
    private final VideoPlayer player = new VideoPlayer();
    private final VideoInfo videoInfo = new VideoInfo(PlayerManager.getInstance().getDefaultVideoInfo());

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public VideoView setVideoPath(String videoPath) {
        player.setVideoPath(videoPath);
        return this;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
