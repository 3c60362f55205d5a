/*
 * Shows clinic categories as a single-choice list of title rows, with one row drawn as active and
 * the rest drawn as grey. The adapter-level checkedPosition is shared by every holder: bind()
 * reads it to pick each row's colours, and onClick() moves it. When the user taps a row, that row
 * is painted active at once and the old row is refreshed through notifyItemChanged. The registered
 * listener then gets the tapped item's title and aid.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.json.CategoriesClinic;

import java.util.List;

public class ImageAdapterCategoriesClinic extends RecyclerView.Adapter<ImageAdapterCategoriesClinic.SingleItemRowHolder> {

    private Context mContext;
    private List<CategoriesClinic.ResultBean> mResultBeen;
    private OnItemClickListenerClinic onItemClickListenerClinic;
    /**
     * Index of the active row, starting at 0 so the first row is drawn active before any tap. A
     * value of -1 makes bind() paint every row grey.
     */
    private int checkedPosition = 0;

    public ImageAdapterCategoriesClinic(Context context, List<CategoriesClinic.ResultBean> resultBeen) {
        this.mContext = context;
        this.mResultBeen = resultBeen;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView txtTitle;
        protected LinearLayout layoutCategory;

        public SingleItemRowHolder(View view) {
            super(view);

            this.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            this.layoutCategory = (LinearLayout) view.findViewById(R.id.layoutCategory);
            layoutCategory.setOnClickListener(this);
            // A Typeface is built from the asset path in the app_font_trirong string each time a
            // holder is created. Holders are reused, so this runs once per created row view, not
            // once per bind.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
            txtTitle.setTypeface(font);
        }

        /**
         * Reads getAdapterPosition() instead of i to compare with checkedPosition. The two agree
         * during a normal bind.
         */
        void bind(List<CategoriesClinic.ResultBean> resultBean, int i) {
            txtTitle.setText(resultBean.get(i).getTitle());

            if (i == 0) {
                txtTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                layoutCategory.setBackground(mContext.getDrawable(R.drawable.bg_categories_podcast));
            }

            // Any row that is not checkedPosition is repainted grey, so a recycled holder loses a
            // highlight left from an earlier row. The checked row is painted active.
            if (checkedPosition != -1) {
                if (checkedPosition == getAdapterPosition()) {
                    txtTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    layoutCategory.setBackground(mContext.getDrawable(R.drawable.bg_categories_podcast));
                } else {
                    txtTitle.setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                    layoutCategory.setBackground(mContext.getDrawable(R.drawable.bg_categories_clinic_inact));
                }
            } else {
                txtTitle.setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                layoutCategory.setBackground(mContext.getDrawable(R.drawable.bg_categories_clinic_inact));
            }

        }

        @Override
        public void onClick(View view) {
            // Only taps on layoutCategory reach here, since it is the only view given this
            // listener.
            if (view.getId() == layoutCategory.getId()) {
                // Paints the tapped row active right away. The tapped row itself is never passed
                // to notifyItemChanged.
                txtTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                layoutCategory.setBackground(mContext.getDrawable(R.drawable.bg_categories_podcast));
                // The old index is handed to notifyItemChanged before checkedPosition is
                // overwritten. That row then rebinds and turns grey. For example, with
                // checkedPosition 0 and a tap on row 3, row 0 is refreshed and checkedPosition
                // becomes 3. Tapping the active row again changes nothing here.
                if (checkedPosition != getAdapterPosition()) {
                    notifyItemChanged(checkedPosition);
                    checkedPosition = getAdapterPosition();
                }
                if (onItemClickListenerClinic != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListenerClinic.onCategoriesClinicClick(mResultBeen.get(getAdapterPosition()).getTitle(),
                            mResultBeen.get(getAdapterPosition()).getAid());
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        holder.bind(mResultBeen,i);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_categories_clinic, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    public interface OnItemClickListenerClinic {
        void onCategoriesClinicClick(String categories, String aid);
    }

    public void setOnItemClickListener(final OnItemClickListenerClinic onItemClickListenerClinic) {
        this.onItemClickListenerClinic = onItemClickListenerClinic;
    }

}
