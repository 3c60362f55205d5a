/*
 * Shows one podcast station's episodes in a list, with a mini player driven by a bound
 * MusicService, and reports follow, favourite and play-progress actions to the server. onCreate
 * reads the token and language from preferences and the station id from the intent, finds the
 * views, then starts and binds the service and requests the station detail. That response clears
 * and refills the one songsList instance that both the adapter and the connected service hold, and
 * the adapter rows are rebuilt with a station title row ahead of the episodes. Next, previous,
 * back and teardown each report the current episode and progress through FeedPlayEpisode, while
 * timeouts open retry dialogs that resend the stored request parameters.
 */
package com.telrivan.vajirvudh.play;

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
import com.telrivan.vajirvudh.activity.BaseActivity;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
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
 * Also acts as the adapter's row-click listener, so a tapped row index arrives in onItemClick.
 */
public class TestActivty extends BaseActivity implements TestSongAdapter.UpdateDataClickListener{
    /**
     * Set true when the service reports status 2 and false on status 1 or a lost connection.
     */
    public boolean musicPlaying = false;
    private CardView miniPlayer;
    TextView title_mini,artist_mini,currentPosition,totalDuration;
    ImageView next_mini,play_pause_mini,album_art_mini,prev_mini;
    ImageButton like;
    public EqualizerView equalizerView;
    private SeekBar seekBar;
    private MusicService musicService;
    private Intent playIntent;
    /**
     * Replaced in initiallize before the adapter is built; that later instance is the one passed
     * to the adapter and the service and later cleared and refilled in place.
     */
    private ArrayList<Song> songsList = new ArrayList<>();
    /**
     * Request code passed to requestPermissions in checkPermission.
     */
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Only the first entry is checked and requested.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Updated on every song change reported by the service.
     */
    Song currentSong;
    /**
     * Its current text decides which follow status the retry in showDialogAgain sends.
     */
    public Button btnFollow;
    private Bundle extras;
    TestSongAdapter testSongAdapter;
    RecyclerView recyclerView;
    /**
     * Holds the last station detail parsed with a success status.
     */
    StationDetail stationDetail;
    String language;
    /**
     * statusEp and episode_aid keep the last favourite request so showDialogAgainFavEp can resend
     * exactly the same values.
     */
    String Token,statusEp,episode_aid;
    /**
     * Stays null when the intent carries no extras, and is then passed as null to the detail and
     * follow requests.
     */
    String station_aid;
    public ImageView imgThumb;

