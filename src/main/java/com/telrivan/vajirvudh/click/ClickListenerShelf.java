package com.telrivan.vajirvudh.click;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/** A tap on a shelf row: the list holds the shelf rows as the database gives them. */
public interface ClickListenerShelf {
    void itemClicked(View view, int position, ArrayList<HashMap<String, String>> shelfList);
}
