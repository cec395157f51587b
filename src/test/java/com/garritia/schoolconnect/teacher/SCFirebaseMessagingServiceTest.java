/*
 * Robolectric tests that feed pushes to SCFirebaseMessagingService and follow what they lead to,
 * against the test server from ServerTest. Each test first signs accounts in with signIn. Some
 * also put alerts on the server through principalAlerts, so a later push has something to sync.
 * Pushes arrive either as RemoteMessage objects built by message, or as raw intents passed to
 * handleIntent. The checks then read the posted notifications, the activity a tap starts, the
 * server snapshot and the stored token. waitFor polls for results that the service produces off
 * the test thread.
 */
package com.garritia.schoolconnect.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitAlertRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.CommonPojo;
import com.garritia.schoolconnect.teacher.firebasepush.SCFirebaseMessagingService;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Pushes as Firebase Cloud Messaging hands them to the service, and what they lead to. */
@RunWith(RobolectricTestRunner.class)
public class SCFirebaseMessagingServiceTest extends ServerTest {
    /**
     * The alert text that principalAlerts sends and that alerts looks for in Home's feed once the
     * sync has run.
     */
    private static final String ALERT = "Staff meeting at 4 pm today.";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records every posted notification by id, and the tests
     * read them back from it.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static SCFirebaseMessagingService service() {
        // Each call gives a new, created instance, so tests share no instance state. They do share
        // the static isDataUpdatedInBackground flag.
        return Robolectric.buildService(SCFirebaseMessagingService.class).create().get();
    }

    /**
     * Takes alternating key and value arguments, so ("Type", "Alert") gives a one-entry data
     * bundle. The argument count must be even, or data[i + 1] reads past the end.
     */
    private static RemoteMessage message(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        return new RemoteMessage(bundle);
    }

    /** The principal sends the given teachers an alert, after they signed in. */
    private static void principalAlerts(String... teacherIds) throws Exception {
        // The alert is sent as account 1002 to the given teacher ids, through the app's own REST
        // client.
        SubmitAlertRequest request = new SubmitAlertRequest();
        request.pId = "1002";
        request.teacherId = new ArrayList<>(List.of(teacherIds));
        request.discription = ALERT;
        // execute() runs the call synchronously, so the alert is on the server before any push
        // asks the service to sync.
        RestClient.get().submitAlert(request).execute();
    }

    /**
     * Yields null for a missing notification instead of throwing, so assertEquals reports a clear
     * mismatch.
     */
    private static String text(Notification n) {
        return n == null ? null : String.valueOf(shadowOf(n).getContentText());
    }

    private JsonObject teacher(String pId) {
        // Scans the server's current teachers array for the record whose pId matches, and fails
        // the test when there is none.
        for (JsonElement t : server.snapshot().getAsJsonArray("teachers")) if (t.getAsJsonObject().get("pId").getAsString().equals(pId)) return t.getAsJsonObject();
        throw new AssertionError("no teacher " + pId);
    }

    @Test
    public void aSecondChatPushShowsItsNotificationAndItsTapOpensThatChat() throws Exception {
        signIn("anita", "anita123");
        service().onMessageReceived(message("Type", "Communication", "msg", "Aarav's parent: He is unwell.", "communicationid", "701"));
        service().onMessageReceived(message("Type", "Communication", "msg", "Diya's parent: Which pages?", "communicationid", "702"));

        // Both pushes are posted under id 1, so this lookup sees the second chat's text.
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("Diya's parent: Which pages?", text(n));
        // The saved intent inside the content PendingIntent is what a tap would launch. Building
        // Home from it replays the tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        // Home moves on to the chat history, and that screen moves on to the chat details. The
        // test follows this chain with ChatHistoryActivityTest's helpers.
        ChatHistoryActivity list = ChatHistoryActivityTest.next(home, ChatHistoryActivity.class).get();
        ActivityController<ChatDetailsActivity> chat = ChatHistoryActivityTest.shown(ChatHistoryActivityTest.next(list, ChatDetailsActivity.class));
        // The id from the push's communicationid field reaches the opened chat as its
        // communication_id extra.
        assertEquals("702", chat.get().getIntent().getStringExtra("communication_id"));
        assertEquals("Diya Mehta [V - A]", ((TextView) chat.get().findViewById(R.id.txtRole)).getText().toString());
        // The controller is driven through the rest of its lifecycle so the chat screen does not
        // stay alive after the test.
        chat.pause().stop().destroy();
    }

