package com.telrivan.vajirvudh.ServicePush;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telrivan.vajirvudh.push.NotificationActivity;
import com.telrivan.vajirvudh.push.NotificationUtils;

import java.util.Map;

/**
 * Receives the Firebase push: a new registration token is kept where the splash screen reads it
 * ("regId" in the "ah_firebase" preferences) and announced with the local "registrationComplete"
 * broadcast, on which the splash screen subscribes to the "global" topic. A message is announced
 * with the local "pushNotification" broadcast and shown as a notification that opens
 * NotificationActivity with the message's "id" and "type". MainActivity starts this service when
 * it opens; started that way, with no message waiting, it stops again at once.
 */
public class NotifyService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        getApplicationContext().getSharedPreferences("ah_firebase", 0).edit().putString("regId", token).apply();

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * The data keys "title" and "message" give the text; a notification part of the message
     * fills in what the data leaves out.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        if (remoteMessage.getNotification() != null) {
            if (title == null) {
                title = remoteMessage.getNotification().getTitle();
            }
            if (message == null) {
                message = remoteMessage.getNotification().getBody();
            }
        }

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        Intent resultIntent = new Intent(getApplicationContext(), NotificationActivity.class);
        resultIntent.putExtra("id", data.get("id"));
        resultIntent.putExtra("type", data.get("type"));
        new NotificationUtils(getApplicationContext()).showNotificationMessage(title, message, resultIntent);
    }
}
