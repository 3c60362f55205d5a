/*
 * Pads each item equally on all four sides.
 */
package com.telrivan.vajirvudh.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a margin of 4 dp on every side of each item.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        // Converts 4 dp to pixels once: at density 2.75, 4 × 2.75 = 11 px; at 1.33, 5.32 rounds to
        // 5.
        margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Margins add up between neighbours, so two adjacent items sit 8 dp apart.
        outRect.set(margin, margin, margin, margin);
    }
}