    static {
        // Runs once when the class loads, turning on AppCompat's support for vector drawables
        // loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    String[] titles;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set first, because every findViewById below reads from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The title is drawn in a custom TextView in the toolbar with an asset font, so the action
        // bar's own title is hidden below.
        TextView txtTitle = (TextView)toolbar. findViewById(R.id.txtTitle);
        Typeface font = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font_trirong));
        txtTitle.setText("Station");
        txtTitle.setTypeface(font);
        txtTitle.setTextColor(getResources().getColor(R.color.colorBlack));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // SRC_ATOP keeps the arrow's shape and paints it grey.
        Drawable icon = getResources().getDrawable(R.drawable.ic_back);
        icon.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(icon);

        // Both values default to an empty string when nothing has been saved.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
        Token = preferences.getString("token", "");
        language = preferences.getString("language", "");
        extras = getIntent().getExtras();
        if (extras != null) {
            station_aid = extras.getString("station_aid");
        }

        // initiallize has to run before the adapter is built, since it creates the songsList and
        // mini-player card that the adapter receives.
        checkPermission();
        initiallize();
        // The adapter gets the same list instance that FeedStationDetail refills later, so that
        // response only needs a data-set refresh.
        testSongAdapter = new TestSongAdapter(this, songsList, miniPlayer,1);

        recyclerView.setAdapter(testSongAdapter);
        testSongAdapter.setOnItemClickListener(this);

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

        // Called after the adapter exists, because it registers a listener on it.
        setPlayingFromThisFragment();
        // The service is started before any episodes are loaded; its list fills when the detail
        // response arrives.
        startTheService();
        // Sets the default like icon before the service can report a song, since onSongChanged
        // reads it for non-favourites.
        ThemeSelector.theme_like_drawable = R.drawable.ic_favourites_normal;
        // Loads the first page ("0") with no keyword for the station from the intent.
        FeedStationDetail("android", MyApplication.findDeviceID(activity), "0", "", station_aid, Token);
    }

    @Override
    public void onItemClick(int position) {
        // Row selection is held by the adapter; the activity only passes the position on.
        testSongAdapter.selected(position);
    }

    @Override
    public void checkPermission() {
        // Below API 23 permissions are granted at install time, so nothing needs requesting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (ContextCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED) {
            // If the user has refused once, an indefinite snackbar explains why and only asks
            // again when ENABLE is tapped.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])) {
                Snackbar.make(findViewById(android.R.id.content), "Permission required if you want to delete songs", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(TestActivty.this, permissionsRequired, REQUEST_PERMISSION);
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(this, permissionsRequired, REQUEST_PERMISSION);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The null check on playIntent makes repeat calls do nothing, so the service is started and
     * bound once per activity.
     */
    public void startTheService() {
        if (playIntent == null) {
            playIntent = new Intent(this, MusicService.class);
            // Starting as well as binding keeps the service running apart from the binding until
            // stopService in onDestroy.
            this.startService(playIntent);
            this.bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            // Fades the mini player in from transparent over 100 ms.
            miniPlayer.setAlpha(0);
            miniPlayer.animate().alpha(1).setDuration(100).start();
        }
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
     * Only swaps the field reference; the adapter and service keep whatever list they were given.
     */
    public void setSongs(ArrayList<Song> songs) {
        songsList = songs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Wires the service to this screen once bound: it passes the song list and the seek bar and
     * time views, then mirrors song and status changes onto the mini player.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works because the service hands back its own MusicBinder, which gives
            // direct access to the service instance.
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            //get service
            musicService = binder.getService();
            //pass list
            musicService.setSongs(songsList);
            musicService.setUIControls(seekBar, currentPosition, totalDuration);
            musicService.setOnSongChangedListener(new MusicService.OnSongChangedListener() {
                @Override
                public void onSongChanged(Song s) {
                    Glide.with(TestActivty.this).load(s.getImagepath())
                            .crossFade().error(ContextCompat.getDrawable(TestActivty.this, R.drawable.empty))
                            .into(album_art_mini);
                    title_mini.setText(s.getName());
                    currentSong = s;
                    artist_mini.setText(s.getArtist());
                    // Favourites get the active icon; other songs get the theme default set in
                    // onCreate.
                    if (s.getFavourite()) {
                        like.setImageResource(R.drawable.ic_favourites_active);
                    } else {
                        like.setImageResource(ThemeSelector.theme_like_drawable);
                    }
                    // Duration is held in seconds and turned into milliseconds for TimeUnit; for
                    // example 125 s gives 125000 ms, 2 minutes and 125 - 120 = 5 seconds, shown as
                    // "2:05".
                    long totalDurationl = s.getDuration() * 1000L;
                    totalDuration.setText(String.format(Locale.getDefault(), "%d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDurationl), TimeUnit.MILLISECONDS.toSeconds(totalDurationl) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDurationl))));
                }
                @Override
                public void onPlayerStatusChanged(int status) {
                    // Status 2 shows the pause icon and marks playback on, status 1 shows the play
                    // icon; any other value leaves the controls unchanged.
                    switch (status) {
                        case 2:
                            play_pause_mini.setImageResource(R.drawable.ic_pause);
                            musicPlaying = true;
                            break;
                        case 1:
                            play_pause_mini.setImageResource(R.drawable.ic_play);
                            musicPlaying = false;
                            break;
                    }

                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service connection is lost unexpectedly, not on
            // unbindService, so the controls are reset to the stopped look.
            play_pause_mini.setImageResource(R.drawable.ic_play);
            musicPlaying = false;
        }
    };

    /**
     * Registers a listener the adapter fires when playback starts from its track list; when the
     * sizes differ the list is handed to both the activity and the service.
     */
    void setPlayingFromThisFragment() {
        testSongAdapter.setMainListPlayingListener(new MainListPlayingListener() {
            @Override
            public void onPlayingFromTrackList() {
                if (getSongs().size() != songsList.size()){
                    setSongs(songsList);
                    getMusicService().setSongs(songsList);
                }
            }
        });
    }

    private void initiallize(){
        // Registers stopReceiver for the "Stop" action; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("Stop");
        registerReceiver(stopReceiver, filter);

        recyclerView = findViewById(R.id.recycler_view);
        // Fixed size and no nested scrolling let the list sit inside the page's own scrolling
        // container without resizing itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // Replaces the list created at field initialisation; everything built afterwards uses this
        // instance.
        songsList = new ArrayList<>();
        currentPosition = findViewById(R.id.currentPosition);
        totalDuration = findViewById(R.id.totalDuration);
        seekBar = findViewById(R.id.seekBar);
        title_mini = findViewById(R.id.name_mini);
        artist_mini = findViewById(R.id.artist_mini);
        album_art_mini = findViewById(R.id.album_art_mini);
        play_pause_mini = findViewById(R.id.play_pause_mini);

        prev_mini = findViewById(R.id.prev_mini);
        next_mini = findViewById(R.id.next_mini);

        miniPlayer = findViewById(R.id.song_list_card);
        equalizerView = findViewById(R.id.equalizer_view);

        like = (ImageButton) findViewById(R.id.like);

        // Play and pause goes straight to the service; the icon changes only when the service
        // reports its status back.
        play_pause_mini.setOnClickListener(togglePlayBtn);
    }

    /**
     * Moves to the next episode, wrapping to the start: with 5 songs and current index 4, index
     * becomes 5, equals the size and resets to 0.
     */
    private void changeToNextSong() {
        int index = musicService.getCurrentIndex();
        index = index + 1;
        if(index == songsList.size()){
            index = 0;
        }
        // setSong and togglePlay run in this order on the service.
        musicService.setSong(index);
        musicService.togglePlay();
        // The adapter position is index + 1 because setOrderDetail puts the station title row at
        // position 0.
        testSongAdapter.changeToNext(1,index+1);
        // Progress is read from MusicService's class fields after the switch and sent for the
        // episode id they hold.
        FeedPlayEpisode("android", MyApplication.findDeviceID(activity), Token, Long.toString(MusicService.currSongID), MusicService.mProgress);
    }

    /**
     * Moves to the previous episode, wrapping to the end: with 5 songs and current index 0, index
     * becomes -1 and is reset to 4.
     */
    private void changeToPreviousSong() {
        if (songsList.isEmpty()) {
            return;
        }
        int index = musicService.getCurrentIndex();
        index = index - 1;
        if(index <0){
            index = songsList.size() -1;
        }
        Song s = songsList.get(index);
        musicService.setSong(index);
        musicService.togglePlay();
        testSongAdapter.changeToNext(1,index+1);
        FeedPlayEpisode("android", MyApplication.findDeviceID(activity), Token, Long.toString(MusicService.currSongID), MusicService.mProgress);
    }

    /**
     * Flips the favourite state of the playing song, changing the local flag, the int is_fav field
     * and the icon before the request is sent.
     */
    private void favEpisodes() {
        int index = musicService.getCurrentIndex();
        if (index < 0 || index >= songsList.size()) {
            return;
        }
        Song s = songsList.get(index);
        // episode_aid and statusEp are kept in fields so a timeout retry can resend the same
        // request.
        episode_aid = songsList.get(index).getAid();
        // Plays the like animation on every tap, whichever way the state goes.
        like.startAnimation(new CustomAnimation().likeAnimation(activity));
        if (s.getFavourite()) {
            like.setImageResource(ThemeSelector.theme_like_drawable);
            s.setFavourite(false);
            s.setIs_fav(0);
            statusEp = "0";
        } else {
            episode_aid = s.getAid();
            like.setImageResource(R.drawable.ic_favourites_active);
            s.setFavourite(true);
            s.setIs_fav(1);
            statusEp = "1";
        }
        // Sends the new state: "1" for favourite, "0" for removed.
        FeedDataFavEpisodes("android", MyApplication.findDeviceID(activity), Token, episode_aid,statusEp);
    }

    /**
     * Sends the favourite change on a new thread and handles the result on the main thread; the
     * observable and subscription are kept in fields from BaseActivity.
     */
    public void FeedDataFavEpisodes(String platform, String device_id, String token, String episode_aid,String stat) {
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getFavEpisode(platform, token, episode_aid, stat).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.
                subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // A timeout gives a retry dialog that resends the stored episode and
                        // status; other errors show a no-connection or server message depending on
                        // connectivity.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainFavEp(activity.getString(R.string.app_internet_timeout),activity.getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                                showDialog(activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                            } else {
                                showDialog(activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                            }
                        }

                    }

                    @Override
                    public void onNext(Response<Object> stringResponse) {
                        // Any code other than 200 shows the same connectivity-based message as a
                        // network error.
                        if (stringResponse.code() == 200) {
                            Gson gson = new Gson();
                            JsonElement result = gson.toJsonTree(stringResponse.body());
                            JsonObject jsonObject = result.getAsJsonObject();
                            // the status is read, but no action is taken on it
                            jsonObject.get(activity.getString(R.string.check_status)).getAsString();
                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                                showDialog(activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                            } else {
                                showDialog(activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                            }
                        }
                    }

                });
    }

    /**
     * Reports the play progress of an episode, with the same threading and error handling pattern
     * as the favourite request.
     */
    public void FeedPlayEpisode(String platform, String device_id, String token, String episode_aid,int mProgress) {

        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getPlayEpisode(platform, token, episode_aid, mProgress).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.
                subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // A timeout opens showDialogAgainPlayEpisode, whose retry button resends
                        // the same progress report.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgainPlayEpisode(activity.getString(R.string.app_internet_timeout),activity.getString(R.string.app_try_again), episode_aid, mProgress);
                        } else {
                            if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                                showDialog(activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                            } else {
                                showDialog(activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                            }
                        }

                    }

                    @Override
                    public void onNext(Response<Object> stringResponse) {
                        if (stringResponse.code() == 200) {
                            Gson gson = new Gson();
                            JsonElement result = gson.toJsonTree(stringResponse.body());
                            JsonObject jsonObject = result.getAsJsonObject();
                            // the status is read, but no action is taken on it
                            jsonObject.get(activity.getString(R.string.check_status)).getAsString();
                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                                showDialog(activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                            } else {
                                showDialog(activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                            }
                        }
                    }

                });
    }

    /**
     * Loads the station and its episodes, newest first by created_date, behind a progress dialog
     * that both onNext and onError hide.
     */
    public void FeedStationDetail(String platform, String device_id, String page, String keyword, String station_aid, String token) {
        ProgressDialogBase.showProgressDialog(activity);
        ApiClient.getClient(activity).create(ApiInterface.class).getDetailPodcast(platform, page, keyword, "created_date DESC", station_aid, token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgainStationDetail(activity.getString(R.string.app_internet_timeout), activity.getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> stringResponse) {
                ProgressDialogBase.hideProgressDialog();
                // Only an HTTP 200 whose status field equals the success string fills the list;
                // other statuses are parsed as ErrorRequest.
                if (stringResponse.code() == 200) {
                    Gson gson = new Gson();
                    JsonElement result = gson.toJsonTree(stringResponse.body());
                    JsonObject jsonObject = result.getAsJsonObject();
                    String status = jsonObject.get(activity.getString(R.string.check_status)).getAsString();

                    if (status.equals(activity.getString(R.string.check_success))) {

                        stationDetail = gson.fromJson(jsonObject, StationDetail.class);
                        // The list is cleared in place, so the adapter and the connected service
                        // see the new episodes without being handed a new list.
                        songsList.clear();
                        for (int i = 0; i < stationDetail.getResult().getEpisodes().size(); i++) {
                            // The episode aid must be a numeric string, or Integer.parseInt throws
                            // and the loop stops.
                            long id = Integer.parseInt(stationDetail.getResult().getEpisodes().get(i).getAid());
                            String aid = stationDetail.getResult().getEpisodes().get(i).getAid();
                            // Length arrives as a string of seconds; onSongChanged later
                            // multiplies it by 1000 for display.
                            long duration = Long.parseLong(stationDetail.getResult().getEpisodes().get(i).getLength_in_seconds());
                            String title = stationDetail.getResult().getEpisodes().get(i).getTitle();

                            String image_path = stationDetail.getResult().getEpisodes().get(i).getCover_image_url();
                            Uri localSong = Uri.parse(stationDetail.getResult().getEpisodes().get(i).getFile_path());

                            String name = stationDetail.getResult().getEpisodes().get(i).getCover_image_url();
                            int is_fav = stationDetail.getResult().getEpisodes().get(i).getIs_fav();
                            int prog = stationDetail.getResult().getEpisodes().get(i).getProgress();

                            // Artist is left empty, and the cover image URL is used both as the
                            // image URI and as the name argument.
                            songsList.add(new Song(id, aid, duration, title, "", Uri.parse(image_path), localSong, name,prog,is_fav, false, false));
                        }

                        // Rows are rebuilt only after the whole episode list is filled.
                        setOrderDetail(stationDetail);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        // The Thai message is chosen when the saved language is "th", the default
                        // message otherwise.
                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(activity, errorRequest.getMsg_th(), activity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(activity, errorRequest.getMsg(), activity.getString(R.string.app_ok));
                        }
                    }
                } else {
                    Throwable throwable = new Throwable();
                    if (!MyApplication.isInternetAvailable(activity)) {
                        ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                    }
                }
            }

        });
    }

    /**
     * Builds the adapter rows: one station title row at position 0, then one row per episode,
     * which is why the next and previous handlers add 1 to the song index.
     */
    private void setOrderDetail(StationDetail stationDetail) {
        List<BaseElibraryItem> orderItemList = new ArrayList<>();

        BaseElibraryItem orderDetailTitle = ElibraryConverter.createStationTitle(stationDetail.getResult().getStations(),stationDetail.getResult().getEpisodes());
        orderItemList.add(orderDetailTitle);

        List<BaseElibraryItem> orderDetailList = ElibraryConverter.createEpisdes(stationDetail);
        orderItemList.addAll(orderDetailList);

        testSongAdapter.setOrderItemList(orderItemList);
        // A full refresh is used because both the row list and the song list have been replaced.
        testSongAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a non-cancellable retry dialog whose button flips the follow button and sends the
     * matching follow status.
     */
    public void showDialogAgain(String msg, String bt) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(bt)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The button text is the only follow state: "Follow" switches to
                        // "Unfollow" and sends "1", otherwise it switches back and sends "0".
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
                }).build();
        mDialog.show();
    }

    /**
     * Its retry resends the favourite request with the values stored by favEpisodes.
     */
    public void showDialogAgainFavEp(String msg, String bt) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(bt)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedDataFavEpisodes("android", MyApplication.findDeviceID(activity), Token, episode_aid, statusEp);
                    }
                }).build();
        mDialog.show();
    }

    private void showDialogAgainPlayEpisode(String msg, String bt, final String episode_aid, final int mProgress) {
        mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(bt)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedPlayEpisode("android", MyApplication.findDeviceID(activity), Token, episode_aid, mProgress);
                    }
                }).build();
        mDialog.show();
    }

    /**
     * Uses the shared ProgressDialogBase dialog field, and its retry reloads page "0" of the same
     * station.
     */
    public void showDialogAgainStationDetail(String msg, String bt) {
        ProgressDialogBase.mDialog = new MaterialDialog.Builder(activity)
                .typeface(MyApplication.font(activity), MyApplication.font(activity))
                .title(R.string.app_name)
                .content(msg)
                .cancelable(false)
                .positiveText(bt)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        FeedStationDetail("android", MyApplication.findDeviceID(activity), "0", "", station_aid, Token);
                    }
                }).build();
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Sends the follow status ("1" follow, "0" unfollow) with the same threading and error pattern
     * as the other requests.
     */
    public void FeedDataFavStation(String platform, String device_id, String station_aid, String stat, String token) {
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getFavStation(platform, station_aid, stat, token).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.
                subscribe(new rx.Observer<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        if (e instanceof SocketTimeoutException) {
                            // A timeout reopens showDialogAgain, so a retry flips the button again
                            // and sends the opposite status.
                            showDialogAgain(activity.getString(R.string.app_internet_timeout),activity.getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                                showDialog(activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                            } else {
                                showDialog(activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                            }
                        }

                    }

                    @Override
                    public void onNext(Response<Object> stringResponse) {
                        if (stringResponse.code() == 200) {
                            Gson gson = new Gson();
                            JsonElement result = gson.toJsonTree(stringResponse.body());
                            JsonObject jsonObject = result.getAsJsonObject();
                            // the status is read, but no action is taken on it
                            jsonObject.get(activity.getString(R.string.check_status)).getAsString();
                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(activity.getApplicationContext())) {
                                showDialog(activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                            } else {
                                showDialog(activity.getString(R.string.app_internet_server), activity.getString(R.string.app_ok));
                            }
                        }
                    }

                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back navigation reports the current progress first; the request is asynchronous
                // and runs on while the activity finishes.
                FeedPlayEpisode("android", MyApplication.findDeviceID(activity), Token, Long.toString(MusicService.currSongID), MusicService.mProgress);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Assigned to the play and pause button in initiallize.
     */
    private View.OnClickListener togglePlayBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            musicService.togglePlay();
        }
    };

    @Override
    public void onDestroy() {
        // Unbinding before stopService leaves the service with no clients and not started, so
        // Android can destroy it.
        unregisterReceiver(stopReceiver);
        unbindService(musicConnection);
        stopService(playIntent);
        // Progress is read from MusicService's class fields rather than the bound instance, so it
        // can still be sent after the service is unbound.
        FeedPlayEpisode("android", MyApplication.findDeviceID(activity), Token, Long.toString(MusicService.currSongID), MusicService.mProgress);
        super.onDestroy();
    }

    /**
     * A "Stop" broadcast finishes the activity, which then runs the teardown in onDestroy.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("Stop")) {
                finish();
            }
        }
    };
}
