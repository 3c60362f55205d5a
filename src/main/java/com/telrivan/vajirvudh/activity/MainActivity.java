/*
 * Hosts the app's bottom-tab screens and swaps one fragment per tab into contentContainer.
 * onCreate prepares the main folder, starts NotifyService, and reads optional extras to choose the
 * first tab and the shelf category. type_shelf is shared between those extras and the tab
 * listener: the news, home and reward tabs set it to "book", the podcast tab leaves it alone, and
 * the shelf tab reads it to build MyShelfFragment. A force-update check may call back into
 * onUpdateNeeded to show a blocking dialog, and leaving the app takes two back presses within two
 * seconds.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.ForceUpdateChecker;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.ServicePush.NotifyService;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.fragment.ElibraryFragment;
import com.telrivan.vajirvudh.fragment.MyShelfFragment;
import com.telrivan.vajirvudh.fragment.NewsFragment;
import com.telrivan.vajirvudh.fragment.PodcastFragment;
import com.telrivan.vajirvudh.fragment.RewardsFragment;
import com.telrivan.vajirvudh.reader.res.Utils;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Stays true for 2 seconds after a first back press; a second press in that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Shelf category handed to MyShelfFragment. It stays null until either the extras or a tab
     * selection assign it.
     */
    private String type_shelf;

    /**
     * Holds whichever dialog was built last, in onUpdateNeeded or diageLogin.
     */
    private MaterialDialog dialog;

    /**
     * Opens updateUrl with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK lets the app that handles the URL
     * start in its own task.
     */
    private void redirectStore(String updateUrl) {

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity passes
        // through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        dialog = new MaterialDialog.Builder(this)
                .title("New version available")
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .content("Please, update app to new version to continue reposting.")
                .positiveText("Update")
                .negativeText("No, thanks")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        redirectStore(updateUrl);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .cancelable(false)
                .build();
        dialog.show();
    }

    /**
     * Shows text and, on OK, opens LoginActivity; CLEAR_TASK together with NEW_TASK clears the
     * current task, so LoginActivity starts as its root with Position 1.
     */
    public void diageLogin(String text) {
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .typeface(MyApplication.font(this), MyApplication.font(this))
                .theme(Theme.LIGHT)
                .content(text)
                .positiveText(R.string.app_ok)
                .negativeText(R.string.app_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(getApplication(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("Position", 1);
                        MainActivity.this.startActivity(intent);

                    }
                }).build();
        MaterialDialog materialDialog = dialog;
        // getDimension returns pixels, so the value is applied as PX and is scaled only once.
        materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        dialog = materialDialog;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A second press inside the window goes to the normal back behavior and leaves the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press BACK again to exit the app.", Toast.LENGTH_SHORT).show();

        // Resets the flag after 2000 ms, so a press after that counts as a first press again and
        // only shows the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_main);
        // Prepare environment
        Utils.initMainFolder(this);
        // NotifyService is started every time this activity is created.
        Intent svc_notify = new Intent(this, NotifyService.class);
        startService(svc_notify);
        final Bundle extras = getIntent().getExtras();
        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);

        // Without extras, the default tab and type_shelf are left as they are.
        if(extras != null) {
            // Jump in Start Tab
            bottomBar.setDefaultTabPosition(extras.getInt("Position"));
            // Falls back to "article" when the extra is missing, empty or the literal text "null";
            // for example "null" gives "article", while "book" stays "book".
            type_shelf = (extras.getString("type_shelf") != null &&
                    !extras.getString("type_shelf").isEmpty() &&
                    !extras.getString("type_shelf").equals("null")) ?
                    extras.getString("type_shelf") : "article";
        }
        // Every selection replaces the fragment in contentContainer with a new instance, so the
        // previous tab's fragment state is not reused.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_news)
                {
                    type_shelf = "book";
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                            new NewsFragment()).commit();

                }
                if (tabId == R.id.tab_home)
                {
                    type_shelf = "book";
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                            new ElibraryFragment()).commit();
                }
                // The podcast tab does not touch type_shelf, so a shelf opened next keeps the
                // category from before.
                if(tabId == R.id.tab_podcast)
                {
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                            new PodcastFragment()).commit();
                }
                if (tabId == R.id.tab_shelf)
                {
                    // The shelf fragment is built from the current type_shelf, which depends on
                    // the extras or on the last tab that set it.
                    MyShelfFragment myShelfFragment = MyShelfFragment.newInstance(type_shelf);
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                            myShelfFragment).commit();
                }
                if (tabId == R.id.tab_reward)
                {
                    type_shelf = "book";
                    getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                            new RewardsFragment()).commit();
                }
            }
        });

        // Reselecting the tab that is already shown does nothing.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
            }
        });
        // Runs the update check with this activity as listener; onUpdateNeeded is called when an
        // update is needed.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

}
