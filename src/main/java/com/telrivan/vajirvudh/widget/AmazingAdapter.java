package com.telrivan.vajirvudh.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * An adapter of rows grouped in sections, for an AmazingListView. Subclasses give the rows
 * (getAmazingView), show or hide a row's own section header (bindSectionHeader, true for the
 * first row of a section) and fill the list's pinned header for the section at the top. When the
 * last row is shown, the next page is asked for once for that row count (onNextPageRequested,
 * pages counted from 1 for the first).
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {
    static final int PINNED_HEADER_GONE = 0;
    static final int PINNED_HEADER_VISIBLE = 1;
    static final int PINNED_HEADER_PUSHED_UP = 2;

    private int page = 1;
    private int requestedAtCount = -1;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View res = getAmazingView(position, convertView, parent);
        int count = getCount();
        if (position == count - 1 && requestedAtCount != count) {
            requestedAtCount = count;
            onNextPageRequested(++page);
        }
        bindSectionHeader(res, position, getPositionForSection(getSectionForPosition(position)) == position);
        return res;
    }

    /**
     * The pinned header's state when position is the first visible row: gone with no rows, pushed
     * up by the next section's header on a section's last row, shown otherwise.
     */
    int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount() || getSectionForPosition(position) < 0) {
            return PINNED_HEADER_GONE;
        }
        int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    protected abstract void onNextPageRequested(int page);

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    /**
     * Fills the pinned header for the section of position; alpha (0 to 255) falls as the header is
     * pushed up.
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);
}
