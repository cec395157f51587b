/*
 * Robolectric tests that drive the chat screens against ServerTest's server. They check both the
 * views and the chats the server stores, read through snapshot(). The helpers chain together.
 * openChatList signs in and taps the feed's chat button, next starts the requested screen, and
 * loaded waits until every list row has a view. open and shown do the same for a single chat,
 * waiting for its header.
 */
package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/** The parent chats: list, open, reply, close, the closed list, and the screens' own refusals. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest extends ServerTest {

    /** Signs anita in and opens her chat list as the feed's chat button does, once the list has loaded. */
    static ChatHistoryActivity openChatList() throws InterruptedException {
        // The later check that replies carry teacherId 1001 relies on this sign-in.
        signIn("anita", "anita123");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("isFromNotification", "false");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The chat button may exist only after the home screen has loaded, so the click waits for
        // it.
        waitFor(() -> activity.findViewById(R.id.fabChat) != null);
        activity.findViewById(R.id.fabChat).performClick();
        return loaded(next(activity, ChatHistoryActivity.class).get());
    }

    /** Starts, as Android would, the screen of the given class that an activity last started. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Pops intents from the started-activity queue and builds the first one that matches.
        // Intents popped before it are lost to later calls.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return Robolectric.buildActivity(screen, i).setup();
        // Reached when the queue empties without a matching intent.
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    static <T extends Activity> T loaded(T list) throws InterruptedException {
        RecyclerView rv = list.findViewById(R.id.rvChatHistory);
        // Loaded means an adapter is set and every item has a child view. An empty adapter passes
        // at once, with zero children.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        return list;
    }

    /** The rows' "First Last [CLASS - DIVISION]" lines, top to bottom. */
    static List<String> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rvChatHistory);
        List<String> out = new ArrayList<>();
        // Reads only the children that are laid out, so rows off screen would be missing.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.txtRole)).getText().toString());
        return out;
    }

    /** Taps a row and starts the chat it opens, as Android would; returns it once its header is shown. */
    static ActivityController<ChatDetailsActivity> open(Activity list, int row) throws InterruptedException {
        ((RecyclerView) list.findViewById(R.id.rvChatHistory)).getChildAt(row).findViewById(R.id.rlMain).performClick();
        // Clicking only records the intent; next starts the chat screen from it.
        return shown(next(list, ChatDetailsActivity.class));
    }

    static ActivityController<ChatDetailsActivity> shown(ActivityController<ChatDetailsActivity> chat) throws InterruptedException {
        TextView role = chat.get().findViewById(R.id.txtRole);
        // Waits until the header has any text, which the tests take as the chat having loaded.
        waitFor(() -> role.getText().length() > 0);
        return chat;
    }

    private JsonObject chat(String id) {
        // Reads the server's state, not the app's, so the assertions see what the app actually
        // sent.
        for (JsonElement c : server.snapshot().getAsJsonArray("chats")) if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        throw new AssertionError("no chat " + id);
    }

    private void send(ChatDetailsActivity chat, String text) throws InterruptedException {
        TextView message = chat.findViewById(R.id.etMessage);
        message.setText(text);
        chat.findViewById(R.id.icSend).performClick();
        // A cleared input box marks the send as done. Waiting for it keeps the second send from
        // starting before the first is stored.
        waitFor(() -> message.getText().length() == 0);
    }

    @Test
    public void aSeededChatIsListedOpenedAndTakesTwoMessages() throws Exception {
        ChatHistoryActivity list = openChatList();
        // Row 0 opens chat 702 and row 1 opens chat 701, as the later server checks show.
        assertEquals(List.of("Diya Mehta [V - A]", "Aarav Patel [V - A]"), rows(list));

        ActivityController<ChatDetailsActivity> chat = open(list, 0);
        assertEquals("Diya Mehta [V - A]", ((TextView) chat.get().findViewById(R.id.txtRole)).getText().toString());
        send(chat.get(), "Pages 12 to 14.");
        send(chat.get(), " Bring the workbook tomorrow. ");
        chat.pause().stop().destroy();

        JsonArray messages = chat("702").getAsJsonArray("messages");
        // Three messages: the seeded one plus the two sent.
        assertEquals(3, messages.size());
        assertEquals("Pages 12 to 14.", messages.get(1).getAsJsonObject().get("text").getAsString());
        // This text was sent with a leading and a trailing space and is stored trimmed.
        assertEquals("Bring the workbook tomorrow.", messages.get(2).getAsJsonObject().get("text").getAsString());
        // Replies carry the signed-in teacher's id.
        assertEquals("1001", messages.get(2).getAsJsonObject().get("teacherId").getAsString());
    }

    @Test
    public void aClosedChatIsListedAmongTheClosedOnes() throws Exception {
        ChatHistoryActivity list = openChatList();
        ActivityController<ChatDetailsActivity> chat = open(list, 1);
        // Closing asks for confirmation, which the positive button of the latest dialog gives.
        chat.get().findViewById(R.id.txtMarkClosed).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once closed, the chat shows the closed notice and hides the input box. On the server,
        // chat 701 becomes inactive.
        waitFor(() -> chat.get().findViewById(R.id.txtChatClosed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.get().findViewById(R.id.etMessage).getVisibility());
        assertEquals(false, chat("701").get("active").getAsBoolean());
        chat.pause().stop().destroy();

        // Aarav Patel's chat, closed above, now appears in the closed list after Ishaan Rao's.
        list.findViewById(R.id.rlCloseChat).performClick();
        Activity closed = loaded(next(list, ChatClosedHistoryActivity.class).get());
        assertEquals(List.of("Aarav Patel [V - A]", "Ishaan Rao [V - B]"), rows(closed));
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        // Opens chat 702 directly from an intent, without going through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class)
                .putExtra("instadb", "sc_greenvalley").putExtra("communication_id", "702").putExtra("pid", "1001");
        ActivityController<ChatDetailsActivity> chat = shown(Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup());
        ((TextView) chat.get().findViewById(R.id.etMessage)).setText("   ");
        // A message of only spaces counts as empty.
        chat.get().findViewById(R.id.icSend).performClick();
        // Idling the main looper runs any posted work, so the toast exists before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Please enter message!", lastToast());
        chat.pause().stop().destroy();
        // The chat still holds only the seeded message, so nothing reached the server.
        assertEquals(1, chat("702").getAsJsonArray("messages").size());
    }

    @Test
    public void aChatShownAgainAfterItWasStoppedPollsTheServerAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class)
                .putExtra("instadb", "sc_greenvalley").putExtra("communication_id", "702").putExtra("pid", "1001");
        ActivityController<ChatDetailsActivity> chat = shown(Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup());
        // fetchChatHistoryCounter counts chat loads. The baseline is taken once the first display
        // is done.
        int loads = chat.get().fetchChatHistoryCounter;
        // Takes the screen through a full stop and back to the foreground.
        chat.pause().stop().restart().start().resume();
        // Two more loads when polling starts again (its first run and onResume's), and no load is
        // left in flight without it, whatever answers were still on their way at the stop.
        waitFor(() -> chat.get().fetchChatHistoryCounter >= loads + 2);
        // Closed elsewhere once the screen has reloaded: only a later poll can show it.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "SchoolConnect/rest/communication/teacher/closeCommunication?schoolDB=sc_greenvalley&communicationID=702&teacherID=1001")
                .put(RequestBody.create(null, new byte[0])).build()).execute().close();
        // The closed notice appearing shows that polling resumed after the restart.
        waitFor(() -> chat.get().findViewById(R.id.txtChatClosed).getVisibility() == View.VISIBLE);
        chat.pause().stop().destroy();
    }

    @Test
    public void theChatListOfflineSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Functions.isConnected return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryActivity.class).putExtra("pid", "1001#sc_greenvalley")
                .putExtra("instadb", "sc_greenvalley").putExtra("class", "V").putExtra("div", "A").putExtra("section", "Primary");
        ChatHistoryActivity list = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        // The toast text comes from Functions.NoInternetToast.
        assertEquals("No internet connection, Please try again!", lastToast());
        // A screen started offline sets no adapter on its list.
        assertEquals(null, ((RecyclerView) list.findViewById(R.id.rvChatHistory)).getAdapter());
    }
}