    @Test
    public void anotherPushSyncsEveryAccountAndHomeShowsTheNewMessage() throws Exception {
        signIn("anita", "anita123");
        signIn("meera", "meera123");
        // Accounts 1001 and 1003 are the two teachers signed in above, as the token test's
        // deviceKey checks also show.
        principalAlerts("1001", "1003");
        service().onMessageReceived(message("Type", "Alert"));

        // After one Alert push, each signed-in account gets its own notification, keyed by its
        // pId.
        waitFor(() -> shadowOf(notifications).getNotification(1001) != null && shadowOf(notifications).getNotification(1003) != null);
        assertEquals("You have received a new message", text(shadowOf(notifications).getNotification(1003)));
        // Home is opened as a normal launch, not from a notification, and its feed must come to
        // show the synced alert.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isFromNotification", "false")).setup().get();
        waitFor(() -> alerts(home).contains(ALERT));
    }

    private static List<String> alerts(HomeActivity home) {
        // Collects alertMessage from each CommonPojo row of Home's main list. Before the list or
        // its adapter exists it gives an empty list, so waitFor keeps polling instead of throwing.
        List<String> out = new ArrayList<>();
        ListView feed = home.findViewById(R.id.mainListView);
        ListAdapter adapter = feed == null ? null : feed.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof CommonPojo) out.add(((CommonPojo) adapter.getItem(i)).alertMessage);
        return out;
    }

    @Test
    public void aNotificationMessageInTheBackgroundIsShownOnceAndSyncs() throws Exception {
        signIn("anita", "anita123");
        principalAlerts("1001");
        // The app's own process is reported with cached importance, so the service sees the app as
        // being in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));

        // The raw RECEIVE intent carries gcm.n.e set to "1" plus a title and body, which makes it
        // a notification message rather than a data-only push.
        service().handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "0:8")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Holiday").putExtra("gcm.n.body", "School is closed tomorrow."));

        // Right after handleIntent, exactly one notification exists. The per-account 1001
        // notification only comes later, from the asynchronous sync.
        assertEquals(1, shadowOf(notifications).size());
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Holiday", String.valueOf(shadowOf(n).getContentTitle()));
        assertEquals("School is closed tomorrow.", text(n));
        // Firebase's own display posts its copy on this channel (under another tag on a device).
        assertNull(notifications.getNotificationChannel("fcm_fallback_notification_channel"));
        // The service raises this flag when it syncs while in the background.
        assertTrue(SCFirebaseMessagingService.isDataUpdatedInBackground());
        waitFor(() -> shadowOf(notifications).getNotification(1001) != null);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isFromNotification", "false")).setup().get();
        // Creating Home clears the flag, and Home then still shows the alert that the background
        // sync fetched.
        assertFalse(SCFirebaseMessagingService.isDataUpdatedInBackground());
        waitFor(() -> alerts(home).contains(ALERT));
    }

    @Test
    public void aNewTokenIsStoredAndReachesTheServerForEveryAccount() throws Exception {
        signIn("anita", "anita123");
        signIn("meera", "meera123");
        // A NEW_TOKEN intent with a token extra reaches the service the same way Firebase delivers
        // a token refresh.
        service().handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-8"));

        assertEquals("fcm-token-8", PrefUtils.getDeviceToken(app));
        // The token is uploaded asynchronously for each signed-in account, so the test waits until
        // both teacher records carry deviceKey.
        waitFor(() -> teacher("1001").has("deviceKey") && teacher("1003").has("deviceKey"));
        assertEquals("fcm-token-8", teacher("1001").get("deviceKey").getAsString());
        assertEquals("fcm-token-8", teacher("1003").get("deviceKey").getAsString());
        // A token refresh must not post any notification.
        assertEquals(0, shadowOf(notifications).size());
    }
}
