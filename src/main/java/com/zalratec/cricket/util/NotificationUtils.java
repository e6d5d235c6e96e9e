/*
 * Builds the notification for a push message that arrives while no receiver is listening. Its tap
 * intent carries the title and message to MainActivity, and clearNotifications removes this app's
 * notifications. The channel is created before notifying, because from Android O a notification
 * needs an existing channel.
 */
package com.zalratec.cricket.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalratec.cricket.MainActivity;
import com.zalratec.cricket.R;

/**
 * Shows a push message as a notification whose tap opens MainActivity with the message as a
 * dialog, and clears the app's notifications.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "cricket_prediction";
    private static final int NOTIFICATION_ID = 100;

    public static void showNotificationMessage(Context context, String title, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity is started with this action and extras; PushTest builds MainActivity from
        // this exact intent and expects the message dialog.
        intent.setAction("cricket_push_dialog_baba");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every push reuses one PendingIntent and
        // overwrites its extras, so a tap always shows the latest title and message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel that already exists with the same
        // id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 100 makes each new push replace the previous notification instead of
        // stacking. Auto-cancel removes it when tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only id 100.
        manager.cancelAll();
    }
}
