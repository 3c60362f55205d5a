/*
 * A confirmation screen with a slide-to-continue SeekBar. The listener methods share the seekbar
 * and its label. Starting a drag hides the label. Releasing below 80 snaps the thumb back and
 * restores the label. Releasing at 80 or more shows a bilingual notice whose OK button opens
 * LoginActivity and closes this screen.
 */
package com.telrivan.vajirvudh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;

public class CheckPassword extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    SeekBar sb;
    TextView seekbartest;
    RelativeLayout page_background;
    Button Confirm;
    boolean flag = false;

    @Override
    public void onClick(View v) {

    }

    private void Initialization() {
        sb = (SeekBar) findViewById(R.id.myseek);
        seekbartest = (TextView) findViewById(R.id.slider_text);
        page_background = (RelativeLayout) findViewById(R.id.full_page_layout);
        seekbartest.setText("Slide to Continue");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);

        Initialization();
        sb.setOnSeekBarChangeListener(this);
        page_background.setOnClickListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Past 95 the thumb drawable is swapped for ic_slider. Nothing here swaps it back if the
        // value drops again.
        if (progress > 95) {
            seekBar.setThumb(getResources().getDrawable(R.drawable.ic_slider));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekbartest.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("onStopTrackingTouch", "onStopTrackingTouch");
        // Release threshold: 79 snaps back to 5 with the label shown again, while 80 or more opens
        // the notice.
        if (seekBar.getProgress() < 80) {
            seekBar.setProgress(5);

            sb.setBackgroundResource(R.drawable.bg_forgot);
            seekbartest.setVisibility(View.VISIBLE);
            seekbartest.setText("Slide to Continue");

        } else {
            showDialogPassword("Username and Password ของคุณอาจจะมีปัญหาเรื่องความถูกต้อง\n" +
                    " กรุณาติดต่อกับฝ่าย IT ของคุณ\n\n" +
                    "Your username and password might have an issue.\n" +
                    " Please contact the IT support.", getString(R.string.app_ok));
        }
    }

    /**
     * Builds the dialog only when mDialog is null. If one already exists, it is shown again as it
     * is, and the Message and TitleBtn arguments are ignored. The font sizes are applied on every
     * call, before show().
     */
    public void showDialogPassword(String Message, String TitleBtn) {
        if (mDialog == null) {
            this.mDialog = new MaterialDialog.Builder(activity)
                    .typeface(MyApplication.font(activity), MyApplication.font(activity))
                    .title(R.string.app_name)
                    .content(Message)
                    .cancelable(false)
                    .positiveText(TitleBtn)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // OK replaces this screen with the login screen; the dialog cannot be
                            // dismissed any other way.
                            Intent intent;
                                intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }).build();
        }

        // The locally held dialog is resized and written back to the field, so later calls reuse
        // this same instance.
        MaterialDialog mDialog = this.mDialog;
        mDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_title));
        mDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));
        mDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_dialog_content));

        this.mDialog = mDialog;
        mDialog.show();
    }
}
