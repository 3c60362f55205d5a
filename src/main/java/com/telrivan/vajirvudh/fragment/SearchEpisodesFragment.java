/*
 * Runs a keyword search for episodes and shows the results in a grid, with pull-to-refresh and a
 * retry dialog after a timeout. newInstance puts a check mode and a keyword into the arguments.
 * onCreate reads them, along with the token and language from preferences. onCreateView builds the
 * list, adapter and swipe layout, then starts FeedDataEpisodes only when the mode is "Episodes".
 * Each successful reply refills the string-map list that the adapter was built with. FeedDetail
 * fetches one item and opens DetailActivity with the reply's JSON, and both requests store into
 * the same responseObservable and subscription fields, which onDestroy unsubscribes.
 */
package com.telrivan.vajirvudh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.DetailActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.adapter.SearchEpisodesApapter;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.model.AutofitRecyclerView;
import com.telrivan.vajirvudh.model.MarginDecoration;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself with the adapter as the item click listener in onCreateView, so adapter clicks
 * arrive at onViewButtonClick.
 */
public class SearchEpisodesFragment extends Fragment implements SearchEpisodesApapter.OnItemClickListener {
    /**
     * Read from preferences with an empty default and passed as the last argument of every search
     * call.
     */
    String Token;
    /**
     * Chooses which server error text to show: exactly "th" selects the Thai message, and anything
     * else, including the empty default, selects getMsg.
     */
    String language;
    String mKeyword;
    /**
     * Only the value "Episodes" starts a search, on first view creation, on pull-to-refresh and on
     * the retry button; any other value leaves the list empty.
     */
    String mCheck;
    /**
     * The adapter is built with this list, and the code clears and refills it in place, then calls
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> episodesList = new ArrayList<>();
    private SearchEpisodesApapter mDataAdapter;
    private AutofitRecyclerView recyclerView;
    private Observable<Response<Object>> responseObservable;
    /**
     * Holds whichever request subscribed last, search or detail, so onDestroy can stop its
     * callbacks.
     */
    private Subscription subscription;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public SearchEpisodesFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "check" and "keyword" must match the ones onCreate reads, because onCreate calls
     * getArguments directly.
     */
    public static SearchEpisodesFragment newInstance(String check, String keyword) {
        SearchEpisodesFragment fragment = new SearchEpisodesFragment();
        Bundle args = new Bundle();
        args.putString("check", check);
        args.putString("keyword", keyword);


        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every call in this class passes false, which stops the swipe spinner once a search reply or
     * error arrives.
     */
    private void onRefreshCompleted(final boolean status) {
        mSwipeRefreshLayout.setRefreshing(status);
    }

    /**
     * The sort order is fixed as "published_date DESC", while page, categories and keyword pass
     * straight through. The request runs on a new thread and delivers its callbacks on the main
     * thread, so the UI updates in onNext and onError run there.
     */
    public void FeedDataEpisodes(final String platform, String page, String categories, String keyword, String TOKEN) {
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = apiService.getSearchPodcast(platform, page, categories, "published_date DESC", keyword, TOKEN)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // Only the latest subscription is kept in the field, so an earlier search still in flight
        // is unsubscribed before a new one replaces it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                // The spinner is stopped before any dialog appears, so a failed refresh does not
                // leave it spinning.
                onRefreshCompleted(false);
                // Only a socket timeout gets the retry dialog. Other errors show one of two
                // OK-only messages, picked by a connectivity check: "your internet" when offline
                // and "server" otherwise.
                if (t instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }

            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only HTTP 200 is parsed. Any other code skips parsing and uses the same
                // offline/server message choice as onError.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as a plain Object, so Gson turns it into a tree to read the
                    // status field, whose key comes from a string resource.
                    JsonElement str = gson.toJsonTree(response.body());
                    JsonObject obj = str.getAsJsonObject();
                    JsonElement json_element_status = obj.get(getString(R.string.check_status));
                    String status_response = json_element_status.getAsString();
                    if (status_response.equals(SearchEpisodesFragment.this.getString(R.string.check_success))) {
                        // The list is cleared before parsing, so if "result" or "episodes" cannot
                        // be read, the grid shows empty rather than the previous results.
                        episodesList.clear();
                        JSONObject object = null;
                        JSONArray episodesArray = null;
                        // If either lookup throws, episodesArray stays null, no rows are added,
                        // and the adapter is still notified of the now-empty list.
                        try {
                            object = new JSONObject(obj.toString());
                            JSONObject result = object.getJSONObject("result");
                            episodesArray = result.getJSONArray("episodes");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
                        if (episodesArray != null) {
                            // Each episode is read in its own try block, so an entry missing any
                            // of the five keys is skipped alone. For example, three episodes where
                            // the second lacks "cover_image_url" give two rows.
                            for (int i = 0; i < episodesArray.length(); i++) {
                                try {
                                    JSONObject c = episodesArray.getJSONObject(i);
                                    String aid = c.getString("aid");
                                    String title = c.getString("title");
                                    String station_name = c.getString("station_name");
                                    String creator_name = c.getString("creator_name");
                                    String cover_image_url = c.getString("cover_image_url");
                                    // tmp hash map for single contact
                                    HashMap<String, String> contact = new HashMap<String, String>();
                                    // adding each child node to HashMap key => value
                                    contact.put("aid", aid);
                                    contact.put("title", title);
                                    contact.put("station_name", station_name);
                                    contact.put("creator_name", creator_name);
                                    contact.put("cover_image_url", cover_image_url);
                                    // adding contact to contact list
                                    contactList.add(contact);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The rows are added only after the loop, so the list the adapter
                            // shows gets all the parsed episodes in one step.
                            episodesList.addAll(contactList);
                        }
                        mDataAdapter.notifyDataSetChanged();

                    } else {
                        // A non-success status empties the grid before showing the server's own
                        // message, picked through the language field.
                        episodesList.clear();
                        mDataAdapter.notifyDataSetChanged();
                        ErrorRequest errorRequest = gson.fromJson(obj, ErrorRequest.class);
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));

                        } else {
                            ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));

                        }
                    }
                } else {
                    Throwable throwable = new Throwable();
                    if (!MyApplication.isInternetAvailable(SearchEpisodesFragment.this.getActivity())) {
                        ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

            }
        });
    }

    /**
     * Shows a blocking progress dialog. After a success status, it opens DetailActivity with the
     * full reply as a JSON string, the type, the id as "parent_aid" and a fixed position of 0.
     */
    public void FeedDetail(final String platform, String categories, String author, final String type, final String id) {
        ProgressDialogBase.showProgressDialog(SearchEpisodesFragment.this.getActivity());
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = apiService.getDetail(platform, author, type, id)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // This subscription replaces the field without unsubscribing the previous one first, so
        // onDestroy later unsubscribes only this latest request.
        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(SearchEpisodesFragment.this.getActivity())) {
                    ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                // The progress dialog is hidden in both onNext and onError before any other dialog
                // or activity is shown.
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonElement str = gson.toJsonTree(response.body());
                    JsonObject obj = str.getAsJsonObject();
                    JsonElement json_element_status = obj.get(getString(R.string.check_status));
                    String status_response = json_element_status.getAsString();
                    if (status_response.equals(SearchEpisodesFragment.this.getString(R.string.check_success))) {
                        Intent intent = new Intent(SearchEpisodesFragment.this.getActivity(), DetailActivity.class);
                        // DetailActivity receives the whole reply object serialized to text, not
                        // just its "result" part.
                        intent.putExtra("Detail", obj.toString());
                        intent.putExtra("type", type);
                        intent.putExtra("parent_aid", id);
                        intent.putExtra("Position", 0);
                        startActivity(intent);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(obj, ErrorRequest.class);
                        // Only the exact language code "th" picks the Thai message; any other
                        // stored language falls back to getMsg.
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), errorRequest.getMsg_th(), getString(R.string.app_ok));

                        } else {
                            ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));

                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(SearchEpisodesFragment.this.getActivity())) {
                        ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(SearchEpisodesFragment.this.getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token and language come from the "my_user_prefs" store. A missing language gives "",
        // which routes errors to the non-Thai message.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        mCheck = getArguments().getString("check");
        mKeyword = getArguments().getString("keyword");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_episodes, container, false);

        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter is given episodesList itself, which is why FeedDataEpisodes changes that
        // list in place instead of replacing it.
        mDataAdapter = new SearchEpisodesApapter(getActivity(), episodesList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        // The same colour is given three times, so the spinner shows one colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorBlack_800, R.color.colorBlack_800, R.color.colorBlack_800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh repeats the first page ("0") with the same keyword and no
                // categories.
                if (mCheck.equals("Episodes")) {
                    FeedDataEpisodes("android", "0", "", mKeyword, Token);

                }

            }
        });
        // The search runs whenever the view is created, so recreating the view fetches the results
        // again.
        if (mCheck.equals("Episodes")) {
            FeedDataEpisodes("android", "0", "", mKeyword, Token);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks that would otherwise touch the views and call getString
        // after the fragment is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Adapter button clicks arrive here and are ignored.
     */
    @Override
    public void onViewButtonClick(int position, ArrayList<HashMap<String, String>> toArray) {

    }

    /**
     * Builds a dialog the user cannot dismiss and stores it in the shared
     * ProgressDialogBase.mDialog field, replacing whatever dialog that field held. Its one button
     * reruns the first-page search when the mode is "Episodes".
     */
    public void showDialogAgain(String title, String button) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(SearchEpisodesFragment.this.getActivity())
                .typeface(MyApplication.font(SearchEpisodesFragment.this.getActivity()), MyApplication.font(SearchEpisodesFragment.this.getActivity()))
                .title(R.string.app_name)
                .content(title)
                .cancelable(false)
                .positiveText(button)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (mCheck.equals("Episodes")) {
                            FeedDataEpisodes("android", "0", "", mKeyword, Token);

                        } 
                    }

                })
                .build();
        ProgressDialogBase.mDialog.show();
    }
}
