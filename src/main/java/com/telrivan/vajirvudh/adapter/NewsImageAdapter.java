/*
 * Shows a list of news entries in a RecyclerView and lets each row toggle its bookmark on the
 * server. onCreateViewHolder reads the token and language from preferences and builds a holder
 * whose row tap passes the entry's aid to the registered listener, and onBindViewHolder fills in
 * the texts, avatar, cover image and bookmark icon. Tapping the icon calls FeedDataFavEpisodes
 * with the status held in the icon's tag. On success the icon and tag flip; on a timeout the aid,
 * status and icon are kept in fields so the dialog from showDialogAgain can repeat the same call.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.circularimageview.CircularImageView;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.imageloader.ImageLoader;
import com.telrivan.vajirvudh.json.News;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsImageAdapter extends RecyclerView.Adapter<NewsImageAdapter.SingleItemRowHolder> {
    /**
     * Each call to FeedDataFavEpisodes replaces both this and responseObservable with the newest
     * request.
     */
    public Subscription subscription;
    public Observable<Response<Object>> responseObservable;
    /**
     * Rewritten on every bind, so it refers to the bookmark icon of whichever row was bound last,
     * not to a particular entry.
     */
    ImageView ImgBookmark;
    /**
     * Token and language are refreshed from preferences each time a holder is created. news_aid
     * keeps the last aid whose bookmark was tapped or timed out so the timeout retry can send it again.
     */
    String Token,language,news_aid;
    private ImageView mRetryBookmark;
    private String mRetryStatus;
    /**
     * Shared by all rows: onBindViewHolder writes it before tagging each icon, and onNext writes
     * it after a successful toggle. "0" goes with the active icon and "1" with the inactive one.
     */
    String check_status = "";
    private List<News.ResultBean> mResultBeen;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    ImageLoader imageLoader;
    public NewsImageAdapter(Context context, List<News.ResultBean> mResultBeen) {
        mContext = context;
        this.mResultBeen = mResultBeen;
        imageLoader = new ImageLoader(mContext);
    }

    /**
     * Sends platform, token, aid and status to the toggle-bookmark endpoint. The request runs on a
     * new thread, and its callbacks run on the Android main thread so they can change mImgBookmark
     * directly.
     */
    public void FeedDataFavEpisodes(String platform, String device_id, String token, String aid, String status, ImageView mImgBookmark) {
        responseObservable = ApiClient.getClient(mContext)
                .create(ApiInterface.class)
                .getToggleBookmark(platform, token, aid, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                // A timeout keeps the request's aid, status and icon in fields, because the retry
                // button's callback has no other way to reach them.
                if (e instanceof SocketTimeoutException) {
                    news_aid = aid;
                    mRetryBookmark = mImgBookmark;
                    mRetryStatus = status;
                    showDialogAgain(mContext.getString(R.string.app_internet_timeout), mContext.getString(R.string.app_try_again));
                } else {
                    // Any other error shows a one-button message that depends on whether the
                    // device currently has a connection, and it offers no retry.
                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {
                        showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    } else {
                        showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                // Only a 200 reply has its body read. The body arrives as a plain Object, so Gson
                // turns it back into a JsonObject to read fields by key.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject obj = gson.toJsonTree(response.body()).getAsJsonObject();

                    // If the status field does not equal the success string, the reply is ignored
                    // and the icon and tag stay as they were.
                    if (obj.get(mContext.getString(R.string.check_status)).getAsString()
                            .equals(mContext.getString(R.string.check_success))) {
                        // The msg text is compared exactly with a fixed removal message. A match
                        // shows the inactive icon with tag "1", and any other success message
                        // shows the active icon with tag "0", so the next tap sends the opposite
                        // status.
                        if (obj.get("msg").getAsString().equals("Removed from your library succssfully.")) {
                            mImgBookmark.setBackgroundResource(R.drawable.ic_bookmark_article_inact);
                            mImgBookmark.setTag("1");
                            check_status="1";
                        } else {

                            mImgBookmark.setBackgroundResource(R.drawable.ic_bookmark_article_act);
                            mImgBookmark.setTag("0");
                            check_status ="0";
                        }
                    }
                } else {
                    Throwable throwable = new Throwable();

                    if (!MyApplication.isInternetAvailable(mContext.getApplicationContext())) {
                        showDialog(mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    } else {
                        showDialog(mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Converts dp to whole pixels and rounds to the nearest value for positive input. With density
     * 1.5 and 3dp: 3 * 1.5 + 0.5 = 5.0, giving 5. With density 2.0 and 8dp: 16.5, cut down to 16.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return (null != mResultBeen ? mResultBeen.size() : 0);

    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        // The font is loaded from assets again on every bind.
        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),mContext.getString(R.string.app_font_trirong));

        holder.txtName.setText(mResultBeen.get(position).getFirst_name_th() + " " + mResultBeen.get(position).getLast_name_th());
        holder.timestamp.setText(mResultBeen.get(position).getPublish_date_txt());
        // Html.fromHtml removes markup and decodes entities, so the title is shown as plain text.
        holder.txtTitle.setText(Html.fromHtml(mResultBeen.get(position).getTitle()).toString());
        holder.txt_total_view.setText(mResultBeen.get(position).getTotal_view());
        holder.txt_time.setText(mResultBeen.get(position).getRead_time()+" นาที");
        holder.txtTitle.setTypeface(typeface);
        holder.timestamp.setTypeface(typeface);
        holder.txt_time.setTypeface(typeface);
        holder.txt_total_view.setTypeface(typeface);

        // Memory and disk caching are both turned off, so the avatar is fetched again on every
        // bind. A failed load shows profile_icon.
        Glide.with(mContext)
                .load(mResultBeen.get(position).getAvatar_mini_path())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.profile_icon)
                .into(holder.icon_phofile);

        // Show the cover only when it is an image file
        if(mResultBeen.get(position).getCover_image_actual()!=null && mResultBeen.get(position).getCover_image_actual().length() >= 4)
        {
            String fileUploadPath = mResultBeen.get(position).getCover_image_actual();
            // Drops the last four characters, assuming a three-letter extension with its dot. For
            // "a/b.jpeg" this gives "a/b.", which is why .jpeg and .JPEG are matched with endsWith
            // instead. A path shorter than four characters is not shown.
            String fileName = fileUploadPath.substring(0, fileUploadPath.length() - 4);

            // Worked cases: "img/a.png" gives fileName "img/a", and fileNameSmall3 equals the
            // path, so the image is shown. "img/a.pdf" matches nothing and is hidden. Mixed-case
            // extensions such as ".Jpg" match none of the eight tests.
            String fileNameSmall = fileName + ".jpg";
            String fileNameSmall3 = fileName + ".png";
            String fileNameSmall4 = fileName + ".gif";

            String fileNameBig = fileName + ".JPG";
            String fileNameBig3 = fileName + ".PNG";
            String fileNameBig4 = fileName + ".GIF";

            if (fileUploadPath.equals(fileNameSmall)||fileUploadPath.endsWith(".jpeg")||fileUploadPath.equals(fileNameSmall3)||fileUploadPath.equals(fileNameSmall4)
                    ||fileUploadPath.equals(fileNameBig)||fileUploadPath.endsWith(".JPEG")||fileUploadPath.equals(fileNameBig3)||fileUploadPath.equals(fileNameBig4)) {
                System.out.println("have image");
                holder.feedImage.setVisibility(View.VISIBLE);
                // The URL is the root_url preference (empty when unset) followed by the stored
                // path.
                imageLoader.DisplayImage(MyApplication.prefs(mContext).getString("root_url", "") +
                        mResultBeen.get(position).getCover_image_actual(), holder.feedImage);

            } else {
                holder.feedImage.setVisibility(View.GONE);
            }
        }else {
            holder.feedImage.setVisibility(View.GONE);
        }



        // Sets the icon and tag from the entry's is_bookmarked flag: 1 gives the active icon with
        // tag "0", and any other value gives the inactive icon with tag "1".
        if (mResultBeen.get(position).getIs_bookmarked() == 1) {
            holder.img_bookmark_article.setBackgroundResource(R.drawable.ic_bookmark_article_act);
            check_status ="0";
        } else {
            holder.img_bookmark_article.setBackgroundResource(R.drawable.ic_bookmark_article_inact);
            check_status="1";
        }
        holder.img_bookmark_article.setTag(check_status);


        // Holds the last bound icon.
        ImgBookmark=holder.img_bookmark_article;
        // The status sent is whatever tag the icon carries at tap time, and successful toggles
        // update that tag, so repeated taps alternate between the two statuses. The entry is
        // looked up by the position captured at bind time.
        ImgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field as well, so a timeout retry from showDialogAgain sends the
                // same aid.
                news_aid = mResultBeen.get(position).getAid();
                FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, news_aid, (String) holder.img_bookmark_article.getTag(), holder.img_bookmark_article);

            }
        });
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reading the token here means a token change only takes effect when a new holder is
        // created. Rows bound to existing holders send the older value.
        MySharedPreferences prefs = MySharedPreferences.getInstance(mContext,"my_user_prefs");
        Token = prefs.getString("token","");
        language = prefs.getString("language","");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news , null);

        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    /**
     * Only the whole-row tap uses this listener. While it is null, row taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {

        /**
         * Receives the aid of the tapped entry.
         */
        void onNewsDetailViewClick(String aid);
    }

    /**
     * Looks up each child view once when the holder is created. onBindViewHolder fills in only
     * some of them.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtName, timestamp, txtTitle, txtStatusMsg, txtUrl,txt_total_view,txt_time,txt_number_wow;
        protected ImageView feedImage,img_bookmark_article;
        protected LinearLayout linearNews,linear_totalview;
        protected CircularImageView icon_phofile;

        public SingleItemRowHolder(View convertView) {
            super(convertView);
            txtName = (TextView) itemView.findViewById(R.id.name);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtStatusMsg = (TextView) itemView.findViewById(R.id.txtStatusMsg);
            txtUrl = (TextView) itemView.findViewById(R.id.txtUrl);
            txt_total_view  = (TextView) itemView.findViewById(R.id.txt_total_view);
            txt_time   = (TextView) itemView.findViewById(R.id.txt_time);
            feedImage   = (ImageView) itemView.findViewById(R.id.feedImage);
            linearNews = (LinearLayout) itemView.findViewById(R.id.linearNews);
            linear_totalview = (LinearLayout) itemView.findViewById(R.id.linear_totalview);
            icon_phofile = (CircularImageView) itemView.findViewById(R.id.icon_phofile);
            img_bookmark_article = (ImageView) itemView.findViewById(R.id.img_bookmark_article);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition() can be NO_POSITION (-1) during layout changes,
                        // so such taps are ignored.
                        onItemClickListener.onNewsDetailViewClick(mResultBeen.get(getAdapterPosition()).getAid());

                    }
                }
            });
        }
    }
    /**
     * Builds a one-button dialog without a callback. It is stored in the static
     * ProgressDialogBase.mDialog, replacing any dialog referenced there, and then shown.
     */
    public void showDialog(String Txt, String CliTxt) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)

                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(Txt)
                .positiveText(CliTxt).theme(Theme.LIGHT)
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user must press the button, which retries the
     * timed-out toggle with its status and icon.
     */
    public void showDialogAgain(String Txt, String CliTxt) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(mContext)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .title(R.string.app_name)
                .content(Txt)
                .cancelable(false)
                .positiveText(CliTxt)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Token is the value read at the latest onCreateViewHolder, not the value
                        // used by the request that timed out.
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(mContext), Token, news_aid, mRetryStatus, mRetryBookmark);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

}
