/*
 * Shows podcast search results in two tabs, Stations and Episodes, backed by a view pager. Each
 * keyboard search action builds a new SearchStationsPagerAdapter for the keyword with spaces
 * removed, and links the pager and tabs in both directions. Tab fonts are set once in onCreate,
 * after the tabs are added. Lifecycle methods remove the handler's runnable, and onDestroy also
 * ends a pending subscription.
 */
package com.telrivan.vajirvudh.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.adapter.SearchStationsPagerAdapter;
import com.telrivan.vajirvudh.json.SearchPodcast;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchPodcastActivity extends BaseActivity implements View.OnClickListener {

    private List<SearchPodcast.ResultBean> searchList = new ArrayList<>();

    ImageButton btn_back, btn_search_normal;
    EditText edtKeyword;

    Runnable runnable;
    Handler handler = new Handler();

    String Token;

    String language;
    private SearchStationsPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        setTheme(R.style.AppTheme_Cursor);

        setContentView(R.layout.activity_search_podcast);

        MySharedPreferences sp = MySharedPreferences.
                getInstance(getBaseContext(), "my_user_prefs");

        // Token and language are read once from the my_user_prefs store and are empty strings when
        // unset.
        Token = sp.getString("token", "");
        language = sp.getString("language", "");

        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // Add the tabs
        tabLayout.addTab(tabLayout.newTab().setText("Stations"));
        // Tabs must be added before setCustomFont runs, because it only styles tab views that
        // already exist.
        tabLayout.addTab(tabLayout.newTab().setText("Episodes"));

        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        //Set Custom Fonts
        setCustomFont();

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        //Initial Value
        btn_search_normal = (ImageButton) findViewById(R.id.btn_search_keyword);
        btn_search_normal.setOnClickListener(this);

        //Initial Value
        edtKeyword = (EditText) findViewById(R.id.edtKeyword);
        edtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Spaces are stripped from the keyword; for example "jazz talk" becomes
                    // "jazztalk".
                    setAdapter(edtKeyword.getText().toString().replace(" ", ""));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each search creates a new pager adapter. The previous page-change listeners are cleared
     * before a new one is added, so only one is active across repeated searches.
     */
    public void setAdapter(String keyword) {
        // The pager adapter gets the tab count, so its pages line up with the tabs.
        adapter = new SearchStationsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), keyword);
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps the tab that was selected before the search, so a new keyword does not jump back
        // to the first tab.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());

        // setOnTabSelectedListener replaces the listener from the previous search, so a tab tap
        // moves the pager once.
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                }
        );
    }

    public void setCustomFont() {

        // The tab strip is the layout's first child; each tab view inside it is scanned for
        // TextView children to restyle.
        ViewGroup group = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = group.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabViewGroup = (ViewGroup) group.getChildAt(j);
            int tabChildsCount = tabViewGroup.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = tabViewGroup.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // The typeface is loaded from the asset path named in a string resource, once
                    // for each TextView found.
                    Typeface myTypeface = Typeface.createFromAsset(getApplication().getAssets(), getApplication().getString(R.string.app_font_trirong));
                    ((TextView) tabViewChild).setTypeface(myTypeface);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a request still pending at destroy; the runnable is removed in the same check.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        handler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_keyword:
                // The search button only clears the field; searching happens through the keyboard
                // action.
                edtKeyword.setText("");
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
