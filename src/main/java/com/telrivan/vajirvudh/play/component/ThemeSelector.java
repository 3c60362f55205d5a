package com.telrivan.vajirvudh.play.component;

import com.telrivan.vajirvudh.R;

/** Drawables of the podcast player that the station screens choose. */
public class ThemeSelector {
    /** The heart shown for an episode that is not a favourite. */
    public static int theme_like_drawable = R.drawable.ic_favourites_normal;
}
