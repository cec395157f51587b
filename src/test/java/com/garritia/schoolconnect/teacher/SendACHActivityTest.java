/*
 * Robolectric tests for SendACHActivity, the alert sender, built on SenderTest's helpers. The
 * helpers open the screen, pick an audience, type into fields, confirm, and read back toasts and
 * the messages the server received. A send is valid when a description is typed, Next is pressed
 * and the confirm dialog is accepted. The server's last message is then checked for its kind, its
 * wire form and its parent ids. The audience picker and the offline cases are also covered for
 * SendCircularActivity, which shares the audience check.
 */
package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SendACHActivityTest extends SenderTest {

    @Test
    public void alertToBothDivisionsOfAClassReachesItsSixStudents() throws Exception {
        SendACHActivity activity = open(SendACHActivity.class, null, null);
        classStudents(activity);
        type(activity, R.id.etDesc, "Sports day on Friday");
        activity.findViewById(R.id.txtNext).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("Alert sent successfully", lastToast());
        JsonObject alert = lastMessage();
        assertEquals("ALERT", alert.get("kind").getAsString());
        // The wire copy holds the text form-encoded, so each space becomes a plus sign.
        assertEquals("Sports+day+on+Friday", alert.getAsJsonObject("wire").get("alertMessage").getAsString());
        assertEquals("[\"5001\",\"5002\",\"5003\",\"5011\",\"5012\",\"5013\"]", parents(alert));
    }

    @Test
    public void alertWithoutDescriptionIsRefused() throws Exception {
        SendACHActivity activity = open(SendACHActivity.class, null, null);
        // The message count is taken first, so the final check proves the refused send added
        // nothing.
        int held = messages().size();
        customClasses(activity);
        activity.findViewById(R.id.txtNext).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please enter description!", lastToast());
        // No confirm dialog appears, so validation stops the send before it is asked for.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        assertEquals(held, messages().size());
    }

    /** Ticks "select all" in the dialog once it opens, unticks these rows again, and saves. */
    private static void selectAllBut(int... rows) throws InterruptedException {
        // The dialog opens only after its list has loaded. The test waits until it is showing and
        // contains the select-all box.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.chkBoxSelectAll) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chkBoxSelectAll)).setChecked(true);
        LinearLayout content = dialog.findViewById(R.id.liContetnt);
        for (int row : rows) {
            // Clicking a row's checkbox toggles it, so each listed index is removed from the
            // ticked set.
            content.getChildAt(row).findViewById(R.id.chkBox).performClick();
        }
        dialog.findViewById(R.id.txtSave).performClick();
        // Idling the main looper lets the save handler finish before the send starts.
        shadowOf(getMainLooper()).idle();
    }

    private static void send(SendACHActivity activity) throws InterruptedException {
        type(activity, R.id.etDesc, "Sports day on Friday");
        activity.findViewById(R.id.txtNext).performClick();
        confirm();
        waitFor(activity::isFinishing);
    }

    @Test
    public void studentsUntickedAfterSelectAllGetNoAlert() throws Exception {
        SendACHActivity activity = open(SendACHActivity.class, null, null);
        classStudents(activity);
        activity.findViewById(R.id.btnShow).performClick();
        selectAllBut(0, 3); // Aarav (V-A) and Ishaan (V-B)
        send(activity);
        // Six recipients minus Aarav's 5001 and Ishaan's 5011 leaves these four.
        assertEquals("[\"5002\",\"5003\",\"5012\",\"5013\"]", parents(lastMessage()));
    }

    @Test
    public void classDivisionUntickedAfterSelectAllGetsNoAlert() throws Exception {
        SendACHActivity activity = open(SendACHActivity.class, null, null);
        pick(activity.spCategory, "Custom Classes");
        // Row 1 of the Custom Classes dialog is V-B, so only V-A's parents 5001 to 5003 remain.
        selectAllBut(1); // V-B
        send(activity);
        assertEquals("[\"5001\",\"5002\",\"5003\"]", parents(lastMessage()));
    }

    /** Next after a category, then a class, was picked offline, so that its list never loaded. */
    private static void nextAsksForTheClassOrDivisionWhoseListDidNotLoad(SendACHActivity activity) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored after each simulated offline pick.
        NetworkInfo online = cm.getActiveNetworkInfo();
        type(activity, R.id.etDesc, "Sports day on Friday");

        // With no active network the category pick cannot fetch classes, so the class list stays
        // unloaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(activity.spCategory, "Class Students"); // offline: no class list
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is back when Next is pressed, so the refusal comes from the missing class,
        // not from being offline.
        activity.findViewById(R.id.txtNext).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please select class!", lastToast());

        pick(activity.spCategory, "Custom Students");
        // This category loads the class list while online, and the test waits for it before taking
        // the network away again.
        waitFor(() -> activity.spClass.getAdapter() != null);
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(activity.spClass, "V"); // offline: no division list
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.txtNext).performClick();
        shadowOf(getMainLooper()).idle();
        // After class V is picked offline, its division list never loads, and Next asks for a
        // division instead.
        assertEquals("Please select division!", lastToast());
    }

    @Test
    public void nextAsksForTheClassOrDivisionWhoseListDidNotLoad() throws Exception {
        // Runs the offline audience checks against the alert screen.
        nextAsksForTheClassOrDivisionWhoseListDidNotLoad(open(SendACHActivity.class, null, null));
    }

    /** The circular, class work and lecture senders share this audience and check it in SendBaseActivity. */
    @Test
    public void circularNextAsksForTheClassOrDivisionWhoseListDidNotLoad() throws Exception {
        // The same checks run against the circular screen, because it shares the audience rules.
        nextAsksForTheClassOrDivisionWhoseListDidNotLoad(open(SendCircularActivity.class, null, null));
    }
}
