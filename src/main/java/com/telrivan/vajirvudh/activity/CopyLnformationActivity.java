/*
 * Shows the details of one copy of an item: its title, location and queue position. All of them
 * come from the starting intent's extras, and the screen uses the app font throughout. The
 * toolbar's back arrow closes the screen.
 */
package com.telrivan.vajirvudh.activity;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrivan.vajirvudh.R;

public class CopyLnformationActivity extends BaseActivity {

    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setContentView(R.layout.activity_copy_information);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.txtTitle);
        toolbarTitle.setText(R.string.txt_copy_information);

        Typeface typeface = Typeface.createFromAsset(getApplication().getAssets(), getString(R.string.app_font));
        toolbarTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The intent must carry extras. extras is used without a null check, so starting this
        // screen without any would throw.
        extras = getIntent().getExtras();

        TextView txtTitleCopy = (TextView) findViewById(R.id.txtTitleCopy);
        TextView txtLocation = (TextView) findViewById(R.id.txtLocation);
        TextView txtQueue = (TextView) findViewById(R.id.txtQueue);
        TextView txtHeaderTitle = (TextView) findViewById(R.id.txtHeaderTitle);
        TextView txtHeaderLocation = (TextView) findViewById(R.id.txtHeaderLocation);
        TextView txtHeaderQueue = (TextView) findViewById(R.id.txtHeaderQueue);

        txtTitleCopy.setTypeface(typeface);
        txtLocation.setTypeface(typeface);
        txtQueue.setTypeface(typeface);
        txtHeaderTitle.setTypeface(typeface);
        txtHeaderLocation.setTypeface(typeface);
        txtHeaderQueue.setTypeface(typeface);


        // Bundle.getInt gives 0 when "Queue" is missing, so a missing queue value shows the same
        // text as a queue of 0.
        int Queue = extras.getInt("Queue");
        txtTitleCopy.setText(extras.getString("TitleCopy"));
        txtLocation.setText(extras.getString("Location"));
        // A queue of 0 shows a fixed Thai label; any other value shows the number, for example 3
        // shows "3".
        txtQueue.setText(Queue == 0 ? "ไม่อยู่ในคิว" : String.valueOf(Queue));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                // Any item other than home falls through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
