/*
 * Plays one video from a URL given in the arguments, under a toolbar with a fixed multimedia
 * heading and the title argument shown below it. onCreate reads the arguments, loads the font and
 * adds a player option to PlayerManager's shared default video info. onCreateView makes the
 * toolbar the activity's action bar with a grey back arrow. onViewCreated then points the
 * VideoView at the URL, sets aspect ratio 1 and keeps full screen in portrait, and the home item
 * goes back through the activity.
 */
package com.telrivan.vajirvudh.fragment;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telrivan.vajirvudh.R;
import com.telrivan.videoplayer.Option;
import com.telrivan.videoplayer.PlayerManager;
import com.telrivan.videoplayer.VideoView;
import com.github.tcking.viewquery.ViewQuery;

public class UrlVideoFragment extends Fragment {
    public static final String KEY_MESSAGE = "message";
    /**
     * The URL is stored under the key "number", matching the number parameter of newInstance.
     */
    public static final String KEY_URL = "number";
    public static final String KEY_TITLE = "title";
    private ViewQuery $;

    private String message;
    private String url;
    private String title;

    private int aspectRatio = 0;

    Typeface font;

    public static UrlVideoFragment newInstance(String message, String number, String title) {
        UrlVideoFragment fragmentFirst = new UrlVideoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_URL, number);
        args.putString(KEY_TITLE, title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Loads the typeface from the asset path in app_font_trirong. onCreateView applies it to
        // both title text views.
        font = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.app_font_trirong));

        Bundle args = getArguments();
        // Without arguments the three fields stay null, and the null url is what reaches
        // setVideoPath.
        if (args != null) {
            message = args.getString(KEY_MESSAGE);
            url = args.getString(KEY_URL);
            title = args.getString(KEY_TITLE);
        }
        //option: 开多个http数据请求
        PlayerManager.getInstance().getDefaultVideoInfo().addOption(Option.create(1, "multiple_requests", 1L));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        TextView txtTitleToolbar = (TextView) view.findViewById(R.id.txtTitle);
        txtTitleToolbar.setTextColor(getResources().getColor(R.color.colorBlack));
        txtTitleToolbar.setTypeface(font);
        txtTitleToolbar.setText(getString(R.string.txt_shelf_multimedia));

        // The cast requires the host activity to be an AppCompatActivity. Setting the support
        // action bar hands this fragment's toolbar to that activity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        // Clears the action bar's own title so the toolbar shows only txtTitle's fixed heading.
        activity.getSupportActionBar().setTitle(null);

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        // Tints the back icon grey with SRC_ATOP before it becomes the up indicator.
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        activity.getSupportActionBar().setHomeAsUpIndicator(upArrow);

        TextView txtTitle = (TextView) view.findViewById(R.id.txtNameMultimedia);

        TextView txtTitleToolbars = (TextView) view.findViewById(R.id.txt_head_title);
        txtTitleToolbars.setTypeface(font);

        txtTitle.setText(title);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }
        // Returns true for every item, so all menu selections count as handled here, not only
        // home.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Keeps the ViewQuery over the fragment's root view in the $ field for the view lookup
        // that follows.
        $ = new ViewQuery(view);
        VideoView videoView = (VideoView) $.id(R.id.video_view).view();
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(url);
        // The field starts at 0 and is set to 1 here before being passed to the player's
        // aspectRatio.
        aspectRatio = 1;
        videoView.getPlayer().aspectRatio(aspectRatio);
        videoView.getVideoInfo().setPortraitWhenFullScreen(true);


    }
}
