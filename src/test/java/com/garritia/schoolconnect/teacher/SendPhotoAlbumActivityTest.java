/*
 * Tests the photo-album sender for the two kinds of teacher. For "anita" the class-division dialog
 * opens by itself and selectAllClasses answers it. For "meera" the audience comes from class and
 * division spinners filled by server calls. Each successful send is checked through album(), which
 * reads the newest server message. Refusals are checked by their toast and by an unchanged message
 * count. Taking the network away while a list is being fetched covers the case where a spinner
 * never gets data.
 */
package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendPhotoAlbumActivityTest extends SenderTest {

    /**
     * Unlike SenderTest's three-argument open, this one signs in as the given teacher, passes no
     * extra and waits for no category list.
     */
    private SendPhotoAlbumActivity open(String user, String password) throws Exception {
        signIn(user, password);
        SendPhotoAlbumActivity activity = Robolectric.buildActivity(SendPhotoAlbumActivity.class).setup().get();
        type(activity, R.id.etTitle, "Annual day");
        type(activity, R.id.etDesc, "Photos of the stage show");
        return activity;
    }

    /**
     * Every passing test attaches stage1.png and stage2.png, so the newest message must be a
     * MOMENT with two photos and the typed title.
     */
    private JsonObject album() {
        JsonObject album = lastMessage();
        assertEquals("MOMENT", album.get("kind").getAsString());
        assertEquals("Annual day", album.getAsJsonObject("wire").get("albumTitle").getAsString());
        assertEquals(2, album.getAsJsonObject("wire").getAsJsonArray("photos").size());
        return album;
    }

    @Test
    public void classTeacherSendsTheAlbumToTheClassesChosenInTheDialog() throws Exception {
        SendPhotoAlbumActivity activity = open("anita", "anita123");
        selectAllClasses();
        attachPhotos(activity, file("stage1.png"), file("stage2.png"));
        activity.findViewById(R.id.txtUpload).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("Photo album send successfully", lastToast());
        assertEquals("[\"5001\",\"5002\",\"5003\",\"5011\",\"5012\",\"5013\"]", parents(album()));
    }

    @Test
    public void subjectTeacherSendsTheAlbumToTheClassAndDivisionOfTheSpinners() throws Exception {
        SendPhotoAlbumActivity activity = open("meera", "meera123");
        // The spinners get adapters only when the class list comes back from the server.
        waitFor(() -> activity.spClass.getAdapter() != null);
        pick(activity.spClass, "V");
        waitFor(() -> activity.spDivision.getAdapter() != null);
        // Only division B is chosen, so only its three parents, 5011 to 5013, are expected.
        pick(activity.spDivision, "B");
        attachPhotos(activity, file("stage1.png"), file("stage2.png"));
        // This path is driven without answering a confirm dialog; the activity still finishes
        // after the upload.
        activity.findViewById(R.id.txtUpload).performClick();
        waitFor(activity::isFinishing);
        assertEquals("[\"5011\",\"5012\",\"5013\"]", parents(album()));
    }

    @Test
    public void albumWithoutPhotosIsRefused() throws Exception {
        SendPhotoAlbumActivity activity = open("anita", "anita123");
        // A count taken after sign-in and before the attempt lets the final check show that
        // nothing was sent.
        int held = messages().size();
        selectAllClasses();
        activity.findViewById(R.id.txtUpload).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please attach atleast one Photo", lastToast());
        assertEquals(held, messages().size());
    }

    @Test
    public void classTeacherChoiceIsListedOnceAndKeptWhenTheDialogIsReopened() throws Exception {
        SendPhotoAlbumActivity activity = open("anita", "anita123");
        selectAllClasses();
        List<String> shown = new ArrayList<>();
        // The dialog's choice is echoed as rows in liClassDiv, one row per class-division.
        for (int i = 1; i < activity.liClassDiv.getChildCount(); i++) { // row 0 is the heading
            shown.add(((TextView) activity.liClassDiv.getChildAt(i).findViewById(R.id.txtClass)).getText() + "-"
                    + ((TextView) activity.liClassDiv.getChildAt(i).findViewById(R.id.txtDiv)).getText());
        }
        // With select-all ticked, each division appears once, not once per pass through the
        // teacher's class list.
        assertEquals("[V-A, V-B]", shown.toString());

        // Reopening the dialog and closing it without saving must leave the earlier choice, so all
        // six parents are still expected below.
        activity.btnShowClasses.performClick(); // looked at again, and closed
        ShadowDialog.getLatestDialog().findViewById(R.id.txtClose).performClick();
        shadowOf(getMainLooper()).idle();
        attachPhotos(activity, file("stage1.png"), file("stage2.png"));
        activity.findViewById(R.id.txtUpload).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("[\"5001\",\"5002\",\"5003\",\"5011\",\"5012\",\"5013\"]", parents(album()));
    }

    @Test
    public void subjectTeacherIsAskedForTheClassOrDivisionWhoseListDidNotLoad() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that it can be restored after each offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        signIn("meera", "meera123");
        // Going offline before setup means the activity's class-list request is never made, so
        // spClass is left without data.
        shadowOf(cm).setActiveNetworkInfo(null);
        SendPhotoAlbumActivity offline = Robolectric.buildActivity(SendPhotoAlbumActivity.class).setup().get(); // no class list
        // Back online, so that the refusal comes from the missing class and not from connectivity.
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.txtUpload).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please Select Class", lastToast());

        SendPhotoAlbumActivity activity = Robolectric.buildActivity(SendPhotoAlbumActivity.class).setup().get();
        waitFor(() -> activity.spClass.getAdapter() != null);
        // Offline only while V is picked, so the division list that the pick would fetch never
        // arrives.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(activity.spClass, "V"); // offline: no division list
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.txtUpload).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please Select Division", lastToast());
    }
}
