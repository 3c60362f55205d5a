/*
 * Holds the widgets of a title detail row: a cover image, text views for issue, pages, category
 * and publisher, and copy and availability counts. Each count has a value view and a separate
 * label view, and the count views sit inside a LinearLayout. The constructor dereferences no view,
 * so a missing id only leaves that field null.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class DetailTitleViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgThumb;
    /**
     * The _name fields are the label TextViews for txtNumber_copy and txtNumber_available.
     * txtheaderPages is the heading shown next to txtPages.
     */
    public TextView txtIssued,txtheaderPages,txtPages,txtCategory,txtPublisher,txtNumber_copy,txtNumber_available,txtNumber_copy_name,txtNumber_available_name;
    public LinearLayout linear_groupNumber;
     public DetailTitleViewHolder(View itemView) {
        super(itemView);
        imgThumb = (ImageView)  itemView.findViewById(R.id.imgThumb);

         txtIssued = (TextView) itemView.findViewById(R.id.txtIssued);
         txtheaderPages = (TextView) itemView.findViewById(R.id.txtheaderPages);
         txtPages = (TextView) itemView.findViewById(R.id.txtPages);
         txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
         txtPublisher = (TextView) itemView.findViewById(R.id.txtPublisher);
         txtNumber_copy = (TextView) itemView.findViewById(R.id.txtNumber_copy);
         txtNumber_available = (TextView) itemView.findViewById(R.id.txtNumber_available);
         txtNumber_copy_name = (TextView) itemView.findViewById(R.id.txtNumber_copy_name);
         txtNumber_available_name = (TextView) itemView.findViewById(R.id.txtNumber_available_name);
         // This keeps a reference to the container from R.id.linear_groupNumber, so the group of
         // count views can be reached as a single view.
         linear_groupNumber = (LinearLayout) itemView.findViewById(R.id.linear_groupNumber);
    }
}
