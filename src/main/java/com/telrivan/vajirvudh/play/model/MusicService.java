package com.telrivan.vajirvudh.play.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.play.model.Pojo.Song;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Plays the episodes of a station with a MediaPlayer. A station screen starts and binds it, hands
 * it the episode list and its seek bar and time views, and picks the episode by index
 * (setSong) before togglePlay. While an episode plays, the seek bar and the elapsed time follow it
 * every second, and a notification shows its title with a stop action that broadcasts "Stop" (the
 * station screens finish on it). The id and progress (seconds) of the episode last loaded stay in
 * the static fields so that a screen can report them to the server after unbinding.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MusicService";
    private static final String CHANNEL_ID = "podcast_player";
    private static final int NOTIFICATION_ID = 1;
    /** Player status passed to OnSongChangedListener.onPlayerStatusChanged. */
    private static final int STATUS_PAUSED = 1;
    private static final int STATUS_PLAYING = 2;

    /** Id of the episode last loaded into the player, 0 before any. */
    public static long currSongID;
    /** Seconds played of that episode. */
    public static int mProgress;
    private static boolean playing;

    private final IBinder musicBind = new MusicBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private ArrayList<Song> songs = new ArrayList<>();
    private int songPosn;
    private Song loadedSong;
    private boolean prepared;
    private SeekBar seekBar;
    private TextView currentPosition, totalDuration;
    private OnSongChangedListener onSongChangedListener;

    public interface OnSongChangedListener {
        void onSongChanged(Song song);

        /** 1: paused, 2: playing. */
        void onPlayerStatusChanged(int status);
    }

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /** Whether an episode is playing now (the equalizer in the mini player moves while it is). */
    public static boolean isPlaying() {
        return playing;
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressUpdater);
        if (prepared) {
            updateProgress();
        }
        playing = false;
        player.release();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    public void setSongs(ArrayList<Song> songs) {
        this.songs = songs;
    }

    /** The seek bar follows the episode and seeks it when the user drags it. */
    public void setUIControls(SeekBar seekBar, TextView currentPosition, TextView totalDuration) {
        this.seekBar = seekBar;
        this.currentPosition = currentPosition;
        this.totalDuration = totalDuration;
        if (seekBar == null) {
            return;
        }
        if (prepared) {
            int duration = player.getDuration();
            seekBar.setMax(duration > 0 ? duration : (int) (loadedSong.getDuration() * 1000L));
            updateProgress();
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    player.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public void setOnSongChangedListener(OnSongChangedListener listener) {
        onSongChangedListener = listener;
    }

    public int getCurrentIndex() {
        return songPosn;
    }

    /** Picks the episode that the next togglePlay or playSong acts on. */
    public void setSong(int songIndex) {
        songPosn = songIndex;
    }

    /**
     * Starts the picked episode when it is not the one in the player; otherwise pauses it while it
     * plays and resumes it while it is paused.
     */
    public void togglePlay() {
        if (!hasSong()) {
            return;
        }
        if (!isLoaded(songs.get(songPosn))) {
            loadSong();
        } else if (player.isPlaying()) {
            player.pause();
            setPlaying(false);
        } else if (prepared) {
            player.start();
            setPlaying(true);
        }
    }

    /** Plays the picked episode: loads it, or resumes it if it is the paused one in the player. */
    public void playSong() {
        if (!hasSong()) {
            return;
        }
        if (!isLoaded(songs.get(songPosn))) {
            loadSong();
        } else if (prepared && !player.isPlaying()) {
            player.start();
            setPlaying(true);
        }
    }

    private boolean hasSong() {
        return songs != null && songPosn >= 0 && songPosn < songs.size();
    }

    private boolean isLoaded(Song song) {
        return loadedSong != null && loadedSong.getID() == song.getID();
    }

    private void loadSong() {
        Song song = songs.get(songPosn);
        handler.removeCallbacks(progressUpdater);
        playing = false;
        prepared = false;
        loadedSong = song;
        currSongID = song.getID();
        mProgress = 0;
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (currentPosition != null) {
            currentPosition.setText(formatTime(0));
        }
        if (onSongChangedListener != null) {
            onSongChangedListener.onSongChanged(song);
        }
        player.reset();
        try {
            player.setDataSource(song.getPath().toString());
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "Cannot play " + song.getPath(), e);
            loadedSong = null;
            setPlaying(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (seekBar != null) {
            int duration = mp.getDuration();
            seekBar.setMax(duration > 0 ? duration : (int) (loadedSong.getDuration() * 1000L));
        }
        mp.start();
        setPlaying(true);
    }

    /** Goes on with the next episode of the list; after the last one the player stops. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        updateProgress();
        setPlaying(false);
        if (songPosn + 1 < songs.size()) {
            songPosn++;
            loadSong();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "Player error " + what + "/" + extra);
        mp.reset();
        prepared = false;
        loadedSong = null;
        setPlaying(false);
        return true;
    }

    private void setPlaying(boolean nowPlaying) {
        playing = nowPlaying;
        handler.removeCallbacks(progressUpdater);
        if (nowPlaying) {
            handler.post(progressUpdater);
            showNotification();
        } else if (prepared) {
            updateProgress();
        }
        if (onSongChangedListener != null) {
            onSongChangedListener.onPlayerStatusChanged(nowPlaying ? STATUS_PLAYING : STATUS_PAUSED);
        }
    }

    private void updateProgress() {
        int position = player.getCurrentPosition();
        mProgress = position / 1000;
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
        if (currentPosition != null) {
            currentPosition.setText(formatTime(position));
        }
    }

    private static String formatTime(long millis) {
        return String.format(Locale.getDefault(), "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    /** Shows the playing episode's title with a stop action that broadcasts "Stop". */
    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.txt_podcast), NotificationManager.IMPORTANCE_LOW));
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent stop = PendingIntent.getBroadcast(this, 0,
                new Intent("Stop").setPackage(getPackageName()), flags);
        Song song = loadedSong;
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(song.getName())
                .setContentText(song.getArtist())
                .setOngoing(true)
                .addAction(0, getString(R.string.app_close), stop)
                .build());
    }
}
