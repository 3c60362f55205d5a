/*
 * Lists reward history rows in one of two modes, chosen by the check string given to the
 * constructor. "REDEMPION HISTORY" shows the created date, the point cost in red with a minus
 * sign, a Glide cover image and the title. "EARNING HISTORY" shows the date, the points gained in
 * colorRedeem with a plus sign, hides the cover, and picks the Thai or English activity title.
 * That choice uses the language value read from shared preferences in onCreateViewHolder.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.RedemptionHistory;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RewardsHistoryAdapter extends RecyclerView.Adapter<RewardsHistoryAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<RedemptionHistory.ResultBean> items);
    }

    public Context mContext;
    /**
     * The caller's list, held by reference; getItemCount reads its size directly, so it has to be
     * non-null.
     */
    private List<RedemptionHistory.ResultBean> mPosts;
    /**
     * The mode string; onBindViewHolder compares it against its two expected values by exact,
     * case-sensitive match.
     */
    String mCheck;
    String language;

    public RewardsHistoryAdapter(Context context, List<RedemptionHistory.ResultBean> posts,String check) {
        mContext = context;
        mPosts = posts;
        mCheck = check;

    }

    /**
     * Parses inputDate with read and re-renders it with write. If parsing fails, it prints the
     * stack trace and returns null instead of throwing, so callers get null for a bad date.
     */
    public static String parseDate(String inputDate,SimpleDateFormat read,SimpleDateFormat write) {
        Date date = null;
        String outputDate = null;
        try {
            date = read.parse(inputDate);
            outputDate = write.format(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return outputDate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(mContext, "my_user_prefs");
            // Read whenever a holder is created, so it is set before any bind; a missing value
            // becomes "", which selects the English title.
            language  = sharedPreferences.getString("language", "");

        View view = LayoutInflater.from(mContext).inflate(R.layout.list_rewards_history, parent, false);
        ViewHolder  viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {

        return mPosts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemBarcode, itemStatus,booknameText;
        protected ImageView coverImage;

        public ViewHolder(View v) {
            super(v);
            itemBarcode =  (TextView) v.findViewById(R.id.itemBarcode);
            itemStatus =  (TextView)v.findViewById(R.id.itemStatus);
            coverImage = (ImageView) v.findViewById(R.id.coverImage);
            booknameText = (TextView) v.findViewById(R.id.booknameText);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


            // If mCheck matches neither mode, no branch runs and the row keeps its inflated or
            // previously bound content.
            if(mCheck.equals("REDEMPION HISTORY")){
                viewHolder.itemBarcode.setText(mPosts.get(i).getCreated_date());
                // A total_point of 50 is shown as "-50"; the earning branch below adds "+" in the
                // same way.
                viewHolder.itemStatus.setText("-"+mPosts.get(i).getTotal_point());
                viewHolder.itemStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                viewHolder.coverImage.setVisibility(View.VISIBLE);
                // If loading the cover fails, Glide shows ic_book instead.
                Glide.with(mContext)
                        .load(mPosts.get(i).getCover_image_actual())
                        .asBitmap().error(R.drawable.ic_book)
                        .into(viewHolder.coverImage);

                viewHolder.booknameText.setText(Html.fromHtml(mPosts.get(i).getTitle()));
            }else if(mCheck.equals("EARNING HISTORY")){
                viewHolder.itemBarcode.setText(mPosts.get(i).getCreated_date());
                viewHolder.itemStatus.setText("+"+mPosts.get(i).getPoint());
                viewHolder.itemStatus.setTextColor(mContext.getResources().getColor(R.color.colorRedeem));
                // The redemption branch sets the cover back to VISIBLE, so a recycled holder that
                // was used for an earning row shows its image again.
                viewHolder.coverImage.setVisibility(View.GONE);

                if(language.equals("th")){
                    viewHolder.booknameText.setText(Html.fromHtml(mPosts.get(i).getReward_activity_title()));
                }else{
                    viewHolder.booknameText.setText(Html.fromHtml(mPosts.get(i).getReward_activity_title_en()));
                }


            }

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
