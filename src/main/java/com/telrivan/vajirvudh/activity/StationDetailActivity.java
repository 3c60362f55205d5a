/*
 * Shows one station's episode list, fetched from a REST API, and plays the episodes through a
 * started and bound MusicService with a mini player (previous, next, play/pause, like). onCreate
 * reads the token and language from shared preferences and station_aid from the intent extras,
 * builds the views and adapter, starts and binds the service, then requests the station detail. A
 * successful response is turned into Song objects in songsList and into adapter rows by
 * setOrderDetail, while service callbacks keep the mini player's title, art, duration and play
 * icon current. Favourite, follow and play-progress changes are sent to the server as RxJava
 * requests, and a timeout offers a non-cancelable dialog whose button re-sends the request. The
 * service is usable only after musicConnection reports it, so musicService stays null until then.
 */
package com.telrivan.vajirvudh.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.StationDetailAdapter;
import com.telrivan.vajirvudh.click.MainListPlayingListener;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.StationDetail;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.play.component.CustomAnimation;
import com.telrivan.vajirvudh.play.component.ThemeSelector;
import com.telrivan.vajirvudh.play.model.MusicService;
import com.telrivan.vajirvudh.play.model.Pojo.Song;
import com.telrivan.vajirvudh.play.widgets.EqualizerView;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.telrivan.vajirvudh.utility.ElibraryConverter;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the adapter's click callback, so list taps come back through onItemClick and are
 * handed to the adapter's selected method.
 */
public class StationDetailActivity extends BaseActivity implements StationDetailAdapter.UpdateDataClickListener {
    ImageButton like;
    ImageView album_art_mini;
    ImageView prev_mini, next_mini;
    ImageView play_pause_mini;
    public ImageView imgThumb;
    RecyclerView recyclerView;
    StationDetailAdapter songAdapter;
    StationDetail stationDetail;
    /**
     * Mirrors the service's last reported state: true after status 2, false after status 1 or a
     * disconnect.
     */
    public boolean musicPlaying = false;
    public EqualizerView equalizerView;
    /**
     * Token and language come from preferences, station_aid from the launching intent; episode_aid
     * and statusEp hold the last favourite request so its retry dialog can send it again.
     */
    String language, station_aid, Token, episode_aid,statusEp;
    int CheckedPosition;
    String[] titles;

