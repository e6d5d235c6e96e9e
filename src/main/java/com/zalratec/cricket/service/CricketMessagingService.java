package com.zalratec.cricket.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalratec.cricket.util.NotificationUtils;

/**
 * Hands each push message to MainActivity's "pushNotification" receiver, or shows it as a
 * notification when no receiver is registered, and announces a new token as "registrationComplete".
 */
public class CricketMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("title", title);
        pushNotification.putExtra("message", message);
        if (!LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification)) {
            NotificationUtils.showNotificationMessage(this, title, message);
        }
    }

    @Override
    public void onNewToken(String token) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
