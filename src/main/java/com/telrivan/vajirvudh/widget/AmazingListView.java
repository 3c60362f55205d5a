/*
 * The header view is never added as a child. The list measures and lays it out itself, places it
 * by the first visible row on every scroll and layout, and draws it after the rows in dispatchDraw
 * so it covers them. Its position and alpha come from the adapter's getPinnedHeaderState and
 * configurePinnedHeader, so nothing is pinned unless the adapter is an AmazingAdapter.
 */
package com.telrivan.vajirvudh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top pinned over the rows; the next
 * section's header pushes it up as it arrives. The header view is set with setPinnedHeaderView and
 * filled by the AmazingAdapter.
 */
public class AmazingListView extends ListView {
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private AmazingAdapter mAdapter;

    public AmazingListView(Context context) {
        super(context);
        init();
    }

    public AmazingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A later setOnScrollListener call replaces this listener, and the header then no longer
        // follows scrolling.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                configureHeaderView(firstVisibleItem);
            }
        });
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // The header covers the top edge, so no fading edge is drawn there.
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        } else {
            mHeaderViewVisible = false;
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves mAdapter null, and configureHeaderView then returns at once.
        mAdapter = adapter instanceof AmazingAdapter ? (AmazingAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            // Places the header for the current first row right after layout, since a scroll
            // callback may not follow.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        int width = mHeaderView.getMeasuredWidth();
        int height = mHeaderView.getMeasuredHeight();
        switch (mAdapter.getPinnedHeaderState(position)) {
            case AmazingAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, 255);
                // The header is laid out again only when it has moved, not on every scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, width, height);
                }
                mHeaderViewVisible = true;
                break;
            case AmazingAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // Example with a 40 px header: a first row ending at 25 gives y -15 and alpha 255
                // * 25 / 40 = 159. A row ending at 40 or more, or no child yet, keeps y at 0 and
                // alpha at 255.
                int bottom = firstView == null ? height : firstView.getBottom();
                int y = bottom < height ? bottom - height : 0;
                int alpha = bottom < height ? 255 * (height + y) / height : 255;
                mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, width, height + y);
                }
                mHeaderViewVisible = true;
                break;
            default:
                mHeaderViewVisible = false;
                break;
        }
        // Redraws so that dispatchDraw shows, moves or drops the header to match the new state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            canvas.save();
            // The header has no parent, so its own left and top place it; a negative top slides it
            // partly above the list's edge.
            canvas.translate(mHeaderView.getLeft(), mHeaderView.getTop());
            mHeaderView.draw(canvas);
            canvas.restore();
        }
    }
}
