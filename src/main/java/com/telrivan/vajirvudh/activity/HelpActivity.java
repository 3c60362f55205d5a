/*
 * A full-screen help viewer that hides the action bar and shows a swipeable image banner with a
 * close link. The "Help" extra holds JSON, which is parsed into a Help object. setHelp first
 * creates the circle indicator, then copies each result's cover image into list and attaches list
 * and the indicator to the MaterialBanner. Without extras no pages are set and only the close link
 * works.
 */
package com.telrivan.vajirvudh.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.banner.MaterialBanner;
import com.telrivan.vajirvudh.banner.holder.DepthPageTransformer;
import com.telrivan.vajirvudh.banner.holder.ImageHolderView;
import com.telrivan.vajirvudh.banner.holder.ViewHolderCreator;
import com.telrivan.vajirvudh.banner.view.indicator.CirclePageIndicator;
import com.telrivan.vajirvudh.json.BannerData;
import com.telrivan.vajirvudh.json.Help;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    private Bundle extras;
    private CirclePageIndicator circlePageIndicator;
    private MaterialBanner materialBanner;
    private TextView txtClose;
    /**
     * Filled by initData and handed to the banner as its page data; it is cleared before each
     * fill.
     */
    private List<BannerData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_help);

        bindView();
        setupView();
    }

    private void bindView() {
        materialBanner = findViewById(R.id.material_banner);
        txtClose = findViewById(R.id.txtClose);
    }

    private void setupView() {

        materialBanner.setMatch(materialBanner.isMatch());
        materialBanner.setTransformer(new DepthPageTransformer());

        // The extra must be a JSON string that Gson can map to Help. The banner is only filled
        // when extras are present.
        extras = this.getIntent().getExtras();
        if (extras != null) {
            Help help = gson.fromJson(extras.getString("Help"), Help.class);
            setHelp(help);
        }

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Copies only the cover image of each result into a new BannerData. For example, three results
     * give three banner pages, in the same order.
     */
    private void initData(Help help) {
        list.clear();
        for (int i = 0; i < help.getResult().size(); i++) {
            BannerData data = new BannerData();
            data.setCover_image(help.getResult().get(i).getCover_image());
            list.add(data);
        }
        banner(materialBanner);
    }

    @SuppressLint("CheckResult")
    public void banner(MaterialBanner banner) {
        banner.setPages(new ViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                // Each banner page is shown by a new ImageHolderView built with the argument 2.
                return new ImageHolderView(2);
            }
        }, list).setIndicator(circlePageIndicator);
    }

    private void initIndicator() {
        circlePageIndicator = new CirclePageIndicator(activity);
        circlePageIndicator.setStrokeColor(Color.WHITE);
        circlePageIndicator.setFillColor(Color.WHITE);
        circlePageIndicator.setRadius(MaterialBanner.dip2Pix(activity, 3));
        circlePageIndicator.setBetween(20);
    }

    /**
     * The indicator is created first because banner() passes circlePageIndicator to setIndicator.
     * Calling initData first would hand the banner a null indicator.
     */
    private void setHelp(Help help) {
        initIndicator();
        initData(help);
    }
}
