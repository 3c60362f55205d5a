/*
 * Caches the widgets of one comment row under a news item: the commenter's name, the comment text,
 * a profile image and a wow reaction with its icon, count, label and wrapping layout. The
 * constructor only performs lookups and dereferences no view, so a missing id leaves a null field
 * for the binding code to handle.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class NewscommentHolder extends RecyclerView.ViewHolder {
    /**
     * Here icon_phofile is typed as a plain ImageView, while the news card uses CircularImageView
     * for its field of the same name.
     */
    public ImageView img_icon_wow_comment,icon_phofile;
    public ImageView profilePic;
    public TextView txtName, txtComment, txt_number_wow,txt_wow_comment;
    public LinearLayout icon_wow_comment;


    public NewscommentHolder(View itemView) {
        super(itemView);



        img_icon_wow_comment = (ImageView) itemView.findViewById(R.id.img_icon_wow_comment);
        txtName = (TextView) itemView.findViewById(R.id.txtName);
        txtComment = (TextView) itemView.findViewById(R.id.txtComment);
        // txt_number_wow holds the wow count for the comment, and txt_wow_comment is the label
        // next to it.
        txt_number_wow = (TextView) itemView.findViewById(R.id.txt_number_wow);
        txt_wow_comment = (TextView) itemView.findViewById(R.id.txt_wow_comment);
        profilePic = (ImageView) itemView.findViewById(R.id.profilePic);


        icon_wow_comment = (LinearLayout) itemView.findViewById(R.id.icon_wow_comment);
        icon_phofile = (ImageView) itemView.findViewById(R.id.icon_phofile);
    }
}
