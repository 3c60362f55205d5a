package com.telrivan.vajirvudh.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.telrivan.vajirvudh.fragment.UrlVideoFragment;
import com.telrivan.videoplayer.PlayerManager;

/**
 * Plays a shelf video that has no YouTube link: the "url" and "title" extras go to
 * UrlVideoFragment, which holds the player and the toolbar. Like YoutubeVideoActivity, the screen
 * stays on, and back presses and configuration changes go to the shared PlayerManager first.
 */
public class UrlVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("url");
            String title = getIntent().getStringExtra("title");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, UrlVideoFragment.newInstance("", url, title))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!PlayerManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlayerManager.getInstance().onConfigurationChanged(newConfig);
    }
}
