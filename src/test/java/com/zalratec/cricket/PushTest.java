/*
 * Feeds push messages straight into CricketMessagingService and checks both outcomes. While
 * MainActivity is resumed, its receiver takes the broadcast and shows a dialog with no
 * notification. With no activity, the service posts a notification, and its tap intent opens
 * MainActivity with the dialog and clears the notifications.
 */
package com.zalratec.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalratec.cricket.service.CricketMessagingService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Robolectric keeps static state between tests: drop the receivers of earlier tests' activities. */
    @Before
    public void forgetReceivers() throws Exception {
        // Without this reset, a receiver registered by an earlier test's MainActivity would still
        // take the broadcast. sendBroadcast would then return true, and the background test would
        // get no notification.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void push(String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        // The RemoteMessage is built from a plain map holding the same title and message keys the
        // service reads.
        Robolectric.setupService(CricketMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Idling the main looper delivers the local broadcast to any receiver, so the dialog
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushWhileMainIsResumedShowsADialog() {
        // A set-up MainActivity is resumed and has registered the "pushNotification" receiver the
        // service broadcasts to.
        Robolectric.buildActivity(MainActivity.class).setup();
        push("Toss", "India won the toss");

        assertEquals("Toss", dialogText(R.id.alertTitle));
        assertEquals("India won the toss", dialogText(android.R.id.message));
        // The broadcast found a receiver, so no notification was posted.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void pushInTheBackgroundIsANotificationThatOpensMainWithTheDialog() {
        // No activity is running here, so no receiver takes the broadcast and the service falls
        // back to a notification.
        push("Result", "India won by 5 wickets");

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, as a tap
        // would deliver it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("cricket_push_dialog_baba", intent.getAction());
        // Building MainActivity from that intent is expected both to show the message dialog and
        // to clear the notifications, as the last assertion checks.
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        assertEquals("India won by 5 wickets", dialogText(android.R.id.message));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
