/*
 * Plays one YouTube video inside a screen styled like the app's other multimedia pages. onCreate
 * forces the locale to English, reads the API key from the application's preferences, and takes
 * the video id out of the `link_youtube` intent extra. It then initializes the player fragment
 * with this activity as the listener. On success the video is cued; on failure either a recovery
 * dialog or a toast appears. If the user returns from the recovery dialog, onActivityResult runs
 * initialization again. Back presses and configuration changes go to the shared PlayerManager
 * first.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.videoplayer.PlayerManager;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeVideoActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
	/**
	 * Request code for the YouTube recovery dialog; onActivityResult matches on it to know when to
	 * retry.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 10;

	String language;
	String api_key;
	Configuration config;

	private String VIDEO_ID;

	private Bundle extras;

	private String getYouTubeId (String youTubeUrl) {
		String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(youTubeUrl);
		if(matcher.find()){
			return matcher.group();
		} else {
			return "error";
		}
	}

	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code for this request starts a retry, including when the user closed the
		// dialog without acting. The retry uses the same api_key and this activity as the
		// listener.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize(api_key, this);
		}
	}

	@Override
	public void onBackPressed() {
		// PlayerManager gets the first chance to consume the back press; the activity closes only
		// when it returns false.
		if (!PlayerManager.getInstance().onBackPressed()){
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PlayerManager.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");

		setContentView(R.layout.fragment_video);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		MySharedPreferences my_pref = MySharedPreferences.getInstance(getBaseContext(),
				"my_user_prefs");

		final Toolbar toolbar = findViewById(R.id.toolbar);

		final TextView txtTitle = findViewById(R.id.txtTitle);

		final LinearLayout linear_youtube_view = findViewById(R.id.linear_youtube_view);
		linear_youtube_view.setVisibility(View.VISIBLE);

		// The locale is always set to English and stored under "language" before being read back.
		// So `language` ends up "en" whatever was saved before this screen opened.
		config = new Configuration();
		config.locale = new Locale("en");  //Note : Change the your application language
		my_pref.putString("language","en");
		my_pref.commit();

		getResources().updateConfiguration(config, null);

		language = my_pref.getString("language", "");

		// Defaults to an empty string when no key was saved; that value is passed to initialize
		// unchanged.
		api_key = MyApplication.prefs(getBaseContext()).getString("api_key", "");

		Typeface tf_bold_normal = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));

		txtTitle.setTypeface(tf_bold_normal);
		txtTitle.setTextColor(getResources().getColor(R.color.colorBlack));
		txtTitle.setText(getString(R.string.txt_shelf_multimedia));

		setSupportActionBar(toolbar);
		// The title is cleared because txtTitle in the layout shows the screen name instead.
		getSupportActionBar().setTitle(null);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		Drawable myIcon = getResources().getDrawable( R.drawable.ic_back);
		myIcon.setColorFilter((getResources().getColor(R.color.colorGrey)), PorterDuff.Mode.SRC_ATOP );

		getSupportActionBar().setHomeAsUpIndicator(myIcon);

		final TextView txtNameMultimedia = findViewById(R.id.txtNameMultimedia);

		TextView txt_head_title = findViewById(R.id.txt_head_title);
		txt_head_title.setTypeface(tf_bold_normal);

		extras = getIntent().getExtras();
		if(extras != null) {
			txtNameMultimedia.setText(extras.getString("title"));

			// Only `link_youtube` drives playback. If only `url` is non-empty, the outer test
			// passes but no player is initialized.
			if(!extras.getString("link_youtube").equals("")  || !extras.getString("url").equals("")) {
				if(!extras.getString("link_youtube").equals("")){
					String video_url = extras.getString("link_youtube");
					VIDEO_ID = getYouTubeId(video_url);
					if ("error".equals(VIDEO_ID)) {
						Toast.makeText(this, "Invalid YouTube link", Toast.LENGTH_LONG).show();
						return;
					}

					System.out.print("Link YouTube : "+video_url);

					YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_view);
					// Initialization finishes asynchronously through onInitializationSuccess or
					// onInitializationFailure; VIDEO_ID must already be set by then.
					youTubePlayerFragment.initialize(api_key, this);
				}
			}
		}
	}

	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// Recoverable errors show the library's dialog, whose result comes back through
		// onActivityResult. Any other error is shown as a long toast with the result name.
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String error = String.format("YouTube Error (%1$s)", result.toString());
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}
	}

	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// When the player restored its own state, the video is not cued again. cueVideo loads the
		// video without starting playback.
		if (!wasRestored) {
			player.cueVideo(VIDEO_ID);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Only request code 1 is handled. An empty grant array, which means the request was
		// interrupted, shows no message.
		switch (requestCode) {
			case 1: {

				// check whether storage permission granted or not.
				if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "please grant read permission", Toast.LENGTH_SHORT).show();
				}

				return;
			}
		}
	}
}
