/*
 * Runs a scan-to-lookup screen plus two scan-driven flows, one to borrow a book and one to return
 * it, using the ZXing intent integration. The activity starts a scanner from its barcode_search
 * image and opens SearchListQRcodeActivity with the scanned code as the "ISBN" extra. Each nested
 * fragment starts its own scanner and sends the code to the server with both flags "0" to fetch a
 * title. It then asks the user to confirm and sends the same code again with both flags "1" to
 * commit. Both requests in a fragment share its progress dialog, its subscription, and the token
 * and language read from preferences.
 */
package com.telrivan.vajirvudh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.net.SocketTimeoutException;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts the standalone scan button and receives scanner results for the scans it starts. Scans
 * started by the nested fragments are routed back to those fragments instead.
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A request code of 0xffff that onActivityResult still accepts besides
     * IntentIntegrator.REQUEST_CODE. The scan started in onClick returns under
     * IntentIntegrator.REQUEST_CODE.
     */
    public final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;
    /**
     * Read once in onCreate from the "my_user_prefs" store. Both default to an empty string when
     * no value is saved.
     */
    String Token, language;
    public static final int REQUEST_BORROW = 1; //The request code
    public static final int REQUEST_RETURN = 2; //The request code
    ImageView barcode_search,qr_borrow;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Parsed before the request-code check; parseActivityResult yields null for request codes
        // the integrator did not issue.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // A scan started from a support fragment comes back with the fragment's index packed into
        // the high bits of the request code. It therefore fails both checks and goes to super,
        // which forwards it to that fragment's onActivityResult.
        if (requestCode != CUSTOMIZED_REQUEST_CODE && requestCode != IntentIntegrator.REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        if (requestCode == CUSTOMIZED_REQUEST_CODE) {
            Toast.makeText(QRCodeActivity.this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
            Toast.makeText(QRCodeActivity.this, "result = " + result.getContents(), Toast.LENGTH_LONG).show();
        }
        if (result != null) {
            // Null contents means the scanner closed without reading a code, for example after
            // Back; no lookup screen is opened in that case.
            if (result.getContents() == null) {
                Toast.makeText(QRCodeActivity.this, "Scan Cancelled", Toast.LENGTH_LONG).show();

            } else {
                // A non-null scanned string is handed on as-is to open the lookup screen; it is
                // not checked here for ISBN format.
                showResultDialogue(result.getContents());
            }

        } else {
            // This is important, otherwise the result will not be passed to the fragment
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the barcode_search view is handled here; the lin layout has its own listener set in
        // onCreate.
        switch (v.getId()) {
            case R.id.barcode_search:
                // Opens SearchScannerActivity as the capture screen. Its result returns to this
                // activity's onActivityResult under IntentIntegrator.REQUEST_CODE.
                new IntentIntegrator(QRCodeActivity.this).setCaptureActivity(SearchScannerActivity.class).initiateScan();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        setContentView(R.layout.activity_qrcode);

        // The token and language are read here, but no request in the activity itself uses them.
        // Each fragment reads the same keys again in its own onCreateView.
        MySharedPreferences mMySharedPreferences = MySharedPreferences.getInstance(activity, "my_user_prefs");
        Token = mMySharedPreferences.getString("token", "");
        language = mMySharedPreferences.getString("language", "");

        // Tapping the lin container closes the activity and returns to the previous screen.
        LinearLayout lin = findViewById(R.id.lin);
        lin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });


        // Wiring to this activity's onClick means the scan result lands in onActivityResult above
        // and not in a fragment.
        barcode_search = findViewById(R.id.barcode_search);
        barcode_search.setOnClickListener(this);
    }




    /**
     * Shows no dialog despite its name. It starts SearchListQRcodeActivity with the scanned text
     * under the "ISBN" extra and shows a short toast echoing that text.
     */
    public void showResultDialogue(String ISBN) {
        Intent intent = new Intent(getApplication(), SearchListQRcodeActivity.class);
        intent.putExtra("ISBN", ISBN);
        startActivity(intent);
        Toast.makeText(getApplication(), "ISBN : " + ISBN, Toast.LENGTH_SHORT).show();
    }

    /**
     * Two-step borrow flow. A scan calls FeedDataScannerBorrowBook with flags "0","0" to look up
     * the title, and showDialogBorrowBook asks for confirmation. Confirming calls
     * FeedDataBorrowBookConfirm with flags "1","1" on the same getScanBorrow endpoint; success
     * opens BorrowingListActivity and finishes the host. Any error dialog, or Cancel, also
     * finishes the host.
     */
    public static class ScanBorrowFragment extends Fragment  {

        /**
         * Shown once by displayToast and then cleared, so the same text never shows twice.
         */
        private String toast;
        public Gson gson;
        /**
         * Overwritten by each request; it always refers to the most recent call.
         */
        public Observable<Response<Object>> responseObservable;
        /**
         * Holds only the latest request's subscription. onDestroy unsubscribes it so a reply that
         * arrives later does not touch a destroyed fragment.
         */
        public Subscription subscription;
        /**
         * Holds the most recently built progress dialog, which is what hideProgressDialog closes.
         */
        public MaterialDialog mProgressDialog;
        public MaterialDialog mDialog;
        /**
         * Filled in onCreateView. Requests started afterwards send this token, and the "th" check
         * on language picks the error text.
         */
        String Token,language;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            //Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_scanqr_borrow, container, false);
            ImageView scan_from_fragment = view.findViewById(R.id.scan_from_fragment);
            // The token must be loaded here, before any scan can start, because the scan button
            // only becomes clickable after this method returns.
            MySharedPreferences mMySharedPreferences = MySharedPreferences.getInstance(getActivity(), "my_user_prefs");
            Token = mMySharedPreferences.getString("token", "");
            language = mMySharedPreferences.getString("language", "");
            scan_from_fragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanFromFragment();
                }
            });
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            displayToast();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // Returns null for request codes the integrator did not issue, so unrelated results
            // are ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                // A cancelled scan has null contents and sends no request; only the pending toast,
                // if any, is shown.
                if (result.getContents() != null) {
                    // First step: flags "0","0" ask the server only to look the code up. The
                    // reply's title drives the confirmation dialog.
                    FeedDataScannerBorrowBook("android", MyApplication.findDeviceID(getActivity()), Token, "book", result.getContents(), "0", "0");
                }
                displayToast();
            }
        }

        /**
         * Show scanner in fragment
         */
        public void scanFromFragment() {
            // forSupportFragment makes the scanner result return to this fragment's
            // onActivityResult rather than to the host activity's.
            IntentIntegrator.forSupportFragment(ScanBorrowFragment.this).setCaptureActivity(SearchScannerActivity.class).initiateScan();
        }

        @Override
        public void onDestroy() {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            super.onDestroy();
        }

        /**
         * Show a toast from the activity
         */
        private void displayToast() {
            // Requires both an attached activity and pending text. When either is missing nothing
            // is shown and the text is kept for a later call.
            if (getActivity() != null && toast != null) {
                Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
                toast = null;
            }
        }

        /**
         * The network call runs on a new thread and its callbacks are delivered on the main
         * thread. That lets them dismiss and show dialogs directly. The progress dialog is shown
         * first, and every callback path hides it before reacting.
         */
        public void FeedDataScannerBorrowBook(String os, String dev_id, String token, String page_name, String keyword, String merged, String highlighted) {
            showProgressDialog();
            responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .getScanBorrow(os, token, page_name, keyword, merged, highlighted).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

            subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();

                    // In this lookup step a timeout only closes the progress dialog; the user sees
                    // no message and stays on the scan screen.
                    if ((e instanceof SocketTimeoutException)) {
                        return;
                    }
                    // For non-timeout errors, connectivity decides the message: no network shows
                    // app_internet_your, otherwise app_internet_server.
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

                @Override
                public void onNext(Response<Object> s) {
                    hideProgressDialog();
                    // Only HTTP 200 is parsed. For any other code the body is not read and one of
                    // the connectivity messages is shown instead.
                    if (s.code() == 200) {
                        Gson gson = new Gson();
                        // Re-serialising the untyped body to a JsonTree lets fields be read by
                        // name. The status key and the success value both come from string
                        // resources.
                        JsonObject object = gson.toJsonTree(s.body()).getAsJsonObject();
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            JsonObject result = object.get("result").getAsJsonObject();
                            // Requires result.title in a success reply. For a title "Dune" the
                            // dialog text becomes the confirm_borrow_book string + " Dune ?".
                            String title = result.get("title").getAsString();

                            showDialogBorrowBook(getString(R.string.confirm_borrow_book) + " " + title + " ?", "Borrow", keyword);


                        } else {
                            // A non-success reply is mapped to ErrorRequest to get its message.
                            ErrorRequest error_request = gson.fromJson(object, ErrorRequest.class);
                            String error_msg = error_request.getMsg();
                            // The Thai text replaces the default only when the saved language is
                            // exactly "th" and msg_th is non-null and non-empty. Otherwise msg is
                            // kept.
                            if (language.equals("th")) {
                                String error_msg_th = error_request.getMsg_th();
                                if (error_msg_th != null && !error_msg_th.isEmpty()) {
                                    error_msg = error_request.getMsg_th();
                                }
                            }
                            // Pressing OK on this error dialog finishes the host activity.
                            showDialog(error_msg, getString(R.string.app_ok));
                        }

                    } else {
                        final Throwable throwable = new Throwable();
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                }
            });
        }


        /**
         * Second step of the borrow flow. It calls the same getScanBorrow endpoint as the lookup,
         * but the caller passes flags "1","1" so the server commits the borrow.
         */
        public void FeedDataBorrowBookConfirm(String os, String dev_id, String token, String page_name, String keyword, String merged, String highlighted) {
            showProgressDialog();
            responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .getScanBorrow(os, token, page_name, keyword, merged, highlighted).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

            subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();

                    // A timeout closes the progress dialog and shows the server message.
                    if ((e instanceof SocketTimeoutException)) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        return;
                    }
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

                @Override
                public void onNext(Response<Object> s) {
                    hideProgressDialog();
                    if (s.code() == 200) {
                        Gson gson = new Gson();
                        JsonObject object = gson.toJsonTree(s.body()).getAsJsonObject();
                        // On success the borrowed list is opened and the scan screen is finished,
                        // so Back from the list skips the scanner.
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                            final Intent intent = new Intent(getActivity(), BorrowingListActivity.class);
                            startActivity(intent);
                            getActivity().finish();


                        } else {
                            // Failure reporting, including the Thai override, matches the lookup
                            // step, so a rejected borrow also ends the host activity once OK is
                            // pressed.
                            ErrorRequest error_request = gson.fromJson(object, ErrorRequest.class);
                            String error_msg = error_request.getMsg();

                            if (language.equals("th")) {
                                String error_msg_th = error_request.getMsg_th();
                                if (error_msg_th != null && !error_msg_th.isEmpty()) {
                                    error_msg = error_request.getMsg_th();
                                }
                            }
                            showDialog(error_msg, getString(R.string.app_ok));
                        }

                    } else {
                        final Throwable throwable = new Throwable();
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                }
            });
        }


        /**
         * Titled with txt_error. Its single button finishes the host activity, so an error ends
         * the flow. It is not set non-cancelable, unlike the confirmation dialog.
         */
        public void showDialog(String error_msg, String button) {
            mDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .title(getString(R.string.txt_error))
                    .content(error_msg)
                    .positiveText(button)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    })
                    .build();
            mDialog.show();
        }

        /**
         * Despite its parameter name, error_msg here carries the confirmation question. The dialog
         * is non-cancelable, so the user must pick one of the two buttons.
         */
        public void showDialogBorrowBook(String error_msg, String button,String keyword) {
            mDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .title(getString(R.string.text_confirm_borrow))
                    .content(error_msg)
                    .cancelable(false)
                    .positiveText(button)
                    .negativeText(getString(R.string.txt_cancle))
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Sends the same scanned keyword with flags "1","1" to commit the
                            // borrow.
                            FeedDataBorrowBookConfirm("android", MyApplication.findDeviceID(getActivity()), Token, "book", keyword, "1", "1");
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Cancel ends the host activity rather than returning to another scan.
                    getActivity().finish();
                }
            })
                    .build();
            mDialog.show();
        }

        /**
         * Builds an indeterminate, non-cancelable spinner each time and keeps only the newest in
         * mProgressDialog. Every show is paired with one hideProgressDialog in the request
         * callbacks.
         */
        public void showProgressDialog() {
            mProgressDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .content(R.string.app_please)
                    .progress(true, 0)
                    .cancelable(false)
                    .theme(Theme.LIGHT)
                    .widgetColorRes(R.color.colorBlack_800)
                    .progressIndeterminateStyle(false)
                    .build();

            mProgressDialog.show();
        }

        public void hideProgressDialog() {
            // The null and isShowing checks make this a no-op when no dialog was built or it is
            // already gone.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Mirror of the borrow fragment for returns. It uses the getScanReturn endpoint, the
     * confirm_return_book text and the txt_confirm_return title, and success opens
     * ReturnedListActivity. The lifecycle, dialogs and error handling follow the same rules.
     */
    public static class ScanReturnFragment extends Fragment {

        private String toast;

        public Gson gson;
        public Observable<Response<Object>> responseObservable;
        public Subscription subscription;
        public MaterialDialog mProgressDialog;
        public MaterialDialog mDialog;

        /**
         * Loaded in onCreateView, before the scan button can be pressed. Later requests send this
         * token, and the "th" check on language picks the error text.
         */
        String Token,language;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            //Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_scanqr_return, container, false);
            ImageView scan_from_fragment = view.findViewById(R.id.scan_from_fragment);
            MySharedPreferences mMySharedPreferences = MySharedPreferences.getInstance(getActivity(), "my_user_prefs");
            Token = mMySharedPreferences.getString("token", "");
            language = mMySharedPreferences.getString("language", "");
            scan_from_fragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scanFromFragment();
                }
            });
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            displayToast();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // Non-null only for results this integrator issued. A null-content (cancelled) scan
            // sends no request.
            if (result != null) {
                if (result.getContents() != null) {
                    // Lookup step with flags "0","0"; the reply's title fills the return
                    // confirmation.
                    FeedDataScannerReturnBook("android", MyApplication.findDeviceID(getActivity()), Token, "book", result.getContents(), "0", "0");
                }
                displayToast();
            }
        }

        /**
         * Show scanner in fragment
         */
        public void scanFromFragment() {
            // Routes the scanner result to this fragment's onActivityResult, not the host's.
            IntentIntegrator.forSupportFragment(ScanReturnFragment.this).setCaptureActivity(SearchScannerActivity.class).initiateScan();
        }

        @Override
        public void onDestroy() {
            // Unsubscribes only the last request, which is the one stored in subscription.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            super.onDestroy();
        }

        /**
         * Show a toast from the activity
         */
        private void displayToast() {
            if (getActivity() != null && toast != null) {
                Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
                toast = null;
            }
        }


        /**
         * Same threading and dialog sequence as the borrow lookup, but against getScanReturn. A
         * timeout is dropped silently here as well.
         */
        public void FeedDataScannerReturnBook(String os, String dev_id, String token, String page_name, String keyword, String merged, String highlighted) {
            showProgressDialog();
            responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .getScanReturn(os, token, page_name, keyword, merged, highlighted).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

            subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();

                    if ((e instanceof SocketTimeoutException)) {
                        return;
                    }
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

                @Override
                public void onNext(Response<Object> s) {
                    hideProgressDialog();
                    if (s.code() == 200) {
                        Gson gson = new Gson();
                        JsonObject object = gson.toJsonTree(s.body()).getAsJsonObject();
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                            JsonObject result = object.get("result").getAsJsonObject();
                            // For a title "Dune" the question reads the confirm_return_book string
                            // + " Dune ?", with a "Return" button.
                            String title = result.get("title").getAsString();

                            showDialogReturnBook(getString(R.string.confirm_return_book) + " " + title + " ?", "Return", keyword);


                        } else {
                            ErrorRequest error_request = gson.fromJson(object, ErrorRequest.class);
                            String error_msg = error_request.getMsg();

                            if (language.equals("th")) {
                                String error_msg_th = error_request.getMsg_th();
                                // The Thai override applies only for language "th" with a
                                // non-empty msg_th.
                                if (error_msg_th != null && !error_msg_th.isEmpty()) {
                                    error_msg = error_request.getMsg_th();
                                }
                            }
                            showDialog(error_msg, getString(R.string.app_ok));
                        }

                    } else {
                        final Throwable throwable = new Throwable();
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                }
            });
        }
        /**
         * Commit step for a return. It uses the same getScanReturn call as the lookup, with the
         * caller passing "1","1".
         */
        public void FeedDataReturnBookConfirm(String os, String dev_id, String token, String page_name, String keyword, String merged, String highlighted) {
            showProgressDialog();
            responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                    .getScanReturn(os, token, page_name, keyword, merged, highlighted).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

            subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();

                    // A timeout closes the progress dialog and shows the server message.
                    if ((e instanceof SocketTimeoutException)) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        return;
                    }
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

                @Override
                public void onNext(Response<Object> s) {
                    hideProgressDialog();
                    if (s.code() == 200) {
                        Gson gson = new Gson();
                        JsonObject object = gson.toJsonTree(s.body()).getAsJsonObject();
                        // Success opens the returned list and finishes the host activity.
                        if (object.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                            final Intent intent = new Intent(getActivity(), ReturnedListActivity.class);
                            startActivity(intent);
                            getActivity().finish();


                        } else {
                            ErrorRequest error_request = gson.fromJson(object, ErrorRequest.class);
                            String error_msg = error_request.getMsg();

                            if (language.equals("th")) {
                                String error_msg_th = error_request.getMsg_th();
                                if (error_msg_th != null && !error_msg_th.isEmpty()) {
                                    error_msg = error_request.getMsg_th();
                                }
                            }
                            showDialog(error_msg, getString(R.string.app_ok));
                        }

                    } else {
                        final Throwable throwable = new Throwable();
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                }
            });
        }


        /**
         * An error dialog whose OK button ends the host activity.
         */
        public void showDialog(String error_msg, String button) {
            mDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .title(getString(R.string.txt_error))
                    .content(error_msg)
                    .positiveText(button)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getActivity().finish();
                        }
                    })
                    .build();
            mDialog.show();
        }

        /**
         * Non-cancelable confirmation. The positive button commits the return with the scanned
         * keyword; Cancel finishes the host.
         */
        public void showDialogReturnBook(String error_msg, String button,String keyword) {
            mDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .title(getString(R.string.txt_confirm_return))
                    .content(error_msg)
                    .cancelable(false)
                    .positiveText(button)
                    .negativeText(getString(R.string.txt_cancle))
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FeedDataReturnBookConfirm("android", MyApplication.findDeviceID(getActivity()), Token, "book", keyword, "1", "1");
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    getActivity().finish();
                }
            })
                    .build();
            mDialog.show();
        }

        /**
         * A new indeterminate, non-cancelable dialog is built per call. Only the newest is tracked
         * for hideProgressDialog.
         */
        public void showProgressDialog() {
            mProgressDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .content(R.string.app_please)
                    .progress(true, 0)
                    .cancelable(false)
                    .theme(Theme.LIGHT)
                    .widgetColorRes(R.color.colorBlack_800)
                    .progressIndeterminateStyle(false)
                    .build();

            mProgressDialog.show();
        }

        public void hideProgressDialog() {
            // Safe to call before any dialog exists or after one was dismissed; it does nothing in
            // those cases.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }


}
