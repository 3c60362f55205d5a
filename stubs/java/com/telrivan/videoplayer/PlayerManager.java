// Stand-in for the video player library the app names (not served by any registry): a plain stand-in with no renderer.
package com.telrivan.videoplayer;

import android.content.res.Configuration;

/** Holds the default settings that every new VideoView starts from. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private final VideoInfo defaultVideoInfo = new VideoInfo();

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public VideoInfo getDefaultVideoInfo() {
        return defaultVideoInfo;
    }

    /** Returns whether a player took the back press; the stand-in's players never go full screen. */
    public boolean onBackPressed() {
        return false;
    }

    /** No player is full screen, so nothing changes with the configuration. */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
