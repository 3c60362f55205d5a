/*
 * A launch screen that waits briefly, makes sure storage write permission is granted, fetches a
 * server configuration script, saves its values in shared preferences and then opens the login
 * screen or the main screen. onCreate picks the UI locale from the stored language and builds the
 * delay runnable. onResume posts that runnable with the remaining delay, and onPause cancels it
 * and saves what is left, so the wait survives interruptions. Once the permission is granted, the
 * runnable calls FeedData. Its result leads to checkStart, to a dialog with the server message, or
 * to a retry dialog that calls FeedData again.
 */
package com.telrivan.vajirvudh.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.ErrorRequest;
import com.telrivan.vajirvudh.json.Script;
import com.telrivan.vajirvudh.push.NotificationUtils;
import com.telrivan.vajirvudh.rest.ApiClient;
import com.telrivan.vajirvudh.rest.ApiInterface;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashScreenActivity extends BaseActivity {
	
	/**
	 * While the activity is paused, time holds the delay still left before the runnable should
	 * fire; it starts at 2000 ms. While resumed, it holds the moment of the last onResume.
	 * delay_time keeps the delay that onResume last used.
	 */
	long time = 2000,delay_time;
	String Token;
	Handler handler;
	Runnable runnable;
	/**
	 * Becomes true once the runnable finds the permission granted and starts FeedData, so later
	 * resumes do not post the runnable again.
	 */
	boolean fed;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private final int MY_PERMISSIONS_REQUEST_STORAGE = 124;

	
	Configuration config;
	String language;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.AppTheme);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature must come before setContentView; calling it after content is set throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_splashscreen);

		// Token decides in checkStart whether login is needed; an empty token sends the user to
		// LoginActivity.
		MySharedPreferences sp = MySharedPreferences.getInstance(getBaseContext(), "my_user_prefs");
		Token = sp.getString("token", "");
		language = sp.getString("language", "");

		language = sp.getString("language", "");

		config = new Configuration();
		// This "th" stays uncommitted unless the branch below commits it for an empty language.
		// Only the value read above decides the locale for this launch.
		sp.putString("language", "th");  //set ภาษา

		// With no stored language, Thai is chosen and committed, so the next launch reads "th" and
		// takes the second branch.
		if(language.equals("") || language.equals(null) ) {

			config.locale = new Locale( "th");
			sp.putString("language", "th");
			sp.commit();
		}else if(language.equals("th")){
			config.locale = new Locale("th");
		}else {
			// Any stored value other than "th" gives English.
			config.locale = Locale.ENGLISH;
		}

		// Later getString calls, such as the dialog texts, resolve against this locale.
		getResources().updateConfiguration(config, null);



		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Once push registration completes, the device subscribes to the "global" topic;
				// the "pushNotification" action is received but not acted on.
				if (intent.getAction().equals("registrationComplete")) {
                    // registration complete
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
		        }
			}
		};



		displayFirebaseRegId();
		
		handler = new Handler();

		runnable = new Runnable() {
			public void run() {
				// Without the permission, the request is made in both branches. The result arrives
				// in onRequestPermissionsResult, and the feed starts only when this runnable runs
				// again and finds the permission granted.
				if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
					} else {
						ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
					}
				} else {
					fed = true;
					FeedData();
				}
			}
		};
		
	}



	@Override
	public void onResume() {
	    super.onResume();

	    // On the first resume, the delay is the initial 2000 ms; after a pause, it is the
	    // remainder saved in onPause.
	    delay_time = time;
	    if (!fed) {
	        handler.postDelayed(runnable, delay_time);
	    }
	    // Records the resume moment so onPause can measure how long the delay already ran.
	    time = System.currentTimeMillis();
	    
		// register registration complete receiver
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("registrationComplete"));

		// register new push message receiver
		// by doing this, the activity will be notified each time a new message arrives
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("pushNotification"));

	    // clear the notification area when the app is opened
		NotificationUtils.clearNotifications(getApplicationContext());
	}
	
	@Override
	public void onPause() {
	    super.onPause();

	    handler.removeCallbacks(runnable);

	    // For example, pausing 500 ms into a 2000 ms delay leaves time = 2000 - 500 = 1500, so the
	    // next resume waits 1500 ms. A remainder below zero makes the next post run without
	    // waiting.
	    time = delay_time - (System.currentTimeMillis() - time);

		// A single unregister call drops both filters registered for this receiver in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
	}

	public void FeedData() {

		showProgressDialog();
		// The request runs on a new thread and its callbacks arrive on the main thread, so the
		// dialogs and preference writes below run on the UI thread.
		responseObservable = ApiClient.getClient().create(ApiInterface.class)
				.getScript()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(Schedulers.io());
		subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				hideProgressDialog();

				// A non-empty webservice_root_path means an earlier fetch succeeded, so the app
				// goes on with the values already saved instead of asking to retry.
				String tmp = MyApplication.prefs(activity).getString("webservice_root_path","");
				if(!tmp.equals("")){
					checkStart();

				} else {
					Log.e("SplashScreenActivity = ", e.toString());
					showDialogAgain(getString(R.string.app_internet_server), getString(R.string.app_again));
				}
			}

			@Override
			public void onNext(Response<Object> tResponse) {

				hideProgressDialog();

				// The untyped body is turned into a JSON tree and then into a Script, whose fields
				// are copied one by one into the app preferences under fixed keys.
				if (tResponse.code() == 200) {
					JsonElement jEl = gson.toJsonTree(tResponse.body());
					JsonObject json = jEl.getAsJsonObject();
					Script script = gson.fromJson(json, Script.class);
				
			
					SharedPreferences pre = MyApplication.prefs(activity);
			        Editor edit = pre.edit();
					edit.putString("webservice_root_path",script.getWEBSERVICE_ROOT_PATH());
					edit.putString("forgot_password_path", script.getFORGOT_PASSWORD_PATH());
					edit.putString("root_http_url_path",script.getROOT_HTTP_URL_PATH());
					edit.putString("root_url",script.getROOT_URL());
					edit.putString("skyepub_licebse_code",script.getSKYEPUB_LICEBSE_CODE());
					
					edit.putString("server_msg",script.getSERVER_MSG());
					edit.putString("server_status",script.getSERVER_STATUS());
					
					edit.putString("version_android",script.getVERSION_ANDROID());
					edit.putString("updateUrl",script.getUPDATE_URL());
					edit.putString("email",script.getEMAIL());
					edit.putString("api_key",script.getAPI_KEY());
					edit.putString("api_key_translate",script.getAPI_KEY_TRANSLATE());
					edit.apply();
					
					// The app goes on only when the status is "1" and the message is empty; any
					// other case shows the server message, and its button closes the app.
					if(script.getSERVER_STATUS().equals("1") && script.getSERVER_MSG().equals("")){
						checkStart();
					} else {
						showDialog(script.getSERVER_MSG(), getString(R.string.app_close), script.getSERVER_STATUS());
					}
					
				} else {

					// For a non-200 response, the dialog text depends on whether the device is
					// online. Either way, the positive button retries the fetch.
					if (!MyApplication.isInternetAvailable(getApplication())) {
						showDialogAgain(getString(R.string.app_internet_your),getString(R.string.app_again));
					} else {
						showDialogAgain(getString(R.string.app_internet_server), getString(R.string.app_ok));
					}
				}
			}
		});

	}

	public void FeedRegisterPush(String device_token,String device_type,String app_id,String app_os,String app_version) {
		// Unlike FeedData, this call builds its client with the activity as argument.
		responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
				.getRegisterPush(device_token,device_type,app_id,app_os,app_version)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread());
		subscription = responseObservable.subscribe(new Observer<Response<Object>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

				MyApplication.isInternetAvailable(activity);
			}

			@Override
			public void onNext(Response<Object> tResponse) {

				Gson gson = new Gson();
				if (tResponse.code() == 200) {
					JsonElement jEl = gson.toJsonTree(tResponse.body());
					JsonObject json = jEl.getAsJsonObject();
					String t = getString(R.string.check_status);
					// The status field is read under the key held in the check_status string and
					// compared with the check_success string.
					String status = json.get(t).getAsString();
					if (!status.equals(getString(R.string.check_success))) {
						ErrorRequest error = gson.fromJson(json, ErrorRequest.class);
					}

				} else {

					MyApplication.isInternetAvailable(activity);
				}
			}
		});
	}

	public void checkStart() {

		String updateUrl = MyApplication.prefs(activity).getString("updateUrl","");

		// Both version strings are packed into ints by convertByteToInt from their ASCII bytes.
		byte[] digest = MyApplication.prefs(activity).getString("version_android","").getBytes(StandardCharsets.US_ASCII);
		int areaCode = convertByteToInt(digest);

		byte[] digest_app = MyApplication.getVersion(this).getBytes(StandardCharsets.US_ASCII);
		int areaCodeApp = convertByteToInt(digest_app);

		Intent i;
		// The task-clearing flags together with finish() leave no splash screen on the back stack.
		if(Token.equals("")) {
			i = new Intent(getApplication(), LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			int position;
			// Position tells MainActivity whether the device is offline (1) or online (0).
			if (!MyApplication.isInternetAvailable(this)) {
				position = 1;
				i = new Intent(getApplication(), MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				position = 0;
				i = new Intent(getApplication(), MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			i.putExtra("Position", position);
			}

		startActivity(i);
		finish();
	}

	private void redirectStore(String updateUrl){
		// Opens updateUrl with whatever app handles ACTION_VIEW for that URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// packs the bytes big-endian into an int
	public int convertByteToInt(byte[] bytes) {
		// For example, "1.2" gives the bytes 49, 46 and 50, and 49<<16 | 46<<8 | 50 = 3223090.
		// With more than four bytes, the earliest bytes are shifted out of the int.
		int value = 0;
		for (int i = 0; i < bytes.length; i++)
			value = (value << 8) | bytes[i];

		return value;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_STORAGE:{
				// An empty result array means the request was cancelled, which is handled like a
				// denial: the app's system settings page opens so the user can grant the
				// permission by hand.
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
				}
				return;
			}
		}
	}

	private void displayFirebaseRegId() {
		// Reads the registration id that is stored in the "ah_firebase" preferences.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
		String regId = pref.getString("regId", null);

		TextUtils.isEmpty(regId);
	}

	public void showDialog(String title, String content, String text){
		// The positive button only closes the activity, so the app stops at this message.
		mDialog = new MaterialDialog.Builder( activity )
				.typeface(MyApplication.font(this), MyApplication.font(this))
				.title(R.string.app_name)
				.content(title)
				.positiveText(content)
				.theme(Theme.LIGHT)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						finish();
					}
				})
				.build();
		mDialog.show();
	}
	public void showDialogAgain(String title, String content){
		// Because the dialog cannot be cancelled, the user must press the positive button, and
		// that button starts FeedData again.
		mDialog = new MaterialDialog.Builder( activity )
				.typeface(MyApplication.font(activity), MyApplication.font(activity))
				.title(R.string.app_name)
				.content(title)
				.cancelable(false)
				.positiveText(content)
				.theme(Theme.LIGHT)
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						finish();
					}
				})
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						FeedData();
					}
				})
				.build();
		mDialog.show();
	}
}
