package com.telrivan.vajirvudh.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrivan.vajirvudh.banner.holder.Holder;
import com.telrivan.vajirvudh.banner.holder.ViewHolderCreator;
import com.telrivan.vajirvudh.banner.view.indicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A pager of banner pages, each built by a Holder from the ViewHolderCreator given to setPages,
 * with a dot indicator at the bottom. With match set the pages fill the whole banner and the
 * indicator lies over them; otherwise the indicator has its own strip below the pages. While the
 * banner is on screen and holds more than one page it turns to the next page every few seconds,
 * pausing while it is touched; pages move with the ViewPagerScroller's duration.
 */
public class MaterialBanner extends FrameLayout {
    private static final long TURNING_TIME = 4000;
    private static final IndicatorGravity INDICATOR_GRAVITY = IndicatorGravity.CENTER;

    private final ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnItemClickListener onItemClickListener;
    private boolean match;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (turning && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, TURNING_TIME);
            }
        }
    };

    public MaterialBanner(Context context) {
        this(context, null);
    }

    public MaterialBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new ViewPagerScroller(context));
        } catch (Exception e) {
            // The pager keeps its own scroller and timing.
        }
    }

    public static int dip2Pix(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
        requestLayout();
    }

    public void setTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    /**
     * Shows one page per entry of data, from its first page. The list is read as it is when a page
     * is built.
     */
    public <T> MaterialBanner setPages(final ViewHolderCreator<? extends Holder<T>> creator, final List<T> data) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }
        startTurning();
        return this;
    }

    /**
     * Puts the indicator at the bottom of the banner, in place of any earlier one, and binds it to
     * the pages.
     */
    public MaterialBanner setIndicator(CirclePageIndicator circlePageIndicator) {
        if (indicator != null) {
            removeView(indicator);
            indicator.setViewPager(null);
        }
        indicator = circlePageIndicator;
        if (indicator != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | IndicatorGravity.toGravity(INDICATOR_GRAVITY));
            int margin = dip2Pix(getContext(), 8);
            params.setMargins(margin, margin, margin, margin);
            addView(indicator, params);
            indicator.setViewPager(viewPager);
        }
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (onPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!match && indicator != null && indicator.getVisibility() != GONE) {
            // The pages end where the indicator's strip (with its margins) begins.
            LayoutParams params = (LayoutParams) indicator.getLayoutParams();
            int strip = indicator.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - strip);
            viewPager.measure(MeasureSpec.makeMeasureSpec(viewPager.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    private void startTurning() {
        stopTurning();
        if (isAttachedToWindow()) {
            turning = true;
            postDelayed(turnTask, TURNING_TIME);
        }
    }

    private void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
