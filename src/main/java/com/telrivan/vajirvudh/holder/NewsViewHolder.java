/*
 * Caches the widgets of one news feed card so that binding a recycled row does not repeat the
 * lookups. The card has author and time text, a title, a status line, a link, the body, a cover,
 * reaction controls with counts, a view total, sharing and bookmarking. The constructor
 * dereferences nothing, so any id missing from the layout just leaves its field null. Fields that
 * the constructor never assigns also stay null until something else sets them.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.circularimageview.CircularImageView;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    /**
     * profilePic and feedImage are plain ImageViews looked up from R.id.profilePic and
     * R.id.feedImage.
     */
    public ImageView profilePic,feedImage;
    public TextView txtName, timestamp, txtTitle,txtStatusMsg, txtUrl,txt_time;

    /**
     * Each reaction (wow, cheer, thanks, comment) has an icon image here, a count TextView in the
     * next line and a wrapping LinearLayout below. Wow, cheer and thanks also have a label
     * TextView.
     */
    public ImageView img_icon_wow,img_icon_cheer, img_icon_thanks,img_icon_comment;
    public TextView txt_number_wow,txt_number_cheer,txt_number_thanks,txt_number_comment;
    /**
     * txt_total_view shows the view total inside linear_totalview. txt_wow, txt_cheer and
     * txt_thanks are the labels next to the reaction icons.
     */
    public TextView txt_total_view,txt_wow,txt_cheer,txt_thanks;
    public LinearLayout icon_wow,icon_cheer,icon_thanks,icon_comment,linearNews,linear_totalview;
    /**
     * Despite the txt prefix, the message body is a WebView, so it renders web content rather than
     * plain text.
     */
    public WebView txtMsg;

    /**
     * The author avatar uses the app's CircularImageView, looked up from R.id.icon_phofile.
     */
    public CircularImageView icon_phofile;
    public ImageView imageCover;
    /**
     * imageCover, txt_continue and txt_comment are not assigned in the constructor, so they stay
     * null unless assigned elsewhere.
     */
    public TextView txt_continue,txt_comment,txt_share;
    public ImageView img_bookmark_article;
    public NewsViewHolder(View itemView) {
        super(itemView);

        profilePic = (ImageView) itemView.findViewById(R.id.profilePic);
        // The field name differs from its id: txtName is read from R.id.name.
        txtName = (TextView) itemView.findViewById(R.id.name);
        timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtStatusMsg = (TextView) itemView.findViewById(R.id.txtStatusMsg);
        txtUrl = (TextView) itemView.findViewById(R.id.txtUrl);
        txt_time = (TextView) itemView.findViewById(R.id.txt_time);
        img_icon_wow = (ImageView) itemView.findViewById(R.id.img_icon_wow);
        img_icon_cheer = (ImageView) itemView.findViewById(R.id.img_icon_cheer);
        img_icon_thanks = (ImageView) itemView.findViewById(R.id.img_icon_thanks);
        img_icon_comment = (ImageView) itemView.findViewById(R.id.img_icon_comment);
        txt_number_wow = (TextView) itemView.findViewById(R.id.txt_number_wow);
        txt_number_cheer = (TextView) itemView.findViewById(R.id.txt_number_cheer);
        txt_number_thanks = (TextView) itemView.findViewById(R.id.txt_number_thanks);
        txt_number_comment = (TextView) itemView.findViewById(R.id.txt_number_comment);
        txt_total_view = (TextView) itemView.findViewById(R.id.txt_total_view);
        txt_wow = (TextView) itemView.findViewById(R.id.txt_wow);
        txt_cheer = (TextView) itemView.findViewById(R.id.txt_cheer);
        txt_thanks = (TextView) itemView.findViewById(R.id.txt_thanks);

        // These containers group each reaction's icon and count, so one view covers the whole
        // reaction control.
        icon_wow = (LinearLayout) itemView.findViewById(R.id.icon_wow);
        icon_cheer = (LinearLayout) itemView.findViewById(R.id.icon_cheer);
        icon_thanks = (LinearLayout) itemView.findViewById(R.id.icon_thanks);
        icon_comment = (LinearLayout) itemView.findViewById(R.id.icon_comment);


        feedImage = (ImageView) itemView.findViewById(R.id.feedImage);
        linearNews=(LinearLayout) itemView.findViewById(R.id.linearNews);
        linear_totalview=(LinearLayout) itemView.findViewById(R.id.linear_totalview);
        // The cast requires the view with R.id.txtMsg to be a WebView; any other view type makes
        // it throw ClassCastException.
        txtMsg = (WebView) itemView.findViewById(R.id.txtMsg);
        icon_phofile = (CircularImageView) itemView.findViewById(R.id.icon_phofile);

        txt_share = (TextView) itemView.findViewById(R.id.txt_share);
        img_bookmark_article = (ImageView) itemView.findViewById(R.id.img_bookmark_article);
    }
}
