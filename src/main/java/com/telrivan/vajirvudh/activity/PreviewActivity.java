package com.telrivan.vajirvudh.activity;

import android.os.Bundle;

import com.telrivan.vajirvudh.fragment.PreviewFragment;

import java.util.ArrayList;

/**
 * Shows an item's preview pages: DetailAdapter opens it with the "covers" list of the downloaded
 * preview files, and PreviewFragment lays their thumbnails out in a row with a close button.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // The fragment manager brings the fragment back itself after a recreation.
        if (savedInstanceState == null) {
            ArrayList<String> covers = getIntent().getStringArrayListExtra("covers");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, PreviewFragment.newInstance(covers))
                    .commit();
        }
    }
}
