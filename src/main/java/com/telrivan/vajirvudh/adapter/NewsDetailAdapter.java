/*
 * Binds a news article and its comments into one RecyclerView list and sends each reaction tap to
 * the server. Rows come from a list of BaseElibraryItem: type 24 becomes a NewsViewHolder filled
 * by setupNewsDetail, and type 0 becomes a NewscommentHolder filled by setupCategories. Tapping
 * wow, cheer or thanks on the article, or wow on a comment, first updates the counts and flags on
 * the model item and the row, then calls FeedWow, FeedCheer, FeedThanks or FeedWowComment.
 * onCreateViewHolder reads the token and language from preferences, and every bind and response
 * handler depends on those two fields. Adapter fields also carry reaction state between taps.
 */
package com.telrivan.vajirvudh.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.NewsViewHolder;
import com.telrivan.vajirvudh.holder.NewscommentHolder;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.NewCommemtItem;
import com.telrivan.vajirvudh.model.NewsItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every row shares the adapter-level fields below. A tap on one row can therefore leave values,
 * status_before above all, that the next tap on any row will read.
 */
public class NewsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 until setOrderItemList supplies data. Each element's
     * getType picks the row layout.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    private FragmentActivity mActivity;
    /**
     * Read from preferences in onCreateViewHolder. The response handlers compare it with "th" to
     * pick the Thai or the default error message, so it must be set before any response arrives.
     */
    String language;
    String type;

    /**
     * Scratch values for the reaction listeners. Each click re-reads the totals from the model and
     * parses them into these fields, so nothing is carried between clicks except through the model
     * item.
     */
    String total_wow,total_cheer,total_thanks,total_wow_commet;
    int wow,cheer,thanks,wow_comment,num_wow,num_thanks,num_cheer,num_wow_comment;
    String result_wow,result_cheer,result_thanks,result_wow_comment;

    /**
     * Login token read in onCreateViewHolder, with "" as the default. setupNewsDetail attaches the
     * article's reaction listeners only when it is non-empty, and every Feed call sends it.
     */
    String Token;
    String Status_wow;
    String Status_cheer;
    String Status_thanks;
    String Status_wow_comment;

    String status;
    String status_news;
    String status_news_comment;
    String status_comment;
    String id_news;
    String id_comment;
    /**
     * Records which article reaction was last switched on through this adapter ("wow", "cheer" or
     * "thanks"), or "" after one is switched off. Only string literals are ever assigned here, so
     * the identity comparisons in the listeners match those same interned literals.
     */
    String status_before,status_before_comment;
    int id;

    /**
     * Keeps the activity for resources, fonts, dialogs and API clients, and keeps the title in the
     * type field.
     */
    public NewsDetailAdapter(FragmentActivity plansActivity,String title) {


        this.mActivity = plansActivity;
        this.type = title;
    }

    /**
     * Wraps the article body in a full HTML page whose CSS caps img and iframe width at 100% of
     * the WebView, so wide media scales to the screen instead of scrolling sideways. The body is
     * concatenated without escaping, so it must already be HTML.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><style>img{max-width: 100%; width:auto; height: auto;} iframe { display: block; max-width:100%; border: 0; padding:0px; margin:0px; allowfullscreen}</style></head><body>";

        return head + bodyHTML + "</body></html>";
    }
    /**
     * Fills one comment row: name, text, wow count, avatar and wow state. It also installs a tap
     * handler that flips the comment's wow locally and then reports the change through
     * FeedWowComment.
     */
    private void setupCategories(final NewscommentHolder holder, final NewCommemtItem item) {

        holder.txtName.setText(item.getFull_name_th());
        holder.txtComment.setText(item.getTxtComment());

        holder.txt_number_wow.setText(item.getTotal_wow());

        // The font name is a string resource holding an asset path. A new Typeface is built on
        // every bind, and a name missing from assets makes createFromAsset throw.
        Typeface tf_detail = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font));
        holder.txtName.setTypeface(tf_detail);
        // The task is stored as the ImageView's tag before it starts. When a recycled row is bound
        // again, the newer task replaces the tag and onPostExecute drops the older task's bitmap.
        DownloadImage downloadImage = new DownloadImage(holder.icon_phofile);
        holder.icon_phofile.setTag(downloadImage);
        downloadImage.execute(item.getTxtImage());


        // The flag arrives as the string "true" or "false", so a null value here throws. Any value
        // other than "true" shows the inactive grey style.
        if(item.getIs_wowed_by_me().equals("true")){
            holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_active);
            holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }else{
            holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_normal);
            holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        }
        // Unlike the article reactions, this listener is attached even when Token is empty. The
        // request is then sent with an empty token.
        holder.icon_wow_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The parent comment aid is used as the comment id sent to the server.
                id_comment = item.getParent_comment_aid();

                Status_wow_comment = item.getIs_wowed_by_me();
                System.out.println("Status_comment = " + Status_wow_comment);

                // Integer.parseInt throws NumberFormatException if the total is null, empty or
                // non-numeric, and that stops the tap before any UI change.
                total_wow_commet= item.getTotal_wow();
                wow_comment = Integer.parseInt(total_wow_commet);

                // A flag that is neither "true" nor "false" skips both branches. In that case
                // status_news_comment keeps whatever an earlier tap left in it, or null, and the
                // request still goes out with it.
                if(Status_wow_comment.equals("true")){
                    holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_normal);
                    holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                    // Removing a wow lowers the count by one. For example, a total of "4" becomes
                    // 3, and "3" is written back to both the model and the row, so a later rebind
                    // shows the same value.
                    num_wow_comment = wow_comment-1;
                    result_wow_comment = Integer.toString(num_wow_comment);
                    item.setTotal_wow(result_wow_comment);
                    holder.txt_number_wow.setText(result_wow_comment);



                    status_comment = "false";
                    item.setIs_wowed_by_me(status_comment);

                    // "0" tells the wow-comment endpoint to remove the reaction. "1" in the other
                    // branch adds it.
                    status_news_comment = "0";
                    status_before_comment = "";

                }else  if(Status_wow_comment.equals("false")){
                    holder.img_icon_wow_comment.setImageResource(R.drawable.ic_wow_active);
                    holder.txt_wow_comment.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                    holder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));

                    // Adding a wow raises the count by one, so "4" becomes "5". The model flag is
                    // flipped too, which makes the next tap take the opposite branch.
                    num_wow_comment = wow_comment+1;
                    result_wow_comment = Integer.toString(num_wow_comment);
                    item.setTotal_wow(result_wow_comment);
                    holder.txt_number_wow.setText(result_wow_comment);

                    status_comment = "true";
                    status_news_comment = "1";
                    item.setIs_wowed_by_me(status_comment);

                    status_before_comment = "wow_comment";
                }


                // The UI has already changed before this request is sent. If the request fails,
                // the handlers only show a dialog, and the new count and flag stay on the item.
                FeedWowComment("android",MyApplication.findDeviceID(mActivity),Token,id_comment,status_news_comment);

            }
        });

    }
    /**
     * Fills the single article row: author, date, title, counts, optional reference link, avatar,
     * the HTML body in a WebView and the current reaction state. When a token exists, it also
     * wires the three mutually exclusive reaction buttons.
     */
    private void setupNewsDetail(final NewsViewHolder holder_detail, final NewsItem item) {

        Typeface tf_detail = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
        holder_detail.txtTitle.setTypeface(tf_detail);
        holder_detail.txtName.setTypeface(tf_detail);
        holder_detail.timestamp.setTypeface(tf_detail);
        holder_detail.txt_number_comment.setTypeface(tf_detail);
        holder_detail.txt_time.setTypeface(tf_detail);
        holder_detail.txt_total_view.setTypeface(tf_detail);
        holder_detail.txt_share.setTypeface(tf_detail);
        // Builds the author name by joining the Thai first and last names with one space. It reads
        // getNewsDetail().getResult(), like the rest of this method, and that result must be
        // non-null.
        holder_detail.txtName.setText(item.getNewsDetail().getResult().getFirst_name_th()+" "+item.getNewsDetail().getResult().getLast_name_th());
        holder_detail.timestamp.setText(item.getNewsDetail().getResult().getPublish_date_txt());
        // Html.fromHtml turns entities and tags in the title into plain text, and toString drops
        // any styling spans.
        holder_detail.txtTitle.setText(Html.fromHtml(item.getNewsDetail().getResult().getTitle()).toString());
        holder_detail.txt_number_wow.setText(item.getNewsDetail().getResult().getTotal_wow());
        holder_detail.txt_number_cheer.setText(item.getNewsDetail().getResult().getTotal_cheer());
        holder_detail.txt_number_thanks.setText(item.getNewsDetail().getResult().getTotal_thanks());

        // The Thai label after the count reads "comments". The total is shown as the server sent
        // it, with two spaces before the label.
        holder_detail.txt_number_comment.setText(item.getNewsDetail().getResult().getTotal_comment()+"  ความคิดเห็น");



        // The view count is set only when it is non-null and non-empty. Otherwise the TextView
        // keeps its layout default, or a value left from an earlier bind of the same holder.
        if (item.getNewsDetail().getResult().getTotal_view() != null && !item.getNewsDetail().getResult().getTotal_view().isEmpty() && !item.getNewsDetail().getResult().getTotal_view().equals(null)) {
            holder_detail.txt_total_view.setText(item.getNewsDetail().getResult().getTotal_view());

        }

        // Shows the reference link only when one is present and hides the row otherwise. Because a
        // recycled holder may have shown a link for another item, both visibility states are set
        // explicitly.
        if (item.getNewsDetail().getResult().getRef_link() != null && !item.getNewsDetail().getResult().getRef_link().isEmpty() && !item.getNewsDetail().getResult().getRef_link().equals(null)) {
            holder_detail.txtUrl.setVisibility(View.VISIBLE);

            // Concatenation turns the Spanned from fromHtml into a plain String, so no link span
            // survives. LinkMovementMethod only acts on links already present in the text.
            holder_detail.txtUrl.setText("Link : " + Html.fromHtml(item.getNewsDetail().getResult().getRef_link()));
            holder_detail.txtUrl.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder_detail.txtUrl.setVisibility(View.GONE);
        }
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
        Typeface tf2 = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));
        holder_detail.txtName.setTypeface(tf);
        holder_detail.timestamp.setTypeface(tf2);
        holder_detail.txtTitle.setTypeface(tf);

        // Glide loads the avatar asynchronously and shows profile_icon both while it loads and
        // when the load fails.
        Glide.with(mActivity)
                .load(item.getNewsDetail().getResult().getAvatar_mini_path())
                .error(R.drawable.profile_icon)
                .placeholder(R.drawable.profile_icon)
                .into(holder_detail.icon_phofile);


        // The empty base URL and the wrapped page from getHtmlData give the body its responsive
        // CSS. The two "UTF-8" arguments are the encoding and the history URL, in that order.
        holder_detail.txtMsg.loadDataWithBaseURL("",getHtmlData(item.getNewsDetail().getResult().getDescription()), "text/html", "UTF-8", "UTF-8");

        // The settings are applied after loadDataWithBaseURL has been called. They allow
        // JavaScript and autoplaying media in embedded content and block file access from the
        // loaded page.
        WebSettings webSettings = holder_detail.txtMsg.getSettings();
        webSettings.setDefaultFontSize(15);


        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(true);


        // Only the first flag found true, in the order wow, cheer, thanks, is highlighted. The
        // other icons are not reset here, so they keep the look given by the layout or by an
        // earlier bind of the holder.
        if(item.getNewsDetail().getResult().getHas_wowed().equals("true")){
            holder_detail.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
            holder_detail.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder_detail.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }else  if(item.getNewsDetail().getResult().getHas_cheered().equals("true")){
            holder_detail.img_icon_cheer.setImageResource(R.drawable.ic_cheer_active);
            holder_detail.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder_detail.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }else  if(item.getNewsDetail().getResult().getHas_thanked().equals("true")) {
            holder_detail.img_icon_thanks.setImageResource(R.drawable.ic_thanks_active);
            holder_detail.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
            holder_detail.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
        }


        // With no saved token, none of the three reaction listeners is attached, so taps on the
        // icons do nothing.
        if(!Token.equals("")){
        //Touch WOW

        holder_detail.icon_wow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap re-reads the article id, all three flags and all three totals from the
                // model. The model, not the row, is the state that later taps rely on.
                id_news = item.getNewsDetail().getResult().getAid();

                Status_wow = item.getNewsDetail().getResult().getHas_wowed();
                Status_cheer = item.getNewsDetail().getResult().getHas_cheered();
                Status_thanks = item.getNewsDetail().getResult().getHas_thanked();

                // All three totals are parsed on every tap, even the ones this branch does not
                // change. A non-numeric total for any reaction throws and cancels the whole tap.
                total_wow= item.getNewsDetail().getResult().getTotal_wow();
                wow = Integer.parseInt(total_wow);

                total_cheer= item.getNewsDetail().getResult().getTotal_cheer();
                cheer = Integer.parseInt(total_cheer);

                total_thanks= item.getNewsDetail().getResult().getTotal_thanks();
                thanks = Integer.parseInt(total_thanks);


                // Removing an active wow lowers its count, clears the flag and resets
                // status_before. status_news "0" tells the server to remove the reaction.
                if(Status_wow.equals("true")){
                    holder_detail.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                    holder_detail.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                    // There is no lower bound here. A model that says wowed with a total of "0"
                    // produces "-1".
                    num_wow = wow-1;
                    result_wow = Integer.toString(num_wow);
                    item.getNewsDetail().getResult().setTotal_wow(result_wow);
                    holder_detail.txt_number_wow.setText(result_wow);



                    status = "false";
                    item.getNewsDetail().getResult().setHas_wowed(status);

                    status_news = "0";
                    status_before = "";

                }else  if(Status_wow.equals("false")){
                    if(Status_cheer.equals("true")){


                        holder_detail.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        holder_detail.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder_detail.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_cheer = cheer-1;
                        result_cheer = Integer.toString(num_cheer);
                        item.getNewsDetail().getResult().setTotal_cheer(result_cheer);
                        holder_detail.txt_number_cheer.setText(result_cheer);

                        status = "false";
                        item.getNewsDetail().getResult().setHas_cheered(status);


                    }else if(Status_thanks.equals("true")) {

                        holder_detail.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        holder_detail.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder_detail.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_thanks = thanks-1;
                        result_thanks = Integer.toString(num_thanks);
                        item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                        holder_detail.txt_number_thanks.setText(result_thanks);

                        status = "false";
                        item.getNewsDetail().getResult().setHas_thanked(status);

                    }
                    // After the switch, the whole button group is repainted so that only wow looks
                    // active, whatever the earlier state was.
                    holder_detail.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
                    holder_detail.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                    holder_detail.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));

                    holder_detail.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                    holder_detail.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                    holder_detail.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                    holder_detail.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));


                    // For example, totals wow=5 and cheer=3 with cheer active become cheer=2 and
                    // wow=6, and status_news becomes "1".
                    num_wow = wow+1;
                    result_wow = Integer.toString(num_wow);
                    item.getNewsDetail().getResult().setTotal_wow(result_wow);
                    holder_detail.txt_number_wow.setText(result_wow);



                    status = "true";

                    // "1" asks the server to add the wow. The server is never told separately
                    // about the cheer or thanks removed above.
                    status_news = "1";
                    item.getNewsDetail().getResult().setHas_wowed(status);


                    // A second removal keyed on the last reaction picked through this adapter. It
                    // works from the cheer value parsed at the start of the tap, not the updated
                    // one. When the branch above already lowered 3 to 2, this writes 2 again
                    // instead of 1.
                    if(status_before == "cheer"){
                        status = "false";
                        item.getNewsDetail().getResult().setHas_cheered(status);

                        // The >0 guard keeps the count from going negative when status_before says
                        // cheer but the total is already 0.
                        num_cheer = cheer>0 ? cheer-1:cheer;
                        result_cheer = Integer.toString(num_cheer);
                        item.getNewsDetail().getResult().setTotal_cheer(result_cheer);
                        holder_detail.txt_number_cheer.setText(result_cheer);


                    }else if(status_before == "thanks") {
                        status = "false";
                        item.getNewsDetail().getResult().setHas_thanked(status);

                        if(thanks>0){
                            num_thanks = thanks-1;
                            result_thanks = Integer.toString(num_thanks);
                            item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                            holder_detail.txt_number_thanks.setText(result_thanks);
                        }else{
                            num_thanks = thanks;
                            result_thanks = Integer.toString(num_thanks);
                            item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                            holder_detail.txt_number_thanks.setText(result_thanks);
                        }

                    }
                    // Marks wow as the latest reaction, so a later cheer or thanks tap clears it
                    // through its own status_before branch.
                    status_before = "wow";

                }

                FeedWow("android",MyApplication.findDeviceID(mActivity),Token,id_news,status_news);

            }
        });
        // This listener mirrors the wow one with cheer at the centre. It toggles cheer off if
        // active, or switches from wow or thanks to cheer, then calls FeedCheer.
        holder_detail.icon_cheer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                id_news = item.getNewsDetail().getResult().getAid();

                Status_wow = item.getNewsDetail().getResult().getHas_wowed();
                Status_cheer = item.getNewsDetail().getResult().getHas_cheered();
                Status_thanks = item.getNewsDetail().getResult().getHas_thanked();

                System.out.println("Status_comment = " + Status_cheer);

                total_cheer= item.getNewsDetail().getResult().getTotal_cheer();
                cheer = Integer.parseInt(total_cheer);

                total_wow= item.getNewsDetail().getResult().getTotal_wow();
                wow = Integer.parseInt(total_wow);

                total_thanks= item.getNewsDetail().getResult().getTotal_thanks();
                thanks = Integer.parseInt(total_thanks);
                // With cheer active, a tap lowers cheer by one, for example "7" to "6", clears the
                // flag, and sends "0".
                if(Status_cheer.equals("true")){
                    holder_detail.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                    holder_detail.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                    num_cheer = cheer-1;
                    result_cheer = Integer.toString(num_cheer);
                    item.getNewsDetail().getResult().setTotal_cheer(result_cheer);
                    holder_detail.txt_number_cheer.setText(result_cheer);



                    status = "false";
                    item.getNewsDetail().getResult().setHas_cheered(status);

                    status_news = "0";
                    status_before = "";

                }else  if(Status_cheer.equals("false")){
                    // Wow is checked before thanks, so only the first active one is removed. The
                    // later repaint greys both icons in any case.
                    if(Status_wow.equals("true")){


                        holder_detail.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        holder_detail.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder_detail.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_wow = wow-1;
                        result_wow = Integer.toString(num_wow);
                        item.getNewsDetail().getResult().setTotal_wow(result_wow);
                        holder_detail.txt_number_wow.setText(result_wow);



                        status = "false";
                        item.getNewsDetail().getResult().setHas_wowed(status);


                    }else if(Status_thanks.equals("true")) {

                        holder_detail.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        holder_detail.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder_detail.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_thanks = thanks-1;
                        result_thanks = Integer.toString(num_thanks);
                        item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                        holder_detail.txt_number_thanks.setText(result_thanks);



                        status = "false";
                        item.getNewsDetail().getResult().setHas_thanked(status);

                    }
                    holder_detail.img_icon_cheer.setImageResource(R.drawable.ic_cheer_active);
                    holder_detail.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                    holder_detail.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));

                    holder_detail.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                    holder_detail.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                    holder_detail.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                    holder_detail.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));


                    num_cheer = cheer+1;
                    result_cheer = Integer.toString(num_cheer);
                    item.getNewsDetail().getResult().setTotal_cheer(result_cheer);
                    holder_detail.txt_number_cheer.setText(result_cheer);



                    status = "true";

                    status_news = "1";
                    item.getNewsDetail().getResult().setHas_cheered(status);


                    // Uses the values parsed at the start of this tap. For example, with wow=4 and
                    // wow active, the branch above writes 3, and this branch writes 3 again
                    // because it also starts from 4.
                    if(status_before == "wow"){
                        status = "false";
                        item.getNewsDetail().getResult().setHas_wowed(status);

                        num_wow = wow>0 ? wow-1:wow;
                        result_wow = Integer.toString(num_wow);
                        item.getNewsDetail().getResult().setTotal_wow(result_wow);
                        holder_detail.txt_number_wow.setText(result_wow);


                    }else if(status_before == "thanks") {
                        status = "false";
                        item.getNewsDetail().getResult().setHas_thanked(status);

                        if(thanks>0){
                            num_thanks = thanks-1;
                            result_thanks = Integer.toString(num_thanks);
                            item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                            holder_detail.txt_number_thanks.setText(result_thanks);
                        }else{
                            num_thanks = thanks;
                            result_thanks = Integer.toString(num_thanks);
                            item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                            holder_detail.txt_number_thanks.setText(result_thanks);
                        }

                    }
                    // Marks cheer as the latest reaction for the next tap on any reaction button.
                    status_before = "cheer";

                }

                FeedCheer("android",MyApplication.findDeviceID(mActivity),Token,id_news,status_news);

            }
        });
        // This listener handles thanks the same way: toggle off, or switch from wow or cheer to
        // thanks, then call FeedThanks.
        holder_detail.icon_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_news = item.getNewsDetail().getResult().getAid();

                Status_wow = item.getNewsDetail().getResult().getHas_wowed();
                Status_cheer = item.getNewsDetail().getResult().getHas_cheered();
                Status_thanks = item.getNewsDetail().getResult().getHas_thanked();

                System.out.println("Status_comment = " + Status_thanks);

                total_wow= item.getNewsDetail().getResult().getTotal_wow();
                wow = Integer.parseInt(total_wow);

                total_cheer= item.getNewsDetail().getResult().getTotal_cheer();
                cheer = Integer.parseInt(total_cheer);

                total_thanks= item.getNewsDetail().getResult().getTotal_thanks();
                thanks = Integer.parseInt(total_thanks);


                // When thanks is active, the tap lowers its count, clears the flag and sends "0"
                // to remove it.
                if(Status_thanks.equals("true")){
                    holder_detail.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                    holder_detail.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                    num_thanks = thanks-1;
                    result_thanks = Integer.toString(num_thanks);
                    item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                    holder_detail.txt_number_thanks.setText(result_thanks);

                    status = "false";
                    item.getNewsDetail().getResult().setHas_thanked(status);

                    status_news = "0";
                    status_before = "";

                }else  if(Status_thanks.equals("false")){
                    // When thanks is inactive, any active wow, or else cheer, is removed locally
                    // before thanks is turned on.
                    if(Status_wow.equals("true")){


                        holder_detail.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        holder_detail.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder_detail.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_wow = wow-1;
                        result_wow = Integer.toString(num_wow);
                        item.getNewsDetail().getResult().setTotal_wow(result_wow);
                        holder_detail.txt_number_wow.setText(result_wow);



                        status = "false";
                        item.getNewsDetail().getResult().setHas_wowed(status);


                    }else if(Status_cheer.equals("true")) {

                        holder_detail.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        holder_detail.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        holder_detail.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));


                        num_cheer = cheer-1;
                        result_cheer = Integer.toString(num_cheer);
                        item.getNewsDetail().getResult().setTotal_cheer(result_cheer);
                        holder_detail.txt_number_cheer.setText(result_cheer);

                        status = "false";
                        item.getNewsDetail().getResult().setHas_cheered(status);


                    }


                    holder_detail.img_icon_thanks.setImageResource(R.drawable.ic_thanks_active);
                    holder_detail.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));
                    holder_detail.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainDark));

                    holder_detail.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                    holder_detail.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                    holder_detail.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                    holder_detail.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                    holder_detail.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));


                    num_thanks = thanks+1;
                    result_thanks = Integer.toString(num_thanks);
                    item.getNewsDetail().getResult().setTotal_thanks(result_thanks);
                    holder_detail.txt_number_thanks.setText(result_thanks);

                    status = "true";

                    status_news = "1";
                    item.getNewsDetail().getResult().setHas_thanked(status);


                    // For example, when the last reaction chosen was wow and wow=1, the count is
                    // recomputed from 1 to 0. The >0 guard holds it at 0 when it already reads 0.
                    if(status_before == "wow"){
                        status = "false";
                        item.getNewsDetail().getResult().setHas_wowed(status);

                        num_wow = wow>0 ? wow-1:wow;
                        result_wow = Integer.toString(num_wow);
                        item.getNewsDetail().getResult().setTotal_wow(result_wow);
                        holder_detail.txt_number_wow.setText(result_wow);


                    }else if(status_before == "cheer") {
                        status = "false";
                        item.getNewsDetail().getResult().setHas_cheered(status);

                        num_cheer = cheer>0 ? cheer-1:cheer;
                        result_cheer = Integer.toString(num_cheer);
                        item.getNewsDetail().getResult().setTotal_cheer(result_cheer);
                        holder_detail.txt_number_cheer.setText(result_cheer);


                    }
                    // Marks thanks as the latest reaction. It is reset to "" only when the user
                    // toggles a reaction off.
                    status_before = "thanks";

                }


                // Only the thanks change is reported. Any wow or cheer removed above is updated in
                // the model and the row only.
                FeedThanks("android",MyApplication.findDeviceID(mActivity),Token,id_news,status_news);

            }
        });

        }
    }
    /**
     * Sends a thanks add or remove ("1" or "0") for the given article. The network call runs on a
     * new thread and the result is handled on the main thread. A 200 response with the success
     * status leaves the UI as it is, and every other outcome shows a dialog.
     */
    public void FeedThanks(String appSecret,String appKey,String token,String id,String status){

        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        // appSecret goes out as the first request argument and appKey is not passed to the call.
        // The id and status come from the listener that called this method.
        rx.Observable<Response<Object>> call = apiInterface.getThankNews(appSecret,token,id,status);

        // subscribeOn moves the request off the UI thread, and observeOn brings the callbacks back
        // to the main thread, where the dialogs and views may be touched.
        call

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    // No progress dialog is shown by this method, so hiding one here only affects
                    // a dialog opened elsewhere. The dialog text depends on the device having
                    // connectivity when the error is handled.
                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();

                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                        }

                    }

                    // HTTP 200 alone is not treated as success. The JSON body must also carry the
                    // success value under the status key.
                    @Override
                    public void onNext(Response<Object> club_status_fragment) {

                        if (club_status_fragment.code() == 200) {
                            // Succeeded
                            Gson gson = new Gson();
                            // Gson re-serialises the untyped body into a tree. A body that is not
                            // a JSON object, or a missing status key at the next step, throws
                            // inside onNext.
                            JsonObject jsonObject = gson.toJsonTree(club_status_fragment.body()).getAsJsonObject();

                            // The JSON key and the expected success value both come from string
                            // resources, so changing those resources changes how responses are
                            // read.
                            String statusCode = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (!statusCode.equals(mActivity.getString(R.string.check_success))) {
                                // Error
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                // The language field is set in onCreateViewHolder. Only "th" picks
                                // the Thai message, and any other value, "" included, falls back
                                // to the default message.
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(),mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(),mActivity.getString(R.string.app_ok));
                                }

                            }

                        } else {
                            // A non-200 response is treated like a transport error. The message
                            // shown depends only on whether the device is online.
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Same flow as FeedThanks, aimed at the wow-news endpoint. Only error states show a dialog,
     * and success leaves the row that the listener already updated.
     */
    public void FeedWow(String appSecret,String appKey,String token,String id,String status){


        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        rx.Observable<Response<Object>> call = apiInterface.getWowNews(appSecret,token,id,status);

        call

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();

                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                        }

                    }

                    @Override
                    public void onNext(Response<Object> club_status_fragment) {

                        if (club_status_fragment.code() == 200) {
                            // Succeeded
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(club_status_fragment.body()).getAsJsonObject();

                            String statusCode = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (!statusCode.equals(mActivity.getString(R.string.check_success))) {
                                // Error
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(),mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(),mActivity.getString(R.string.app_ok));
                                }

                            }

                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }
    /**
     * Same flow as FeedThanks, aimed at the cheer-news endpoint with the "1" or "0" status chosen
     * by the cheer listener.
     */
    public void FeedCheer(String appSecret,String appKey,String token,String id,String status){


        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        rx.Observable<Response<Object>> call = apiInterface.getCheerNews(appSecret,token,id,status);

        call

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();

                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                        }

                    }

                    @Override
                    public void onNext(Response<Object> club_status_fragment) {

                        if (club_status_fragment.code() == 200) {
                            // Succeeded
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(club_status_fragment.body()).getAsJsonObject();

                            String statusCode = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (!statusCode.equals(mActivity.getString(R.string.check_success))) {
                                // Error
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(),mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(),mActivity.getString(R.string.app_ok));
                                }

                            }

                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Submits a review with a category, text and rating. Unlike the reaction calls, it shows a
     * blocking progress dialog and closes the host activity on success.
     */
    public void FeedData(String appSecret,String appKey,String token,String id,String cate_aid,String review,String rating){

        // The dialog opened here is closed in both onError and onNext, so each path that ends the
        // request dismisses it.
        ProgressDialogBase.showProgressDialog(mActivity);
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        rx.Observable<Response<Object>> call = apiInterface.getReview(appSecret,token,id,cate_aid,review,rating);

        call

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();

                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                        }

                    }

                    @Override
                    public void onNext(Response<Object> club_status_fragment) {

                        // The dialog is hidden before the response is checked, so every later
                        // branch shows its message without the spinner.
                        ProgressDialogBase.hideProgressDialog();

                        if (club_status_fragment.code() == 200) {
                            // Succeeded
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(club_status_fragment.body()).getAsJsonObject();

                            String statusCode = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (!statusCode.equals(mActivity.getString(R.string.check_success))) {
                                // Error
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(),mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(),mActivity.getString(R.string.app_ok));
                                }

                            }else{
                                // Success
                                Toast.makeText(mActivity, R.string.check_success, Toast.LENGTH_SHORT).show();
                                // On success a toast shows the success string and the activity
                                // hosting this adapter finishes. Nothing after this in the list is
                                // bound again.
                                mActivity.finish();


                            }

                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Same flow as FeedThanks for a comment wow. The id is the parent comment aid, and the status
     * is "1" to add or "0" to remove.
     */
    public void FeedWowComment(String appSecret,String appKey,String token,String id,String status){


        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        rx.Observable<Response<Object>> call = apiInterface.getWowComment(appSecret,token,id,status);

        call

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();

                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                        }

                    }

                    @Override
                    public void onNext(Response<Object> club_status_fragment) {

                        if (club_status_fragment.code() == 200) {
                            // Succeeded
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(club_status_fragment.body()).getAsJsonObject();

                            String statusCode = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (!statusCode.equals(mActivity.getString(R.string.check_success))) {
                                // Error
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg_th(),mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity, errorRequest.getMsg(),mActivity.getString(R.string.app_ok));
                                }

                            }

                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * The count comes straight from the current list reference, so it changes only when
     * setOrderItemList supplies a new list or that list itself is changed.
     */
    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    /**
     * The item's own type code is passed to onCreateViewHolder as its view type.
     */
    @Override
    public int getItemViewType(int position) {
        return orderDetailItemList.get(position).getType();
    }

    /**
     * The holder class, not the item type, picks the setup method. The item is cast to match, so a
     * list where a type-24 item is not a NewsItem throws ClassCastException here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseElibraryItem order_detail = orderDetailItemList.get(position);
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder myHolder = (NewsViewHolder) holder;
            setupNewsDetail(myHolder,(NewsItem) order_detail);
        }else if (holder instanceof NewscommentHolder) {
            NewscommentHolder myHolder = (NewscommentHolder) holder;
            setupCategories(myHolder, (NewCommemtItem) order_detail);
        }

    }

    /**
     * Token and language are refreshed from preferences each time a holder is created.
     * RecyclerView creates a holder before binding to it, so both are set before any bind or
     * request uses them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both values default to "", which leaves the reaction listeners unattached and selects
        // non-Thai error messages.
        MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = mySharedPreferences.getString("token", "");

        language = mySharedPreferences.getString("language", "");

        RecyclerView.ViewHolder holder = null;
        // 24 inflates the article layout and 0 the comment layout. These codes must match what
        // getType returns on the list items.
        switch (i) {
            case 24:
                View view_menuBar = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_newsdetail, viewGroup, false);
                holder = new NewsViewHolder(view_menuBar);
                break;
            case 0:
                View view_menuBar_type = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_comment_news, viewGroup, false);
                holder = new NewscommentHolder(view_menuBar_type);
                break;
            // Any other type code stops the list with an exception that names the code.
            default:
                throw new NullPointerException("View Type " + i + " doesn't match with any existing order detail type");
        }
        return holder;

    }

    /**
     * Stores the caller's list reference without copying it or notifying the RecyclerView, so the
     * caller must trigger a refresh after setting or changing it.
     */
    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        this.orderDetailItemList = orderDetailItemList;
    }

    /**
     * Fetches a comment avatar over a plain URL stream and decodes it off the UI thread. The
     * result is applied only if the ImageView still carries this task as its tag.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        ImageView profilePic_;

        DownloadImage(ImageView profilePic) {
            this.profilePic_ = profilePic;
        }

        /**
         * Only the first URL argument is used. Any failure while opening or decoding, a null or
         * malformed URL included, is logged and yields a null bitmap.
         */
        @Override
        protected Bitmap doInBackground(String... URL) {

            String imageURL = URL[0];

            Bitmap bitmap = null;
            InputStream input = null;
            // The finally block closes the stream on both success and failure. A failure while
            // closing is logged and does not change the returned bitmap.
            try {
                // Download Image from URL
                input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The row was bound again to another download, so this result is no longer wanted.
            if (profilePic_.getTag() != this) {
                return;
            }
            // A null bitmap, from a failed download or undecodable data, falls back to the default
            // profile icon.
            if (result != null) {
                profilePic_.setImageBitmap(result);
            } else {
                profilePic_.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.profile_icon));
            }
        }
    }

    /**
     * Loads an image for HTML shown in a TextView. Once Picasso has fetched the bitmap, it is
     * added as level 1 of the given LevelListDrawable, the drawable's bounds are scaled by width,
     * and the text is reset so that it lays out again.
     */
    class ImageGetterAsyncTask extends
            AsyncTask<TextView, Void, Bitmap> {
        String source;
        TextView textView;
        LevelListDrawable levelListDrawable;
        private Context c;

        public ImageGetterAsyncTask(Context context, String source,
                                    LevelListDrawable levelListDrawable) {
            this.c = context;
            this.source = source;
            this.levelListDrawable = levelListDrawable;
        }

        /**
         * Runs on a worker thread, where Picasso's blocking get() may be called. The TextView is
         * saved for onPostExecute, and any load failure returns null.
         */
        @Override
        protected Bitmap doInBackground(TextView... params) {
            textView = params[0];
            try {

                return  Picasso.with(c).load(source).get();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Builds the drawable and scales its bounds in bands of intrinsic width. Any exception,
         * such as a null bitmap or a Context that is not an Activity, is swallowed and leaves the
         * drawable as it was.
         */
        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            try {

                // The Context must be an Activity, because it is cast below to get the display
                // size. Its resources set the bitmap density for the intrinsic size.
                BitmapDrawable d = new BitmapDrawable(c.getResources(), bitmap);

                Point size = new Point();
                int screenWidth = 0;
                ((Activity)c).getWindowManager().getDefaultDisplay().getSize(size);
                screenWidth = size.x;

                int k = screenWidth/bitmap.getWidth();

                // The image is placed at level 1 so that setLevel(1) below switches the drawable
                // from any earlier placeholder level to the loaded bitmap.
                levelListDrawable.addLevel(1, 1, d);

                int dw = d.getIntrinsicWidth();

                // Wider images are shrunk harder. For example, 1600 px is quartered to 400, 1200
                // px becomes 400 with /3, and 900 px becomes 450 with /2.
                if (dw >= 1500){
                    levelListDrawable.setBounds(0, 0,  d.getIntrinsicWidth()/4, d.getIntrinsicHeight()/4 );
                } else if (dw >=1000 && dw< 1500){
                    levelListDrawable.setBounds(0, 0,  d.getIntrinsicWidth()/3, d.getIntrinsicHeight()/3 );
                } else if (dw >= 800 && dw<1000){
                    levelListDrawable.setBounds(0, 0,  d.getIntrinsicWidth()/2, d.getIntrinsicHeight()/2 );
                } else if (dw >= 720 && dw <800){
                    // Widths from 720 to 799 are divided by 1.3 and truncated to int, so 760 px
                    // becomes 584 and 720 px becomes 553.
                    levelListDrawable.setBounds(0, 0,(int) (d.getIntrinsicWidth()/1.3),(int) (d.getIntrinsicHeight()/1.3));
                }else if (dw < 720){
                    levelListDrawable.setBounds(0, 0,  d.getIntrinsicWidth(), d.getIntrinsicHeight() );
                }
                // Switching to level 1 shows the bitmap inside the bounds just set.
                levelListDrawable.setLevel(1);

                // Setting the same text again makes the TextView measure and draw again, so the
                // resized drawable takes its space in the layout.
                textView.setText(textView.getText());

            } catch (Exception e) {
                // bitmap is null when the image could not be loaded
            }

        }
    }
}
