package com.telrivan.vajirvudh.click;

import android.view.View;

import java.util.ArrayList;

/** A tap on a preview page: the list holds the paths of the preview pages. */
public interface ClickListenerPreview {
    void itemClicked(View view, int position, ArrayList<String> list);
}
