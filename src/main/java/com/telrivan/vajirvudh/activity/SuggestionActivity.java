/*
 * Lets the user suggest a book for the e-book system by typing its title, author and publisher,
 * optionally attaching a picture from the gallery or the camera, and sending the text as an email
 * through a chooser. On creation, FeedData asks the server for a contact and stores its name and
 * address in Subject and contact_email, which the send button later uses as the email's subject
 * and recipient. onActivityResult records the picked picture as a URI string in path, and
 * shareEmail uses whether path is null to pick a text-only email or one with an image attached.
 * The camera target URI is kept in uri and saved across instance state so a result can still be
 * read after the activity is recreated.
 */
package com.telrivan.vajirvudh.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ContactEmail;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuggestionActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares them to tell a
     * gallery pick from a camera capture.
     */
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    Bitmap bitmap;
    /**
     * Output target handed to the camera app; assigned just before the camera is launched and
     * restored in onCreate, since onActivityResult reads the picture from here.
     */
    Uri uri;
    /**
     * URI string of the chosen picture, or null until a pick or capture decodes successfully;
     * shareEmail attaches an image only when this is non-null.
     */
    String path;
    /**
     * Recipient address filled from the FeedData response; stays null if that request fails or has
     * not yet returned.
     */
    String contact_email;
    ImageView imageView1;
    private Bundle extras;
    EditText editTextAuthor;
    EditText editTextPublisher;
    EditText editTextTitle;
    /**
     * Email subject, taken from the contact name in the FeedData response; null under the same
     * conditions as contact_email.
     */
    String Subject;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            // For ACTION_GET_CONTENT the chosen item's content URI arrives as the result intent's
            // data.
            Uri imageUri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                        imageUri);
                imageView1.setImageBitmap(bitmap);

                // Set only after decoding succeeds, so a failed decode leaves any earlier path in
                // place.
                path = imageUri.toString();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {

            // Camera results carry no data URI here; the picture is read from the uri field that
            // was passed as EXTRA_OUTPUT.
            getContentResolver().notifyChange(uri, null);
            ContentResolver cr = getContentResolver();
            try {
                // This local bitmap is separate from the field, so the field keeps whatever the
                // gallery branch last stored.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);

                imageView1.setImageBitmap(bitmap);
                Toast.makeText(getApplicationContext(), uri.getPath(),
                        Toast.LENGTH_SHORT).show();
                path = uri.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app is in front; saving uri lets the
        // camera branch of onActivityResult still find the output file.
        outState.putParcelable("uri", uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("uri");
        }
        setTitle("");
        setContentView(R.layout.activity_suggestion);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitleTextView = (TextView) findViewById(R.id.txtTitle);
        mTitleTextView.setText("SUGGESTION");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);   // back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // CHANGE COLOR HOME
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Starts the contact request at once. Only the platform is sent to the server; the device
        // ID argument is not used in the request.
        FeedData("android", MyApplication.findDeviceID(activity));

        imageView1 = (ImageView) findViewById(R.id.imageView);
        ((Button) findViewById(R.id.dialog_cover)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens any app that can return an image; the result comes back under
                // REQUEST_GALLERY.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY);
            }
        });


        ((Button) findViewById(R.id.dialog_camera)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                // The timestamp gives a file name of the form IMG_ + eight date digits + _ + six
                // time digits + .jpg, so each capture within a different second gets a new name.
                String date_stmp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String file = "IMG_" + date_stmp + ".jpg";

                File newfile = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + file);

                // Uses the same provider authority, package name plus ".provider", as
                // getLocalBitmapUri; getUriForFile throws if the file lies outside the paths that
                // provider is configured to share.
                uri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", newfile);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), REQUEST_CAMERA);
            }
        });

        editTextTitle = (EditText) findViewById(R.id.editTextTitle);
        editTextAuthor = (EditText) findViewById(R.id.editTextAuthor);
        editTextPublisher = (EditText) findViewById(R.id.editTextPublisher);

        ((Button) findViewById(R.id.btnSuggestion)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The body holds a Thai block and then an English block, each listing title,
                // author and publisher; an empty field leaves its label followed by nothing.
                String message = "เรียน เจ้าหน้าที่บรรณารักษ์ \n\n"
                        + "ฉันอยากแนะนำหนังสือนี้เข้าในระบบ e-book\n\n"
                        + "ชื่อหนังสือ : " + editTextTitle.getText().toString()
                        + "\n"
                        + "ผู้แต่ง : " + editTextAuthor.getText().toString()
                        + "\n"
                        + "สำนักพิมพ์ : " + editTextPublisher.getText().toString()
                        + "\n\n"
                        + "-------------"
                        + "\n\n"
                        + "Dear Librarian \n\n"
                        + "I would like to suggest this book to e-book system.\n\n"
                        + "Book Title : " + editTextTitle.getText().toString()
                        + "\n"
                        + "Author : " + editTextAuthor.getText().toString()
                        + "\n"
                        + "Publisher : " + editTextPublisher.getText().toString()
                        + "\n\n"
                        + "-------------";

                // Subject and contact_email are read at click time, so if FeedData has not yet
                // succeeded they are null in the email.
                shareEmail("plain/text", path, message, Subject, contact_email);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Loads the contact name and address used for suggestion emails
    public void FeedData(String platform, String device_id) {
        // Both onError and onNext hide this dialog; onCompleted does nothing.
        showProgressDialog();
        // The request runs on a new thread and its callbacks are delivered on the main thread,
        // where dialogs are shown and fields set.
        responseObservable = ApiClient.getClient(SuggestionActivity.this).create(ApiInterface.class).getContactEmail(platform)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // Error text is chosen by connectivity: no connection gives the "your
                        // internet" message, otherwise the server message.
                        if (MyApplication.isInternetAvailable(getApplication()) != true) {
                            showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        hideProgressDialog();
                        //Convert data to json format
                        if (response.code() == 200) {
                            JsonObject jObj = gson.toJsonTree(response.body()).getAsJsonObject();
                            // The response counts as a success only when its status field equals
                            // the success string resource.
                            if (jObj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                ContactEmail data = gson.fromJson(jObj, ContactEmail.class);
                                // Each entry overwrites the two fields, so the last entry wins:
                                // with two results, the second one's name and address are used. An
                                // empty result list leaves both fields unchanged.
                                for (int i = 0; i < data.getResult().size(); i++) {
                                    Subject = ((ContactEmail.ResultBean) data.getResult().get(i)).getContact_name();
                                    contact_email = ((ContactEmail.ResultBean) data.getResult().get(i)).getContact_email();
                                }

                            } else {
                                // A non-success status is parsed as an error body and its message
                                // shown to the user.
                                ErrorRequest data = gson.fromJson(jObj, ErrorRequest.class);
                                showDialog(data.getMsg(), getString(R.string.app_ok));
                            }
                        } else {
                            // A non-200 code is reported with the same connectivity check as
                            // onError.
                            if (MyApplication.isInternetAvailable(getApplication()) != true) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    public void shareEmail(final String txtType, String path, final String msg, final String mSubject, final String contact_email) {

        // No picture chosen: the email is sent at once with text only and the activity stays open.
        if (path == null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact_email});
            shareIntent.setType(txtType);
            startActivity(Intent.createChooser(shareIntent, "Send email with"));
        } else {

            // The load is asynchronous and tied to the application context; this activity stays
            // open until onResourceReady has started the chooser.
            Glide.with(getApplicationContext()).load(path).asBitmap().into(new SimpleTarget<Bitmap>(100, 100) {
                // The target asks Glide for a 100 by 100 pixel bitmap, so the attachment is a
                // small version of the chosen picture.
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    // The bitmap is saved to a file and shared by content URI; if saving fails,
                    // this extra is null.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(resource));
                    shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact_email});
                    // txtType is the "plain/text" value passed by the send button.
                    shareIntent.setType(txtType);
                    startActivity(Intent.createChooser(shareIntent, "Send email with"));
                    // The activity closes once the chooser has been started; the text-only
                    // branch leaves it open.
                    finish();
                }
            });
        }
    }

    /**
     * Writes the bitmap as PNG to app-specific external storage under a millisecond-timestamp name
     * and returns its content URI from the app's FileProvider, or null on an IO failure. PNG is
     * lossless, so the quality value 90 is ignored.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Each call writes a new file named by the current time in milliseconds.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Same authority as the camera target, so one provider serves both files.
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
