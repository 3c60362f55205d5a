/*
 * Shows a scrolling feed of news posts in a RecyclerView, with a progress row wherever the post
 * list holds null, and lets a signed-in user toggle one of three reactions (wow, cheer, thanks) on
 * each post. Binding fills author, date, title, views, read time, HTML body, cover image and
 * counters from each post. A reaction tap first changes the post object and the row's views, then
 * sends the new state to the server through Retrofit and RxJava. Click handlers share adapter-wide
 * scratch fields, including the token and the last reaction turned on. Paging relies on
 * scrollFunction firing once until setLoaded is called.
 */
package com.telrivan.vajirvudh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.NewsDetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.banner.view.indicator.CirclePageIndicator;
import com.telrivan.vajirvudh.click.OnLoadMoreListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.NewsViewHolder;
import com.telrivan.vajirvudh.imageloader.ImageLoader;
import com.telrivan.vajirvudh.json.BannerData;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.News;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds two kinds of rows from one list: a post row for each non-null entry and a loading row for
 * each null entry. It also registers as an ImageAdapter click listener, but its handler has an
 * empty body.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements ImageAdapter.OnItemClickListener {

    /**
     * The two values returned by getItemViewType. onCreateViewHolder maps 0 to the post layout and
     * 1 to the loading layout, and throws on any other value.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Held by reference from the constructor. The adapter reads each post and also writes the
     * reaction flags and counts back into it, so those changes reach every other holder of the
     * same list.
     */
    private List<News.ResultBean> mPosts;
    private List<BannerData> list = new ArrayList<>();
    private FragmentActivity mActivity;
    private CirclePageIndicator circlePageIndicator;
    private OnItemClickListener onItemClickListener;
    public Observable<Response<Object>> responseObservable;
    public Subscription subscription;
    private List<BaseElibraryItem> orderDetailItemList;
    /**
     * Called at most once per paging cycle by scrollFunction. When it is null, the cycle is still
     * marked as loading.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Scratch value holding the "true" or "false" string written into a post's has_* flag just
     * before each setter call.
     */
    String status;
    /**
     * Replaced on every onCreateViewHolder call. The token is read from the "my_user_prefs" store.
     */
    MySharedPreferences prefs;
    /**
     * Created once per adapter and used only for cover images, which are loaded with the root_url
     * preference as a prefix.
     */
    ImageLoader imageLoader;
    int id;
    /**
     * Set when scrollFunction asks for more items and cleared only by setLoaded, so further
     * scrolls do nothing until then.
     */
    private boolean isLoading;
    /**
     * How close, in positions, the last visible row may come to the end of the list before more
     * items are requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    Boolean check = false;
    /**
     * Parsed copies of the current post's three counters, refreshed at the start of every reaction
     * tap. All rows share them, and they are not tied to any one post.
     */
    int wow,cheer,thanks;
    /**
     * Adjusted counters (one more or one less than the parsed ones) that are computed before they
     * are turned back into strings for the post and the view.
     */
    int num_wow,num_cheer,num_thanks;
    /**
     * String forms of the adjusted counters. The same value is written into the post model and
     * shown in the counter TextView, so the two stay equal.
     */
    String result_wow,result_cheer,result_thanks;
    /**
     * Raw counter strings read from the post. They must be plain decimal integers, or
     * Integer.parseInt throws inside the click handler.
     */
    String total_wow,total_cheer,total_thanks;
    /**
     * status_news is the value sent to the server: "1" when a reaction is turned on and "0" when
     * it is turned off. status_before names the last reaction any tap turned on, across all rows,
     * and is "" after a turn-off or before the first tap.
     */
    String status_news,status_before;
    /**
     * Snapshot of the tapped post's three has_* flags, taken before anything is changed. Later
     * checks in the same tap use these old values, even after the setters have changed the post.
     */
    String Status_wow,Status_cheer,Status_thanks;
    /**
     * Aid of the tapped post, passed to the Feed* request as the news id.
     */
    String id_news;
    /**
     * Token is loaded in onCreateViewHolder and checked in setupTitle. The adapter creates a
     * holder before binding it, so Token is set by the time setupTitle calls equals on it.
     */
    String news_aid, Token;

    /**
     * Keeps the list and activity as given. The activity also serves as the context for fonts,
     * resources, preferences, Glide, dialogs and API clients.
     */
    public NewsAdapter(FragmentActivity mActivity, List<News.ResultBean> mPosts) {
        this.mPosts = mPosts;
        this.mActivity = mActivity;
        this.imageLoader = new ImageLoader(this.mActivity);
    }

    /**
     * Callback from ImageAdapter; clicks that reach it have no effect.
     */
    @Override
    public void onPositiveViewClick(String ids, String news_id) {

    }

    /**
     * Fills one post row and wires its click handlers. position is captured at bind time, and
     * every handler reads the post again through mPosts.get(position) when it runs.
     */
    private void setupTitle(NewsViewHolder newsViewHolder, final int position) {
        // The font is loaded from the asset path named by a string resource each time a row is
        // bound. Only the title, timestamp, read time and view count receive it.
        Typeface mFont = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_trirong));

        // First and last name are joined with one space. A null part is printed as the text "null"
        // by string concatenation.
        newsViewHolder.txtName.setText(mPosts.get(position).getFirst_name_th() + " " + mPosts.get(position).getLast_name_th());
        newsViewHolder.timestamp.setText(mPosts.get(position).getPublish_date_txt());
        newsViewHolder.txtTitle.setText(mPosts.get(position).getTitle());
        newsViewHolder.txt_total_view.setText(mPosts.get(position).getTotal_view());
        // The read time has a fixed text suffix appended after one space.
        newsViewHolder.txt_time.setText(mPosts.get(position).getRead_time() + " นาที");
        newsViewHolder.txtTitle.setTypeface(mFont);
        newsViewHolder.timestamp.setTypeface(mFont);
        newsViewHolder.txt_time.setTypeface(mFont);
        newsViewHolder.txt_total_view.setTypeface(mFont);

        // The avatar URL goes to Glide with the profile icon as both placeholder and error image,
        // so a missing or failed avatar still shows the icon.
        Glide.with(mActivity).load(mPosts.get(position).getAvatar_mini_path()).error(R.drawable.profile_icon).placeholder(R.drawable.profile_icon).
                into(newsViewHolder.icon_phofile);

        // Inline images in the description are replaced by empty drawables
        Spanned html;
        // The third argument is null, so no custom tag handler is used. Only img tags go through
        // the getter below.
        html = Html.fromHtml(mPosts.get(position).getDescription(),  new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                // Each image source gets a fresh, empty LevelListDrawable. It has no levels, so it
                // draws nothing and takes no space in the text.
                LevelListDrawable d = new LevelListDrawable();
                return d;
            }}, null);
        newsViewHolder.txtStatusMsg.setText(html);
        // The plain float overload of setTextSize is used, so 14 is read in scaled pixels.
        newsViewHolder.txtStatusMsg.setTextSize(14);

        // The cover image is shown only when the path is non-null and ends in one of the eight
        // listed extension spellings. In every other case the image view is hidden.
        if (mPosts.get(position).getCover_image_actual() != null) {
            String path_URL = mPosts.get(position).getCover_image_actual();
            // Drops everything from the last dot so the check below can rebuild the path with each
            // known extension. For example, "img/a.png" becomes "img/a", and "img/a" + ".png"
            // matches the original. Without a dot the last four characters are dropped, and the
            // path must then be at least four characters long, or substring throws.
            int num_path = path_URL.lastIndexOf('.') >= 0 ? path_URL.lastIndexOf('.') : path_URL.length() - 4;
            // Keeps everything before the cut point found above. For "news/a.jpg" this gives
            // "news/a".
            String url_path = path_URL.substring(0,num_path);
            String Path_JPG,Path_JPEG,Path_PNG,Path_GIF,path_JPG1,path_JPEG1,path_PNG1,path_GIF1;

            // Lower-case and upper-case spellings are both tried. A mixed-case extension such as
            // ".Jpg" matches none of them, so that image is hidden.
            Path_JPG = url_path+".jpg";
            Path_JPEG = url_path+".jpeg";
            Path_PNG = url_path+".png";
            Path_GIF = url_path+".gif";
            path_JPG1 = url_path+".JPG";
            path_JPEG1 = url_path+".JPEG";
            path_PNG1 = url_path+".PNG";
            path_GIF1 = url_path+".GIF";

            // Taken together, these comparisons test whether the text after the last dot is one of
            // the listed extensions. For example, "news/a.webp" rebuilds only as "news/a.jpg" and
            // similar, none of which equals the original, so the image is hidden.
            if (path_URL.equals(Path_JPG) ||path_URL.equals(Path_JPEG)
                    ||path_URL.equals(Path_PNG)
                    ||path_URL.equals(Path_GIF)
                    ||path_URL.equals(path_JPG1)
                    ||path_URL.equals(path_JPEG1)
                    ||path_URL.equals(path_PNG1)
                    ||path_URL.equals(path_GIF1)) {
                System.out.println("have image");
                newsViewHolder.feedImage.setVisibility(View.VISIBLE);
                // The stored path is relative; the root_url preference is put in front of it, and
                // the prefix is empty when the preference is unset.
                this.imageLoader.DisplayImage(MyApplication.prefs(mActivity).getString("root_url", "") + mPosts.get(position).getCover_image_actual(), newsViewHolder.feedImage);

            }else {
                // Rows are recycled, so the image must be hidden here on purpose. Otherwise an
                // image left from an earlier post would still show.
                newsViewHolder.feedImage.setVisibility(View.GONE);
            }
        }else {
            newsViewHolder.feedImage.setVisibility(View.GONE);
        }

        // The counters are shown exactly as they are stored. The reaction handlers later parse the
        // same strings as integers.
        newsViewHolder.txt_number_wow.setText(mPosts.get(position).getTotal_wow());
        newsViewHolder.txt_number_cheer.setText(mPosts.get(position).getTotal_cheer());
        newsViewHolder.txt_number_thanks.setText(mPosts.get(position).getTotal_thanks());
        // The comment count has a fixed text suffix appended after two spaces.
        newsViewHolder.txt_number_comment.setText(mPosts.get(position).getTotal_comment() + "  ความคิดเห็น");
        newsViewHolder.txt_share.setText(mPosts.get(position).getTotal_share());

        // At most one reaction is highlighted. They are checked in the order wow, cheer, thanks,
        // and the first "true" wins. The has_* fields must not be null, since equals is called on
        // them. When none is "true", all three are shown in their normal colours.
        if (mPosts.get(position).getHas_wowed().equals("true")){
            // The active reaction gets the active icon and the main light colour on its label and
            // counter. The other two get normal icons and the grey colour.
            newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
            newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));
            newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));

            newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
            newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
            newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

        }else if (mPosts.get(position).getHas_cheered().equals("true")){
            newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_active);
            newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));
            newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));

            newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
            newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
            newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

        }else if (mPosts.get(position).getHas_thanked().equals("true")){
            newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_active);
            newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));
            newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));

            newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
            newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
            newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        }else {
            newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
            newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
            newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

            newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
            newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
            newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
        }

        SpannableString content = new SpannableString("See More");
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_POINT_MARK_MASK);

        // Tapping the body of the card opens the detail screen, passing the post's aid under the
        // "news_aid" extra.
        newsViewHolder.linearNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, NewsDetailActivity.class);
                mIntent.putExtra("news_aid", mPosts.get(position).getAid());
                mActivity.startActivity(mIntent);
            }
        });

        // The comment icon opens the same detail screen with the same extra as tapping the card.
        newsViewHolder.icon_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, NewsDetailActivity.class);
                mIntent.putExtra("news_aid", mPosts.get(position).getAid());
                mActivity.startActivity(mIntent);
            }
        });

        // Reaction handlers are attached only when a token is stored, so a guest's taps on the
        // reaction icons do nothing from this bind.
        if (!Token.equals("")){
            // Toggles wow on this post. The handler reads the current flags and counts at tap time
            // instead of using values from bind time, so a second tap undoes the first.
            newsViewHolder.icon_wow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These three flags are the state before the tap. All later branches in this
                    // handler depend on these copies, not on the post's live flags.
                    id_news = (mPosts.get(position).getAid());
                    Status_wow = (mPosts.get(position).getHas_wowed());
                    Status_cheer = (mPosts.get(position).getHas_cheered());
                    Status_thanks = (mPosts.get(position).getHas_thanked());

                    total_wow = (mPosts.get(position).getTotal_wow()) ;
                    // The three counts are parsed before any of them changes. A count that is not
                    // a valid integer throws here, before the view or the model is touched.
                    wow = Integer.parseInt(total_wow);
                    total_cheer = (mPosts.get(position).getTotal_cheer()) ;
                    cheer = Integer.parseInt(total_cheer);
                    total_thanks = (mPosts.get(position).getTotal_thanks()) ;
                    thanks = Integer.parseInt(total_thanks);

                    // Wow was on, so it is turned off: for example, total_wow "5" becomes "4". The
                    // server receives "0", and status_before is cleared, so the next turn-on runs
                    // no second cleanup.
                    if (Status_wow.equals("true")){
                        newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_wow = wow-1;
                        result_wow = Integer.toString(num_wow);

                        (mPosts.get(position)).setTotal_wow(result_wow);
                        newsViewHolder.txt_number_wow.setText(result_wow);

                        status = "false";
                        (mPosts.get(position)).setHas_wowed(status);

                        status_news = "0";
                        status_before ="";

                    }else if (Status_wow.equals("false")){
                        // Only one other reaction is cleared, with cheer checked before thanks.
                        // For example, has_cheered "true" and total_cheer "3" become "false" and
                        // "2".
                        if (Status_cheer.equals("true")){
                            newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                            newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                            num_cheer = cheer-1;
                            result_cheer = Integer.toString(num_cheer);
                            (mPosts.get(position)).setTotal_cheer(result_cheer);
                            newsViewHolder.txt_number_cheer.setText(result_cheer);

                            status = "false";
                            (mPosts.get(position)).setHas_cheered(status);

                        }else if (Status_thanks.equals("true")){
                            newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                            newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                            num_thanks = thanks-1;
                            result_thanks = Integer.toString(num_thanks);
                            (mPosts.get(position)).setTotal_thanks(result_thanks);
                            newsViewHolder.txt_number_thanks.setText(result_thanks);

                            status = "false";
                            (mPosts.get(position)).setHas_thanked(status);

                        }

                        // All three icons are repainted so that only wow is highlighted, whatever
                        // was lit before.
                        newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_active);
                        newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));
                        newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));

                        newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        // The count goes up by one from the value parsed at the start: for
                        // example, "5" becomes "6". The server then receives "1".
                        num_wow = wow+1;
                        result_wow = Integer.toString(num_wow);
                        (mPosts.get(position)).setTotal_wow(result_wow);
                        newsViewHolder.txt_number_wow.setText(result_wow);

                        status = "true";
                        status_news = "1";
                        (mPosts.get(position)).setHas_wowed(status);

                        // This second cleanup uses the adapter-wide status_before together with the
                        // entry's flags. The previous count is floored so it never goes below zero, as
                        // with cheer 0 staying 0.
                        if(status_before == "cheer" && Status_cheer.equals("true")) {
                            status = "false";
                            (mPosts.get(position)).setHas_cheered(status);

                            if(cheer>0) {
                                num_cheer = cheer - 1;
                            }else{
                                num_cheer = cheer;
                            }

                            result_cheer = Integer.toString(num_cheer);
                            (mPosts.get(position)).setTotal_cheer(result_cheer);
                            newsViewHolder.txt_number_cheer.setText(result_cheer);
                        }else if(status_before == "thanks" && Status_thanks.equals("true")){
                            status = "false";
                            (mPosts.get(position)).setHas_thanked(status);

                            if(thanks>0) {
                                num_thanks = thanks - 1;
                                result_thanks = Integer.toString(num_thanks);
                                (mPosts.get(position)).setTotal_thanks(result_thanks);
                                newsViewHolder.txt_number_thanks.setText(result_thanks);
                            }else{
                                num_thanks = thanks;
                                result_thanks = Integer.toString(num_thanks);
                                (mPosts.get(position)).setTotal_thanks(result_thanks);
                                newsViewHolder.txt_number_thanks.setText(result_thanks);
                            }
                        }

                        // Wow is recorded as the last reaction turned on, for the second cleanup
                        // of a later cheer or thanks tap on any row.
                        status_before = "wow";
                    }

                    // The request is sent on every tap, after the local change. Its result only
                    // shows dialogs, so the post and the row keep the new state even when the
                    // server rejects it.
                    FeedWow("android", MyApplication.findDeviceID(mActivity), Token, id_news,status_news);
                }
            });

            // Toggles cheer. It follows the wow handler step for step, with cheer as the target
            // and wow checked before thanks when clearing another reaction.
            newsViewHolder.icon_cheer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    id_news = (mPosts.get(position).getAid());
                    Status_wow = (mPosts.get(position).getHas_wowed());
                    Status_cheer = (mPosts.get(position).getHas_cheered());
                    Status_thanks = (mPosts.get(position).getHas_thanked());
                    // Prints the old cheer flag to standard output before anything changes.
                    System.out.println("Status_comment = "+Status_cheer);

                    total_cheer = (mPosts.get(position).getTotal_cheer()) ;
                    cheer = Integer.parseInt(total_cheer);
                    total_wow = (mPosts.get(position).getTotal_wow()) ;
                    wow = Integer.parseInt(total_wow);
                    total_thanks = (mPosts.get(position).getTotal_thanks()) ;
                    thanks = Integer.parseInt(total_thanks);

                    // Cheer was on, so it is turned off: for example, "2" becomes "1". The server
                    // receives "0", and status_before is cleared.
                    if (Status_cheer.equals("true")){
                        newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_cheer = cheer-1;
                        result_cheer = Integer.toString(num_cheer);
                        (mPosts.get(position)).setTotal_cheer(result_cheer);
                        newsViewHolder.txt_number_cheer.setText(result_cheer);

                        status = "false";
                        (mPosts.get(position)).setHas_cheered(status);

                        status_news = "0";
                        status_before = "";

                    }else if (Status_cheer.equals("false")){
                        if (Status_wow.equals("true")){
                            newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                            newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                            num_wow = wow - 1;
                            result_wow = Integer.toString(num_wow);
                            (mPosts.get(position)).setTotal_wow(result_wow);
                            newsViewHolder.txt_number_wow.setText(result_wow);

                            status = "false";
                            (mPosts.get(position)).setHas_wowed(status);

                        }else if (Status_thanks.equals("true")){
                            newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                            newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                            num_thanks = thanks - 1;
                            result_thanks = Integer.toString(num_thanks);
                            (mPosts.get(position)).setTotal_thanks(result_thanks);
                            newsViewHolder.txt_number_thanks.setText(result_thanks);

                            status = "false";
                            (mPosts.get(position)).setHas_thanked(status);
                        }

                        // After the repaint, only the cheer icon and its texts use the active
                        // look.
                        newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_active);
                        newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));
                        newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));

                        newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        // One is added to the parsed cheer count: for example, "0" becomes "1".
                        // The flag is set to "true", and the server receives "1".
                        num_cheer = cheer+1;
                        result_cheer = Integer.toString(num_cheer);
                        (mPosts.get(position)).setTotal_cheer(result_cheer);
                        newsViewHolder.txt_number_cheer.setText(result_cheer);

                        status = "true";
                        status_news = "1";
                        (mPosts.get(position)).setHas_cheered(status);

                        // This reruns the wow cleanup when the last turn-on anywhere was wow and
                        // this post's old wow flag was "true". It writes the same wow-1 as above,
                        // floored at 0.
                        if(status_before == "wow" && Status_wow.equals("true")) {
                            status = "false";
                            (mPosts.get(position)).setHas_wowed(status);

                            if(wow>0) {
                                num_wow = wow - 1;
                            }else {
                                num_wow = wow;
                            }

                            result_wow = Integer.toString(num_wow);
                            (mPosts.get(position)).setTotal_wow(result_wow);
                            newsViewHolder.txt_number_wow.setText(result_wow);
                        }else if(status_before == "thanks" && Status_thanks.equals("true")){
                            status = "false";
                            (mPosts.get(position)).setHas_thanked(status);

                            if(thanks>0) {
                                num_thanks = thanks - 1;
                                result_thanks = Integer.toString(num_thanks);
                                (mPosts.get(position)).setTotal_thanks(result_thanks);
                                newsViewHolder.txt_number_thanks.setText(result_thanks);
                            }else{
                                num_thanks = thanks;
                                result_thanks = Integer.toString(num_thanks);
                                (mPosts.get(position)).setTotal_thanks(result_thanks);
                                newsViewHolder.txt_number_thanks.setText(result_thanks);
                            }
                        }
                        // Cheer is recorded as the last reaction turned on, for the second cleanup
                        // of later taps.
                        status_before = "cheer";
                    }
                    // Sends the cheer state for this post. A failure only shows a dialog, and the
                    // local change stays.
                    FeedCheer("android", MyApplication.findDeviceID(mActivity), Token, id_news,status_news);
                }
            });

            // Toggles thanks. It mirrors the other two handlers, with wow checked before cheer
            // when clearing another reaction.
            newsViewHolder.icon_thanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    id_news = (mPosts.get(position).getAid());
                    Status_wow = (mPosts.get(position).getHas_wowed());
                    Status_cheer = (mPosts.get(position).getHas_cheered());
                    Status_thanks = (mPosts.get(position).getHas_thanked());
                    // Prints the old thanks flag to standard output before anything changes.
                    System.out.println("Status_comment = "+Status_thanks);

                    total_wow = (mPosts.get(position).getTotal_wow()) ;
                    wow = Integer.parseInt(total_wow);
                    total_cheer = (mPosts.get(position).getTotal_cheer()) ;
                    cheer = Integer.parseInt(total_cheer);
                    total_thanks = (mPosts.get(position).getTotal_thanks()) ;
                    thanks = Integer.parseInt(total_thanks);

                    // Thanks was on, so it is turned off: for example, "7" becomes "6". The server
                    // receives "0", and status_before is cleared.
                    if (Status_thanks.equals("true")){
                        newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_normal);
                        newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        num_thanks = thanks-1;
                        result_thanks = Integer.toString(num_thanks);
                        (mPosts.get(position)).setTotal_thanks(result_thanks);
                        newsViewHolder.txt_number_thanks.setText(result_thanks);

                        status = "false";
                        (mPosts.get(position)).setHas_thanked(status);

                        status_news = "0";
                        status_before = "";

                    }else if (Status_thanks.equals("false")){
                        if (Status_wow.equals("true")){
                            newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                            newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                            num_wow = wow - 1;
                            result_wow = Integer.toString(num_wow);
                            (mPosts.get(position)).setTotal_wow(result_wow);
                            newsViewHolder.txt_number_wow.setText(result_wow);

                            status = "false";
                            (mPosts.get(position)).setHas_wowed(status);

                        }else if (Status_cheer.equals("true")){
                            newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                            newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                            newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                            num_cheer = cheer - 1;
                            result_cheer = Integer.toString(num_cheer);
                            (mPosts.get(position)).setTotal_cheer(result_cheer);
                            newsViewHolder.txt_number_cheer.setText(result_cheer);

                            status = "false";
                            (mPosts.get(position)).setHas_cheered(status);
                        }

                        // The repaint leaves only thanks highlighted.
                        newsViewHolder.img_icon_thanks.setImageResource(R.drawable.ic_thanks_active);
                        newsViewHolder.txt_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));
                        newsViewHolder.txt_number_thanks.setTextColor(mActivity.getResources().getColor(R.color.colorMainLight));

                        newsViewHolder.img_icon_cheer.setImageResource(R.drawable.ic_cheer_normal);
                        newsViewHolder.txt_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_cheer.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        newsViewHolder.img_icon_wow.setImageResource(R.drawable.ic_wow_normal);
                        newsViewHolder.txt_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));
                        newsViewHolder.txt_number_wow.setTextColor(mActivity.getResources().getColor(R.color.colorGrey_b6));

                        // One is added to the parsed thanks count, the flag becomes "true", and
                        // status_news becomes "1".
                        num_thanks = thanks+1;
                        result_thanks = Integer.toString(num_thanks);
                        (mPosts.get(position)).setTotal_thanks(result_thanks);
                        newsViewHolder.txt_number_thanks.setText(result_thanks);

                        status = "true";
                        status_news = "1";
                        (mPosts.get(position)).setHas_thanked(status);

                        // This is the second cleanup for wow or cheer, keyed on the adapter-wide
                        // status_before. Both branches recompute from the counts parsed at the
                        // start of the tap, floored at 0.
                        if(status_before == "wow" && Status_wow.equals("true")) {
                            status = "false";
                            (mPosts.get(position)).setHas_wowed(status);

                            if(wow>0) {
                                num_wow = wow - 1;
                            }else {
                                num_wow = wow;
                            }

                            result_wow = Integer.toString(num_wow);
                            (mPosts.get(position)).setTotal_wow(result_wow);
                            newsViewHolder.txt_number_wow.setText(result_wow);
                        }else if(status_before == "cheer" && Status_cheer.equals("true")){
                            status = "false";
                            (mPosts.get(position)).setHas_cheered(status);
                            if(cheer>0) {
                                num_cheer = cheer - 1;
                            }else{
                                num_cheer = cheer;
                            }
                            result_cheer = Integer.toString(num_cheer);
                            (mPosts.get(position)).setTotal_cheer(result_cheer);
                            newsViewHolder.txt_number_cheer.setText(result_cheer);
                        }
                        // Thanks is recorded as the last reaction turned on.
                        status_before = "thanks";
                    }
                    // Sends the thanks state for this post, as the other two handlers do.
                    FeedThanks("android", MyApplication.findDeviceID(mActivity), Token, id_news,status_news);
                }
            });
        }
    }

    /**
     * Sends a cheer on or off for one post. A new API interface is built from ApiClient for each
     * call. The request runs on a new thread, and its callbacks are delivered on the main thread,
     * so they can show dialogs. The returned Subscription is not kept, so the request cannot be
     * cancelled from here.
     */
    public void FeedCheer(String type,String device_id,String token,String news_aid,String status_news){
        ApiInterface mApiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        mApiInterface.getCheerNews(
                type,token,news_aid,status_news
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A progress dialog may be showing, so it is dismissed first. The message
                        // then depends on whether the device has a connection: one text when there
                        // is none, another when the server failed.
                        ProgressDialogBase.hideProgressDialog();
                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> responseBodyResponse) {
                        // Only HTTP 200 is parsed. The body is turned into a JSON tree, so it must
                        // be a JSON object that has the status key, or this callback throws.
                        if (responseBodyResponse.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                            String status = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            // On success, nothing more happens, because the local state was
                            // already updated before the request.
                            if (status.equals(mActivity.getString(R.string.check_success))) {

                            } else {
                                // Any other status is mapped to ErrorRequest, and its message is
                                // shown in a dialog with the OK button.
                                ErrorRequest error = gson.fromJson(jsonObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(mActivity, error.getMsg(), mActivity.getString(R.string.app_ok));
                            }

                        } else {
                            // For a non-200 code, the same connectivity check chooses between the
                            // no-connection text and the server-error text.
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Sends a thanks on or off for one post. Its threading, parsing and dialogs are the same as in
     * FeedCheer.
     */
    public void FeedThanks(String type,String device_id,String token,String news_aid,String status_news){
        ApiInterface mApiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        mApiInterface.getThankNews(
                type,token,news_aid,status_news
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses any progress dialog, then reports either a missing connection
                        // or a server failure.
                        ProgressDialogBase.hideProgressDialog();
                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> responseBodyResponse) {
                        // A 200 body with the success status does nothing. Any other status shows
                        // the server's message.
                        if (responseBodyResponse.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                            String status = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (status.equals(mActivity.getString(R.string.check_success))) {

                            } else {
                                ErrorRequest error = gson.fromJson(jsonObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(mActivity, error.getMsg(), mActivity.getString(R.string.app_ok));
                            }

                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Sends a wow on or off for one post. Its threading, parsing and dialogs are the same as in
     * FeedCheer.
     */
    public void FeedWow(String type,String device_id,String token,String news_aid,String status_news){
        ApiInterface mApiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        mApiInterface.getWowNews(
                type,token,news_aid,status_news
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses any progress dialog, then reports either a missing connection
                        // or a server failure.
                        ProgressDialogBase.hideProgressDialog();
                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> responseBodyResponse) {
                        // A 200 body with the success status does nothing. Any other status shows
                        // the server's message.
                        if (responseBodyResponse.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonObject = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                            String status = jsonObject.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (status.equals(mActivity.getString(R.string.check_success))) {

                            } else {
                                ErrorRequest error = gson.fromJson(jsonObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(mActivity, error.getMsg(), mActivity.getString(R.string.app_ok));
                            }

                        } else {
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Null entries inside the list are still counted and become
        // loading rows.
        return (mPosts == null) ? 0 : mPosts.size();

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry means a loading row. Every other entry is a post row.
        return (mPosts.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder class decides how the row is bound: post holders get the full setup, and
        // loading holders only start their spinner.
        if (holder instanceof NewsViewHolder) {
            final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            setupTitle(newsViewHolder, position);
        } else if (holder instanceof LoadingViewHolder) {
            // Keeps a reference to the most recently bound loading holder.
            loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    LoadingViewHolder loadingViewHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The preferences and token are read again every time any holder is created. setupTitle
        // then reads this adapter-wide Token when each row is bound.
        prefs = MySharedPreferences.getInstance(mActivity, "my_user_prefs");
        Token = prefs.getString("token", "");
        RecyclerView.ViewHolder viewHolder = null;
        // The row layout is chosen from the view type produced by getItemViewType, and each layout
        // is inflated into the parent without being attached.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_news, parent, false);
            viewHolder = new NewsViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else {
            // This is reached only for a view type other than 0 or 1, which getItemViewType never
            // returns.
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }

        return viewHolder;
    }

    /**
     * Callback type stored by setOnItemClickListener. The code shown here does not call it.
     */
    public interface OnItemClickListener {
        void onContinueViewClick();
    }


    /**
     * Holds the spinner found under progressBar1 in the loading layout.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Asks for more items once the last visible position is within five rows of the end. For
     * example, with 20 items and position 15 visible, 20 <= 20 triggers a request; at position 14,
     * 20 <= 19 does not. With nothing visible the position is -1, so an empty list (0 <= 4) also
     * triggers.
     */
    public void scrollFunction(LinearLayoutManager mLayoutManager) {
        totalItemCount = mLayoutManager.getItemCount();
        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            // The flag is set even when no listener is registered, so no further request is made
            // until setLoaded clears it.
            isLoading = true;
        }
    }

    /**
     * Replaces any previous listener. Only one is kept.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Must be called when a page has arrived, or scrollFunction will not request the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Replaces any previous load-more listener. Only one is kept.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }
    /**
     * Builds a light-theme dialog with the app font for title and content, the app name as its
     * title, and one positive button. It is stored in the static ProgressDialogBase.mDialog,
     * replacing whatever dialog that field held, and shown at once.
     */
    public void showDialog(String messages, final String buttonText) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mActivity)
                .typeface(MyApplication.font(mActivity),MyApplication.font(mActivity))
                .title(R.string.app_name)
                .content(messages)
                .positiveText(buttonText)
                .theme(Theme.LIGHT)
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Loads a remote image for a LevelListDrawable used inside HTML text. When the bitmap arrives,
     * it is put at level 1 with scaled bounds, and the TextView's text is set again so the image
     * shows.
     */
    class ImageGetterAsyncTask extends AsyncTask<TextView, Void, Bitmap>
    {
        private Context context;
        private String source;
        private LevelListDrawable levelListDrawable;
        private TextView textView;

        public ImageGetterAsyncTask(Context context, String source,
                                    LevelListDrawable levelListDrawable) {

            // Keeps the context for Picasso and for the window size. The cast in onPostExecute
            // requires it to be an Activity.
            this.context = context;
            this.source = source;
            this.levelListDrawable = levelListDrawable;
        }

        @Override
        protected Bitmap doInBackground(TextView... params) {

            // The first argument to execute is the TextView to refresh, so at least one must be
            // given.
            textView = params[0];

            try {

                // Picasso's get() blocks, so it runs here on the background thread. resize with
                // centerInside scales the image to fit within 700 by 350, keeping its aspect
                // ratio.
                return Picasso.with(context).load(source).resize(700, 350)
                        .centerInside().get();

            } catch (Exception e) {

                // Any loading failure yields null, which onPostExecute handles.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                // A null bitmap throws at getWidth below, and the empty catch then leaves the
                // drawable without a level-1 image.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // Get current dimensions AND the desired bounds
                Point p = new Point();
                ((Activity) context).getWindowManager().getDefaultDisplay().getSize(p);
                // The integer ratio of screen width to bitmap width: for example, 1080 divided by
                // 700 gives 1.
                int width = bitmap.getWidth();
                int number_width = p.x/width;

                // The bitmap is registered for level 1 only, so it draws only after setLevel(1)
                // below.
                levelListDrawable.addLevel(1, 1, bitmapDrawable);
                // Shrinks large bitmaps by width band. A width of 1500 or more is divided by 4
                // (for example 1600x800 becomes 400x200), 1000 to 1499 by 3, 800 to 999 by 2, 720
                // to 799 by 1.3 (780 becomes 600), and anything under 720 keeps its size.
                if (bitmapDrawable.getIntrinsicWidth() >= 1500) {
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth() / 4, bitmapDrawable.getIntrinsicHeight() / 4);

                }else if (bitmapDrawable.getIntrinsicWidth() >= 1000 &&bitmapDrawable.getIntrinsicWidth() < 1500) {
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth() / 3, bitmapDrawable.getIntrinsicHeight() / 3);

                }else if (bitmapDrawable.getIntrinsicWidth() >= 800 &&bitmapDrawable.getIntrinsicWidth() < 1000) {
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth() / 2, bitmapDrawable.getIntrinsicHeight() / 2);

                }
                else if (bitmapDrawable.getIntrinsicWidth() >= 720 &&bitmapDrawable.getIntrinsicWidth() < 800) {
                    // The width and height are each divided by 1.3 and truncated: for example, 780
                    // by 400 gives 600 by 307.
                    levelListDrawable.setBounds(0, 0, (int)((int)bitmapDrawable.getIntrinsicWidth()/1.3), (int)((int)bitmapDrawable.getIntrinsicHeight()/1.3));

                }else if (bitmapDrawable.getIntrinsicWidth() < 720) {
                    // Narrow images keep their full intrinsic size as bounds.
                    levelListDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                }

                // Selects the level-1 bitmap. Setting the same text again makes the TextView lay
                // out its spans with the new bounds.
                levelListDrawable.setLevel(1);
                textView.setText(textView.getText());
            }catch(Exception e) {
            }
        }
    }

    /**
     * Downloads one image from a URL on a background thread and shows it in the given ImageView on
     * the main thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        ImageView profilePic;

        public DownloadImage(ImageView profilePic1) {
            profilePic = profilePic1;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String url = urls[0];
            Bitmap mIcon11 = null;

            try {
                // Opens a plain URL stream and decodes it directly. A stream that cannot be
                // decoded gives a null bitmap.
                InputStream in = new URL(url).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // On failure, the stack trace is printed and null is returned.
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the ImageView, so a failed download removes any image shown
            // before.
            profilePic.setImageBitmap(result);
        }
    }
}
