/*
 * Feeds the messaging service RemoteMessages built from string pairs, then inspects what
 * Robolectric's NotificationManager recorded: title, layouts, actions, channel and the intent
 * fired on tap. One test runs every message kind in turn on a single service. The channel loop
 * therefore checks notifications posted earlier, and the chat check compares the count against
 * them.
 */
package in.shopview.smartsavanaguard.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import in.shopview.smartsavanaguard.AppTestBase;
import in.shopview.smartsavanaguard.SplashScreen;
import in.shopview.smartsavanaguard.activities.MemberListScreeen;

public class UrbanViewOneMessageListenerTest extends AppTestBase {

    @Test
    public void eachMessageTypePostsItsNotificationAndTapTarget() {
        UrbanViewOneMessageListener service = Robolectric.setupService(UrbanViewOneMessageListener.class);

        // A society notification (any open type): the custom layout; a tap opens the app.
        service.onMessageReceived(message("notification_id", "7", "intent_type", "5", "notification_title", "Gate rules",
                "notification_text", "New gate timings.", "notification_image", "no_image"));
        // The notification is looked up by the notification_id that was sent, here 7.
        Notification notice = posted(7);
        assertEquals("Gate rules", notice.extras.getString(Notification.EXTRA_TITLE));
        // Both the collapsed and the expanded custom views are set.
        assertTrue(notice.contentView != null && notice.bigContentView != null);
        assertEquals(SplashScreen.class.getName(), tapTarget(notice).getComponent().getClassName());

        // Type 111: two actions; a tap and "Read More" open the link.
        service.onMessageReceived(message("notification_id", "8", "intent_type", "111", "notification_title", "Festival",
                "notification_text", "Diwali mela", "notification_link", "yes", "link_clickable", "https://api.example/web/mela.html"));
        Notification twoActions = posted(8);
        assertEquals(2, twoActions.actions.length);
        assertEquals("Festival", twoActions.extras.getString(Notification.EXTRA_TITLE));
        // Tapping opens the link_clickable address, carried as the intent's data.
        assertEquals("https://api.example/web/mela.html", tapTarget(twoActions).getDataString());

        // A question from a resident: the member list, with the store id's bundle.
        service.onMessageReceived(message("from_chat", "questionsNotification", "title", "Question",
                "text", "Is the gym open?", "store_id", ""));
        // The question carries no notification_id, so it is found by its text among all the posted
        // notifications.
        Notification question = null;
        for (Notification n : shadowOf(manager()).getAllNotifications()) {
            if ("Is the gym open?".equals(n.extras.getString(Notification.EXTRA_TEXT))) question = n;
        }
        assertEquals(MemberListScreeen.class.getName(), tapTarget(question).getComponent().getClassName());
        // Each kind goes to a channel the app created, so Android 8 and later show it.
        for (Notification n : new Notification[]{notice, twoActions, question}) {
            // The manager returns null for a channel id it does not know, which fails this check.
            assertNotNull(manager().getNotificationChannel(n.getChannelId()));
        }

        // Chat messages are not shown on Android 8 and later.
        int before = shadowOf(manager()).size();
        service.onMessageReceived(message("from_chat", "chat", "notification_id", "9", "notification_text", "hi"));
        // An unchanged count shows the chat message posted nothing.
        assertEquals(before, shadowOf(manager()).size());
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Keys and values alternate, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification posted(int id) {
        return shadowOf(manager()).getNotification(id);
    }

    private static Intent tapTarget(Notification notification) {
        // The intent saved in the PendingIntent, read through its shadow, is what a tap would
        // launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
