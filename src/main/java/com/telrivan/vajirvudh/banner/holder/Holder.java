package com.telrivan.vajirvudh.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills one page of a MaterialBanner. createView runs first and keeps the views that
 * UpdateUI then fills with the page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