    private SeekBar seekBar;
    private Intent playIntent;
    private MusicService musicService;
    private Bundle extras;
    Song currentSong;
    TextView title_mini, artist_mini, currentPosition, totalDuration;
    /**
     * The list given to both the adapter and the service; FeedStationDetail clears and refills it
     * in place rather than replacing it.
     */
    private ArrayList<Song> songsList = new ArrayList<>();
    private CardView miniPlayer;

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables referenced
        // from resources before any layout of this activity is built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Sends an episode's favourite status ("1" or "0") for the given token. The request runs on a
     * new thread and its result is delivered on the main thread. The observable and subscription
     * are stored in fields this class does not declare, so each call replaces the previous ones.
     */
    public void FeedDataFavEpisodes(String accept, String deviceId, String token, String episode_aid,String status) {
        final ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = api.getFavEpisode(accept, token, episode_aid,status)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();

                // A timeout opens a retry dialog that re-reads episode_aid and statusEp when its
                // button is clicked, so it sends whatever those fields hold at that moment.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainFavEp(activity.getString(R.string.app_internet_timeout), activity.getString(R.string.app_try_again));
                } else {
                    // Other errors choose between two messages by checking connectivity at the
                    // time the error arrives.
                    if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                        showDialog(activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                    }else{
                        showDialog(activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> responseObjectResponse) {
                // Any HTTP code other than 200 goes to the else branch below, which shows the same
                // connectivity-based messages as onError without hiding the progress dialog.
                if (responseObjectResponse.code() == HttpURLConnection.HTTP_OK) {
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(responseObjectResponse.body());
                    JsonObject jsonObject = element.getAsJsonObject();
                    String status = jsonObject.get(activity.getString(R.string.check_status)).getAsString();
                    if (status.equals(activity.getString(R.string.check_success))) {

                    }
                } else {
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                        showDialog(activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                    }else{
                        showDialog(activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Sends the station follow state, "1" or "0" as passed by showDialogAgain, using the same
     * thread setup and error handling as the favourite request.
     */
    public void FeedDataFavStation(String platform, String deviceId, String station_aid, String follow, String bearer) {
        final ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = api.getFavStation(platform, station_aid, follow,bearer)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();

                if (e instanceof SocketTimeoutException) {
                    // The retry dialog works out the follow value again from btnFollow's current
                    // label instead of reusing the value that failed.
                    showDialogAgain(activity.getString(R.string.app_internet_timeout),activity.getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                        showDialog(activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                    }else{
                        showDialog(activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> responseObjectResponse) {
                if (responseObjectResponse.code() == HttpURLConnection.HTTP_OK) {
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(responseObjectResponse.body());
                    JsonObject jsonObject = element.getAsJsonObject();
                    String status = jsonObject.get(activity.getString(R.string.check_status)).getAsString();
                    if (status.equals(activity.getString(R.string.check_success))) {

                    }
                } else {
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                        showDialog(activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                    }else{
                        showDialog(activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Reports how far an episode has played. All three values are final so the timeout dialog can
     * send the same token, episode id and progress again.
     */
    public void FeedPlayEpisode(String accept, String deviceId, final String token, final String episodeaid, final int play_progess) {
        final ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = api.getPlayEpisode(accept, token, episodeaid, play_progess)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Observer<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();

                if (e instanceof SocketTimeoutException) {
                    // Unlike the favourite retry, this retry sends the values captured by this
                    // call, not the current field values.
                    showDialogAgainPlayEpisode(activity.getString(R.string.app_internet_timeout), activity.getString(R.string.app_try_again), token, episodeaid, play_progess);
                } else {
                    if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                        showDialog(activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                    }else{
                        showDialog(activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> responseObjectResponse) {
                if (responseObjectResponse.code() == HttpURLConnection.HTTP_OK) {
                    Gson gson = new Gson();
                    JsonElement element = gson.toJsonTree(responseObjectResponse.body());
                    JsonObject jsonObject = element.getAsJsonObject();
                    String status = jsonObject.get(activity.getString(R.string.check_status)).getAsString();
                    if (status.equals(activity.getString(R.string.check_success))) {

                    }
                } else {
                    Throwable error = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                        showDialog(activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                    }else{
                        showDialog(activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Loads a page of the station's episodes sorted by created_date DESC and shows them. The
     * request is not stored in the subscription field, and progress and error dialogs go through
     * ProgressDialogBase's static helpers instead of the inherited ones.
     */
    public void FeedStationDetail(String accept, String deviceId, String offset, String keyword, String station_aid, String token) {
        final ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);
        ProgressDialogBase.showProgressDialog(activity);
        api.getDetailPodcast(accept, offset, keyword, "created_date DESC", station_aid, token)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainStationDetail(activity.getString(R.string.app_internet_timeout),activity.getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(activity)) {
                                ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                            }else{
                                ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> responseObjectResponse) {
                        // The progress dialog is hidden before any branch runs, so each outcome of
                        // onNext removes it.
                        ProgressDialogBase.hideProgressDialog();
                        if (responseObjectResponse.code() == HttpURLConnection.HTTP_OK) {
                            Gson gson = new Gson();

                            JsonElement element = gson.toJsonTree(responseObjectResponse.body());
                            JsonObject jsonObject = element.getAsJsonObject();

                            String status = jsonObject.get(activity.getString(R.string.check_status)).getAsString();
                            if (status.equals(activity.getString(R.string.check_success))) {
                                // The whole JSON object is parsed into StationDetail only after
                                // the status field matches the success string.
                                stationDetail = gson.fromJson(jsonObject, StationDetail.class);
                                // Clearing first means a retry or a second load replaces the
                                // episodes instead of appending duplicates.
                                songsList.clear();
                                // Each episode becomes one Song in response order. aid and
                                // length_in_seconds arrive as strings and are parsed as numbers,
                                // so both must hold digits.
                                for (int i = 0; i < stationDetail.getResult().getEpisodes().size(); i++) {
                                    long id = Integer.parseInt(stationDetail.getResult().getEpisodes().get(i).getAid());
                                    String aid = stationDetail.getResult().getEpisodes().get(i).getAid();
                                    long length_in_seconds = Long.parseLong(stationDetail.getResult().getEpisodes().get(i).getLength_in_seconds());
                                    String title = stationDetail.getResult().getEpisodes().get(i).getTitle();
                                    String description = "";
                                    String image = stationDetail.getResult().getEpisodes().get(i).getCover_image_url();
                                    Uri path = Uri.parse(stationDetail.getResult().getEpisodes().get(i).getFile_path());
                                    String progress = stationDetail.getResult().getEpisodes().get(i).getCover_image_url();
                                    int play_progress = stationDetail.getResult().getEpisodes().get(i).getProgress();
                                    int is_fav = stationDetail.getResult().getEpisodes().get(i).getIs_fav();
                                    // favourite, which decides the like icon and which way
                                    // favEpisodes toggles, starts false here whatever is_fav says.
                                    boolean is_complete = false;
                                    boolean favourite = false;
                                    songsList.add(new Song(id, aid, length_in_seconds, title, description, Uri.parse(image), path, progress, play_progress,is_fav, is_complete, favourite));
                                }

                                // Runs after songsList is filled, so the list and the adapter rows
                                // are updated from the same response.
                                setOrderDetail(stationDetail);

                            } else {

                                // A non-success status carries an error body that is parsed for
                                // its message text.
                                ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                                // In the failure branch one dialog is shown, chosen by
                                // language. Only "th" selects the
                                // Thai message; any other value, including the empty default, uses
                                // getMsg().
                                if (language.equals("th")) {
                                    ProgressDialogBase.showDialog(activity, errorRequest.getMsg_th(),activity.getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(activity, errorRequest.getMsg(),activity.getString(R.string.app_ok));
                                }
                            }
                        } else {
                            // Non-200 responses show only a connectivity-based message and leave
                            // songsList and the adapter unchanged.
                            Throwable error = new Throwable();
                            if (!MyApplication.isInternetAvailable(activity)) {
                                ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_your),activity.getString(R.string.app_ok));
                            }else{
                                ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_server),activity.getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    /**
     * Undoes what onCreate set up: the receiver registered in initiallize, then the binding, then
     * the started service. The service is started and also bound, so it needs both unbindService
     * and stopService to be stopped.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(stopReceiver);
        unbindService(musicConnection);
        stopService(playIntent);
        super.onDestroy();

    }

    /**
     * Builds the adapter's rows as one station header item followed by the items from
     * createEpisdes, then redraws the whole list.
     */
    private void setOrderDetail(StationDetail result) {
        List<BaseElibraryItem> orderItemList = new ArrayList<>();
        orderItemList.add(ElibraryConverter.createStationTitle(result.getResult().getStations(),result.getResult().getEpisodes()));
        orderItemList.addAll(ElibraryConverter.createEpisdes(result));

        songAdapter.setOrderItemList(orderItemList);
        songAdapter.notifyDataSetChanged();
    }

    //play next
    private void changeToNextSong() {
        //get current song position
        int currentPosn = musicService.getCurrentIndex();
        //increase position by one
        currentPosn = currentPosn + 1;
        //check if playing last song
        if (currentPosn == songsList.size()) {
            //set to first position
            currentPosn = 0;
        }

        // Sets the new index and then calls togglePlay on the service.
        musicService.setSong(currentPosn);
        musicService.togglePlay();
        // Passes currentPosn + 1, one past the song index; setOrderDetail puts a single header
        // item before the episode items.
        songAdapter.changeToNext(1, currentPosn + 1);
    }

    //skip to previous track
    private void changeToPreviousSong() {

        int currentPosn = musicService.getCurrentIndex();


        //decrease position by one
        currentPosn = currentPosn - 1;
        //check if playing first song
        if (currentPosn < 0) {
            //set to last position
            currentPosn = songsList.size() - 1;
        }
        //set the index

        musicService.setSong(currentPosn);
        musicService.togglePlay();
        // The same + 1 offset as in changeToNextSong.
        songAdapter.changeToNext(1, currentPosn + 1);

    }

    //favourites
    private void favEpisodes() {
        //get current song position
        int currentPosn = musicService.getCurrentIndex();
        Song clickedSong = songsList.get(currentPosn);
        // Stored in the field, together with statusEp below, so the timeout retry dialog can send
        // the same request.
        episode_aid = songsList.get(currentPosn).getAid();
        like.startAnimation(new CustomAnimation().likeAnimation(activity));

        // Example: a song whose favourite is true becomes false with is_fav 0 and statusEp "0"; a
        // song whose favourite is false becomes true with is_fav 1 and statusEp "1".
        if (clickedSong.getFavourite()) {
            like.setImageResource(ThemeSelector.theme_like_drawable);
            clickedSong.setFavourite(false);
            clickedSong.setIs_fav(0);
            statusEp = "0";
        } else {
            episode_aid = clickedSong.getAid();
            like.setImageResource(R.drawable.ic_favourites_active);
            clickedSong.setFavourite(true);
            clickedSong.setIs_fav(1);
            statusEp = "1";
        }
        FeedDataFavEpisodes("android", MyApplication.findDeviceID(activity), Token, episode_aid,statusEp);
    }

    //play button(plus switching between play and pause)
    private View.OnClickListener togglePlayBtn = new View.OnClickListener() {
        public void onClick(View view) {
            musicService.togglePlay();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);

        //set Title App
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        // The title font is loaded from assets, using a path stored as a string resource.
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        txtTitle.setText("Station");
        txtTitle.setTypeface(font);
        txtTitle.setTextColor(getResources().getColor(R.color.colorBlack));

        //set Back Toolbar and Change Color
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Tints the back arrow grey with SRC_ATOP before it becomes the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //data
        MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = mySharedPreferences.getString("token", "");
        language = mySharedPreferences.getString("language", "");

        // Without extras station_aid stays null, and that null is passed to the station request
        // below.
        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            station_aid = this.extras.getString("station_aid");
        }
        // initiallize must run before the adapter is built: it replaces songsList and finds
        // recyclerView and miniPlayer, which the next lines use.
        checkPermission();
        initiallize();

        songAdapter = new StationDetailAdapter(this, songsList, miniPlayer, 1);
        recyclerView.setAdapter(songAdapter);
        songAdapter.setOnItemClickListener(this);

        prev_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToPreviousSong();
            }
        });
        next_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToNextSong();
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favEpisodes();
            }
        });
        // Needs songAdapter, so it follows the adapter setup.
        setPlayingFromThisFragment();

        // Starts and binds the service. The connection arrives later, so musicService is still
        // null when the station request below is sent.
        startTheService();
        // Sets the shared static icon used for a song that is not a favourite, before any song can
        // be shown.
        ThemeSelector.theme_like_drawable = R.drawable.ic_favourites_normal;

        FeedStationDetail("android", MyApplication.findDeviceID(activity), "0", "", station_aid, Token);
    }

    /**
     * Gives the adapter a callback for playback started from the track list. When the sizes
     * compared differ, it stores the list and hands it to the service.
     */
    void setPlayingFromThisFragment() {
        songAdapter.setMainListPlayingListener(new MainListPlayingListener() {
            @Override
            public void onPlayingFromTrackList() {
                if (getSongs().size() != songsList.size()) {
                    setSongs(songsList);
                    getMusicService().setSongs(songsList);
                }
            }
        });
    }

    /**
     * Returns null until onServiceConnected has run.
     */
    public MusicService getMusicService() {
        return musicService;
    }

    public ArrayList<Song> getSongs() {
        return songsList;
    }

    /**
     * Replaces only this field's reference; the adapter and the service are not updated here.
     */
    public void setSongs(ArrayList<Song> songs) {
        this.songsList = songs;
    }

    /**
     * The playIntent check makes this run at most once per activity. startService keeps the
     * service running apart from the binding, and BIND_AUTO_CREATE creates it if needed. The mini
     * player then fades in from fully transparent over 100 ms.
     */
    public void startTheService() {
        if (playIntent == null) {
            playIntent = new Intent(this, MusicService.class);
            startService(playIntent);
            bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            miniPlayer.setAlpha(0);
            miniPlayer.animate().alpha(1).setDuration(100).start();
        }
    }

    /**
     * Registers the Stop receiver, which onDestroy unregisters, and finds the player views. The
     * play button listener is attached here; prev, next and like get theirs in onCreate.
     */
    private void initiallize() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Stop");
        registerReceiver(stopReceiver, intentFilter);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // A fresh list is made here. onCreate then hands this same object to the adapter, and
        // onServiceConnected hands it to the service.
        songsList = new ArrayList<Song>();
        currentPosition = (TextView) findViewById(R.id.currentPosition);
        totalDuration = (TextView) findViewById(R.id.totalDuration);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        title_mini = (TextView) findViewById(R.id.name_mini);
        artist_mini = (TextView) findViewById(R.id.artist_mini);
        album_art_mini = (ImageView) findViewById(R.id.album_art_mini);
        play_pause_mini = (ImageView) findViewById(R.id.play_pause_mini);
        prev_mini = (ImageView) findViewById(R.id.prev_mini);
        next_mini = (ImageView) findViewById(R.id.next_mini);
        miniPlayer = (CardView) findViewById(R.id.song_list_card);
        equalizerView = (EqualizerView) findViewById(R.id.equalizer_view);
        like = (ImageButton) findViewById(R.id.like);

        play_pause_mini.setOnClickListener(togglePlayBtn);
    }

    /**
     * Closes this screen when a "Stop" broadcast arrives; the action is compared ignoring case.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("Stop")) {
                StationDetailActivity.this.finish();

            }
        }
    };

    /**
     * Casts the binder to MusicService's own binder type to reach the service, then gives it the
     * song list, the seek bar and the two time labels to drive.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            //get service
            musicService = binder.getService();
            //pass list
            musicService.setSongs(songsList);
            musicService.setUIControls(seekBar, currentPosition, totalDuration);
            musicService.setOnSongChangedListener(new MusicService.OnSongChangedListener() {
                @Override
                public void onSongChanged(Song song) {

                    // Loads the new song's image into the mini player with a crossfade, showing
                    // the empty drawable if loading fails.
                    Glide.with(StationDetailActivity.this)
                            .load(song.getImagepath())
                            .crossFade()
                            .error(ContextCompat.getDrawable(StationDetailActivity.this, R.drawable.empty))
                            .into(album_art_mini);
                    title_mini.setText(song.getName());
                    // currentSong tracks the most recent song the service reported.
                    currentSong = song;
                    artist_mini.setText(song.getArtist());
                    // Shows the active heart when the song is a favourite; otherwise it shows the
                    // theme's normal icon set in onCreate.
                    if (song.getFavourite()) {
                        like.setImageResource(R.drawable.ic_favourites_active);
                    } else {
                        like.setImageResource(ThemeSelector.theme_like_drawable);
                    }
                    // The * 1000L treats the duration as seconds and converts it to milliseconds
                    // in long arithmetic. Example: 125 gives 125000 ms, 2 minutes and 125 - 120 =
                    // 5 seconds, shown as "2:05".
                    long duration = song.getDuration() * 1000L;
                    totalDuration.setText(String.format(Locale.getDefault(), "%d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                    ));
                }

                @Override
                public void onPlayerStatusChanged(int status) {

                    // 1: paused, 2: playing
                    switch (status) {
                        case 1:
                            play_pause_mini.setImageResource(R.drawable.ic_play);
                            musicPlaying = false;
                            break;
                        case 2:
                            play_pause_mini.setImageResource(R.drawable.ic_pause);
                            musicPlaying = true;
                            break;
                    }

                }


            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Only the play icon and the flag are reset here; musicService keeps its last value.
            play_pause_mini.setImageResource(R.drawable.ic_play);
            musicPlaying = false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only hands the result to the superclass; nothing here uses it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(int position) {
        // The adapter handles the tap itself; the activity only passes the position through.
        songAdapter.selected(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                // Reports the service's current song id and progress, read from MusicService's
                // static fields. finish() follows right after subscribing, so the response arrives
                // while the activity is finishing.
                FeedPlayEpisode("android", MyApplication.findDeviceID(activity), Token, Long.toString(MusicService.currSongID), MusicService.mProgress);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Non-cancelable retry dialog for the follow request. Its button flips btnFollow between
     * "Follow" and "Unfollow", swaps the background, and sends "1" when the label was "Follow",
     * otherwise "0".
     */
    public void showDialogAgain(String message, String title) {

        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(title)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        if (btnFollow.getText().toString().equals("Follow")) {
                            btnFollow.setBackgroundResource(R.drawable.bg_button_download_inact);
                            btnFollow.setText("Unfollow");
                            FeedDataFavStation("android", MyApplication.findDeviceID(activity), station_aid, "1", Token);
                        } else {
                            btnFollow.setBackgroundResource(R.drawable.bg_button_download);
                            btnFollow.setText("Follow");
                            FeedDataFavStation("android", MyApplication.findDeviceID(activity), station_aid, "0", Token);
                        }
                    }
                })
                .build();
        mDialog.show();
    }
    /**
     * Retry dialog for the favourite request. It sends the episode_aid and statusEp that
     * favEpisodes last stored.
     */
    public void showDialogAgainFavEp(String message, String title) {

        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(title)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FeedDataFavEpisodes("android", MyApplication.findDeviceID(activity), Token , episode_aid,statusEp);
                    }
                })
                .build();
        mDialog.show();
    }
    /**
     * Retry dialog for the progress report. It sends again the token, episode id and progress
     * captured when the call failed.
     */
    private void showDialogAgainPlayEpisode(String message, String title, final String token, final String episodeaid, final int play_progess) {

        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(title)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedPlayEpisode("android", MyApplication.findDeviceID(activity), token, episodeaid, play_progess);
                    }
                })
                .build();
        mDialog.show();
    }
    /**
     * Stores the dialog in ProgressDialogBase's static field, matching how FeedStationDetail shows
     * its other dialogs. The retry asks again for offset "0" with an empty keyword, so the refill
     * replaces the list.
     */
    public void showDialogAgainStationDetail(String message, String title) {

        ProgressDialogBase.mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(message)
                .cancelable(false)
                .positiveText(title)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedStationDetail("android", MyApplication.findDeviceID(activity), "0", "", station_aid, Token);
                    }
                })
                .build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * The request code passed to requestPermissions for the storage permission.
     */
    private static final int REQUEST_PERMISSION = 0;
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public Button btnFollow;

    /**
     * Runtime checks apply only from API 23 (M); on older versions the permission is granted at
     * install. If Android says a rationale should be shown, an indefinite Snackbar asks first and
     * its ENABLE action sends the request; otherwise the request is sent straight away.
     */
    @Override
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissionsRequired[0])
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(StationDetailActivity.this, permissionsRequired[0])) {
                    Snackbar.make(findViewById(android.R.id.content), "Permission required if you want to delete songs", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityCompat.requestPermissions(StationDetailActivity.this, permissionsRequired, REQUEST_PERMISSION);
                                }
                            }).show();
                } else {
                    ActivityCompat.requestPermissions(StationDetailActivity.this, permissionsRequired, REQUEST_PERMISSION);
                }
            }
        }
    }
}
