/*
 * A RecyclerView adapter that shows a list of BaseElibraryItem rows as three kinds of views: a
 * title, a write form for a rating and comment, and existing reviews. The type value from
 * getItemViewType picks the holder in onCreateViewHolder, and onBindViewHolder casts the item to
 * match it. Creating a holder also reads the token and language from shared preferences into
 * fields that FeedData later uses. The form's submit button calls FeedData, which posts the review
 * off the main thread, handles the reply on the main thread, and either finishes the activity on
 * success or shows a dialog.
 */
package com.telrivan.vajirvudh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.holder.ReviewHolder;
import com.telrivan.vajirvudh.holder.TitleViewHolder;
import com.telrivan.vajirvudh.holder.WriteCommentTabViewHolder;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.ReviewItem;
import com.telrivan.vajirvudh.model.TitleItem;
import com.telrivan.vajirvudh.model.WriteItem;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WriteCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setOrderItemList swaps in another list reference.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    /**
     * Serves as Context for Glide, preferences, the API client and dialogs, and is finished after
     * a successful submit.
     */
    private FragmentActivity mActivity;
    /*-Token, Language-*/
    String Token,language;
    /*-ใช้เช็คการ Summit หลีกเลี่ยงการ Summit ที่ ซ้ำ*/
    String status_summit = " ";


    /**
     * Stores only the activity; the rows must be supplied through setOrderItemList.
     */
    public WriteCommentAdapter(FragmentActivity context) {
        this.mActivity=context;

    }

    //ตั้งค่า Review Categories
    private void setupCategories(final ReviewHolder holder, final ReviewItem data) {
        holder.txtTitle.setText(data.getTxtTitle());
        holder.txtDetailComment.setText(data.getTxtDetailComment());
        // The rating comes from parsing the getTxtAid string, so a value such as "4" gives 4
        // stars; a non-numeric string throws NumberFormatException.
        holder.ratingBar.setRating(Float.valueOf(data.getTxtAid()));
        // The book icon shows while the image loads and stays if loading fails.
        Glide.with(mActivity)
                .load(data.getTxtImage())
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(holder.imgThumb);

    }
    private void setupPostReview(final WriteCommentTabViewHolder writeViewHolder, final WriteItem writeItem){

        // After a successful submit, rebinding only resets the form to 0 stars and a single-space
        // text; this branch attaches no listener.
        if(!status_summit.equals(" ")){
            //ลบ ข้อความที่ พิมพ์ค้างไว้
            writeViewHolder.ratingBar_vote.setRating(0);
            writeViewHolder.editext_comment.setText(" ");
        }else{
            //Event กดส่ง Comment และ Rate
            writeViewHolder.btnSummit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // The rating is sent as text, for example 3.5 stars becomes "3.5" and no stars
                    // becomes "0.0".
                    final String count_txt = String.valueOf(writeViewHolder.ratingBar_vote.getRating());
                    final String write = writeViewHolder.editext_comment.getText().toString();
                    // Only text that is exactly one space, which the reset branch writes, is
                    // replaced; empty or other text is sent unchanged.
                    if(write.equals(" ")){
                        final String comment ="No comment";
                        // The rating string fills FeedData's write parameter and the text fills
                        // its comment parameter.
                        FeedData("android", MyApplication.findDeviceID(mActivity), Token, writeItem.getTxtType(), writeItem.getParent_aid(), count_txt, comment);
                    }else{
                        FeedData("android", MyApplication.findDeviceID(mActivity), Token, writeItem.getTxtType(), writeItem.getParent_aid(), count_txt, write);
                    }

                }
            });
        }




    }


    private void setupTitle(final TitleViewHolder vh, final TitleItem data) {


    }

    public void FeedData(String txtPlatform, String txtDeviceID, String token, String txtType, String txtAid, String write, String comment){
        // The dialog shown here is hidden in both onError and onNext before any message appears.
        ProgressDialogBase.showProgressDialog(mActivity);

        ApiInterface apiService = ApiClient.getClient(mActivity).create(ApiInterface.class);
        // The request runs on a new thread, while results are delivered on the main thread so
        // dialogs and toasts can touch the UI.
        apiService.getReview(txtPlatform, token, txtType, txtAid,write,comment)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // The message depends on connectivity: one for no internet on the device,
                        // another for a server-side failure.
                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your), mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server), mActivity.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> value) {
                        ProgressDialogBase.hideProgressDialog();
                        // Only HTTP 200 is parsed; other codes get the same connectivity-based
                        // dialogs as onError.
                        if (value.code() == 200) {
                            Gson gson = new Gson();
                            // The body is turned back into a JSON tree to read fields by name; a
                            // body that is not a JSON object makes getAsJsonObject throw.
                            JsonObject jsonparse = gson.toJsonTree(value.body()).getAsJsonObject();

                            // Both the status key and the success value come from string
                            // resources, so the check follows whatever those resources hold.
                            String txtcheck = jsonparse.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (txtcheck.equals(mActivity.getString(R.string.check_success))) {
                                Toast.makeText(mActivity, R.string.check_success, Toast.LENGTH_SHORT).show();
                                // Marking success first means any rebind before the activity
                                // closes clears the form instead of adding a listener.
                                status_summit ="success";
                                mActivity.finish();
                            } else {
                                ErrorRequest errorRequest;
                                // For any other status, the same JSON is read as ErrorRequest to
                                // get localized messages.
                                errorRequest = gson.fromJson(jsonparse, ErrorRequest.class);
                               //ตั้งภาษา
                                if(language.equals("th")){
                                    ProgressDialogBase.showDialog(mActivity,errorRequest.getMsg_th(),mActivity.getString(R.string.app_ok));
                                }else{
                                    ProgressDialogBase.showDialog(mActivity,errorRequest.getMsg(),mActivity.getString(R.string.app_ok));
                                }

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
        return orderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getType must return 0, 1 or 2, or onCreateViewHolder throws.
        return orderDetailItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item's class must agree with its type value, or the cast in the matching branch
        // throws ClassCastException.
        final Object item = orderDetailItemList.get(position);
        if (holder instanceof TitleViewHolder) {
            setupTitle((TitleViewHolder) holder, (TitleItem) item);
        }  else if (holder instanceof WriteCommentTabViewHolder){
            setupPostReview((WriteCommentTabViewHolder) holder, (WriteItem) item);
        }else if (holder instanceof ReviewHolder) {
            setupCategories((ReviewHolder) holder, (ReviewItem) item);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preferences are re-read for every new holder, with "" as the default when a key is
        // missing.
        MySharedPreferences preferences = MySharedPreferences.getInstance(mActivity, "my_user_prefs");

        Token = preferences.getString("token","");

        language = preferences.getString("language","");

        // 2 = title, 1 = write comment, 0 = review
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title, parent, false);
            return new TitleViewHolder(v);
        }else  if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_write, parent, false);
            return new WriteCommentTabViewHolder(v);
        }  else  if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_review, parent, false);
            return new ReviewHolder(v);
        } else {
            // Any other type, for example 3, stops with this exception and its message.
            throw new NullPointerException("View Type "+viewType+" doesn't match with any existing order detail type");
        }
    }

    /**
     * No notify call is made here, so an attached RecyclerView redraws only when the caller
     * notifies it.
     */
    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        this.orderDetailItemList = orderDetailItemList;
    }
}
