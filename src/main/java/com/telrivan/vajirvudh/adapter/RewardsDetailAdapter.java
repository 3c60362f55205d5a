/*
 * Builds a reward detail screen from a mixed list of items, where each item's getType value (29,
 * 30 or 31) chooses an image slider, a title and description block, or a redeem button.
 * onCreateViewHolder reads the token and language from shared preferences each time it runs, and
 * setupRedeem relies on that language value. Binding a slider wires its ViewPager to
 * CustomAdapter, draws one dot per slide, and starts a Timer that posts page advances to a
 * Handler. Each slider bind replaces the Timer, and detaching the adapter from its RecyclerView
 * cancels it. Redeem taps go to the listener given through setOnItemClickListener.
 */
package com.telrivan.vajirvudh.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.RewardsDetail;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.RewardsDetailImageItem;
import com.telrivan.vajirvudh.model.RewardsDetailTitleItem;
import com.telrivan.vajirvudh.model.RewardsRedeemItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives redeem taps; while it is null, tapping the button does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onRedeemButtonClick(Button button, RewardsDetail rewardsDetail);
    }
    private Context mContext;

    /**
     * Rows in display order. setOrderItemList swaps in the caller's list without calling any
     * notify method, so the view shows new rows only after the adapter is notified elsewhere.
     */
    private List<BaseElibraryItem> baseDetailItems = new ArrayList<>();

    public RewardsDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * Index of the next slide the timer will show. It is shared by every slider this adapter
     * binds, and it wraps back to 0 after reaching the slide count.
     */
    int currentPage = 0;
    /**
     * One Timer for the whole adapter, so only the slider bound most recently is advanced
     * automatically.
     */
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 5000; // time in milliseconds between successive task executions.
    /**
     * Overwritten by each setupImage call; the page-change listeners read these fields rather than
     * per-holder copies, so they always see the newest dot array and count.
     */
    private ImageView[] dots;
    private int dotscount;
    /**
     * Filled in onCreateViewHolder, before any bind; a missing language preference becomes "",
     * which takes the non-Thai branch in setupRedeem.
     */
    String Token;
    String language;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        protected ViewPager viewPager;
        protected LinearLayout sliderDotspanel;

        public ImageViewHolder(View v) {
            super(v);
            viewPager = (ViewPager) v.findViewById(R.id.viewpager);
            sliderDotspanel = (LinearLayout) v.findViewById(R.id.SliderDots);
        }
    }

    public class RewardsTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle,txtDetail;
        public RewardsTitleViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtDetail = (TextView) v.findViewById(R.id.txtDetail);
        }
    }

    /**
     * Points the holder's pager at a CustomAdapter built from the item's slide images, rebuilds
     * the dot row, and restarts the shared auto-advance timer.
     */
    private void setupImage(final ImageViewHolder imageViewHolder, RewardsDetailImageItem imageItem) {

        CustomAdapter customAdapter = new CustomAdapter((Activity) mContext,imageItem.getSlideImages());
        imageViewHolder.viewPager.setAdapter(customAdapter);
        dotscount = customAdapter.getCount();
        dots = new ImageView[dotscount];
        // Clears dots left by an earlier bind of this recycled holder, so rebinding does not
        // append a second row of dots.
        imageViewHolder.sliderDotspanel.removeAllViews();

        for (int i = 0; i < dotscount; i++) {


            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.non_active_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes raw pixels, so the gap is 8 px on each side, not 8 dp.
            params.setMargins(8, 0, 8, 0);

            imageViewHolder.sliderDotspanel.addView(dots[i], params);

        }

        // The first slide starts as active, which assumes at least one slide; with an empty slide
        // list, dots has length 0 and this index throws.
        dots[0].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.active_dot));

        imageViewHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dims every dot, then lights the selected one; with 3 slides and position 2, dots
                // 0 and 1 get non_active_dot and dot 2 gets active_dot.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.non_active_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*After setting the adapter use the timer */
        final Handler handler = new Handler();
        // Runs on the handler's thread. Each tick shows currentPage and then increments it, so the
        // pages go through every slide and then back to 0. The reset follows the real slide
        // count.
        final Runnable Update = new Runnable() {
            public void run() {
                // With 3 slides the ticks show pages 0, 1 and 2; currentPage is then 3, so the
                // next tick resets it and shows page 0.
                if (currentPage >= dotscount) {
                    currentPage = 0;
                }
                imageViewHolder.viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // Every bind cancels the previous Timer and creates a new one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(); // This will create a new Thread
        // The first tick comes after DELAY_MS (500 ms) and then every PERIOD_MS (5000 ms); the
        // task only posts Update, because it runs off the UI thread.
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    /**
     * Both strings are parsed as HTML, so markup in the title or description is rendered and not
     * shown as text.
     */
    private void setupRewardsTitle(RewardsTitleViewHolder holder, RewardsDetailTitleItem rewardsDetailTitleItem) {
        holder.txtTitle.setText(Html.fromHtml(rewardsDetailTitleItem.getResultBeans().getTitle()));
        holder.txtDetail.setText(Html.fromHtml(rewardsDetailTitleItem.getResultBeans().getDescription()));
    }

    public class RedeemRewardViewHolder extends RecyclerView.ViewHolder {
        public Button btnRedeemReward;

        public RedeemRewardViewHolder(View v) {
            super(v);
            btnRedeemReward = (Button) v.findViewById(R.id.btnRedeemReward);
        }
    }

    /**
     * Status "0" shows the status description, Thai when language is "th", on the
     * bg_reserve_cancel background with the button disabled; any other status shows the point cost
     * with a right arrow and enables the button.
     */
    private void setupRedeem(final RedeemRewardViewHolder redeemRewardViewHolder, final RewardsRedeemItem rewardsRedeemItem) {
        if(rewardsRedeemItem.getRewardsDetail().getResult().getStatus().equals("0")){
            if(language.equals("th")){
                redeemRewardViewHolder.btnRedeemReward.setText(rewardsRedeemItem.getRewardsDetail().getResult().getStatus_desc_th());
            }else {
                redeemRewardViewHolder.btnRedeemReward.setText(rewardsRedeemItem.getRewardsDetail().getResult().getStatus_desc());
            }

            redeemRewardViewHolder.btnRedeemReward.setBackground(mContext.getDrawable(R.drawable.bg_reserve_cancel));
            redeemRewardViewHolder.btnRedeemReward.setClickable(false);
            redeemRewardViewHolder.btnRedeemReward.setEnabled(false);
        }else{
            // A point value of 150 gives "REDEEM REWARD 150 Point".
            redeemRewardViewHolder.btnRedeemReward.setText("REDEEM REWARD "+rewardsRedeemItem.getRewardsDetail().getResult().getPoint()+" Point");
            Drawable right = ContextCompat.getDrawable(mContext,R.drawable.ic_arrow_right_redeem);
            redeemRewardViewHolder.btnRedeemReward.setCompoundDrawablesWithIntrinsicBounds(null, null,right,null);
            redeemRewardViewHolder.btnRedeemReward.setClickable(true);
            redeemRewardViewHolder.btnRedeemReward.setEnabled(true);
        }

        // A new listener is set on each bind, so a tap reports the RewardsDetail of the item this
        // holder showed last.
        redeemRewardViewHolder.btnRedeemReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRedeemButtonClick(redeemRewardViewHolder.btnRedeemReward,rewardsRedeemItem.getRewardsDetail());
            }
            }
        });
    }

    @Override
    public int getItemCount() {
        return baseDetailItems.size();
    }



    @Override
    public int getItemViewType(int position) {
        // The item supplies its own type, which onCreateViewHolder accepts only as 29, 30 or 31.
        return baseDetailItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        Token       =     sharedPreferences.getString("token", "");
        language  = sharedPreferences.getString("language", "");

        switch (viewType) {
            case 29:
                View buttonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_image, parent, false);
                return new ImageViewHolder(buttonView);
            case 30:
                View rewardsDetailTitleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rewards_detail_title, parent, false);
                return new RewardsTitleViewHolder(rewardsDetailTitleView);
            case 31:
                View redeemRewardsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_redeem_rewards, parent, false);
                return new RedeemRewardViewHolder(redeemRewardsView);
            default:
                // Any other view type ends in a NullPointerException that names the type.
                throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, chooses the setup; each cast assumes the item
        // matches the type getItemViewType returned for it.
        BaseElibraryItem orderItem = baseDetailItems.get(position);
        if (holder instanceof ImageViewHolder) {
            setupImage((ImageViewHolder) holder, (RewardsDetailImageItem) orderItem);
        }else if (holder instanceof RewardsTitleViewHolder) {
            setupRewardsTitle((RewardsTitleViewHolder) holder, (RewardsDetailTitleItem) orderItem);
        }else if (holder instanceof RedeemRewardViewHolder) {
            setupRedeem((RedeemRewardViewHolder) holder, (RewardsRedeemItem) orderItem);
        }
    }


    public void setOrderItemList(List<BaseElibraryItem> baseOrderDetailItem) {
        // Keeps the caller's list by reference, so later changes to that list show up here once
        // the adapter is notified.
        baseDetailItems = baseOrderDetailItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancelling stops the Timer thread from posting to a pager that is no longer shown; the
        // null lets the next setupImage start fresh.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
