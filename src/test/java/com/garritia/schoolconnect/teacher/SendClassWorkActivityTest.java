/*
 * Robolectric tests for SendClassWorkActivity on SenderTest's helpers. The screen is opened with
 * its homeWorkSend extra set to "Y". A homework send with two files and submissions allowed is
 * checked on the server for its kind, type, submission flag, today's date, attachments and
 * recipients. An exam paper without maximum marks is refused.
 */
package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SendClassWorkActivityTest extends SenderTest {

    @Test
    public void homeworkWithTwoFilesAndSubmissionsReachesTheChosenClasses() throws Exception {
        // The homeWorkSend extra is "Y" in both tests, so the screen offers its class work types.
        SendClassWorkActivity activity = open(SendClassWorkActivity.class, "homeWorkSend", "Y");
        customClasses(activity);
        pick(activity.spClassWorkType, "HOMEWORK");
        // Ticking submissions allowed is sent as hwSubmitAllowed "Y".
        activity.findViewById(R.id.chkSubmissionAllowed).performClick();
        type(activity, R.id.etSubject, "Maths");
        type(activity, R.id.etDesc, "Exercise 4");
        attach(activity, R.id.btnUploadImage, file("sheet1.pdf"));
        attach(activity, R.id.btnUploadImage, file("sheet2.png"));
        activity.findViewById(R.id.txtNext).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("Class work sent successfully", lastToast());
        JsonObject work = lastMessage();
        JsonObject wire = work.getAsJsonObject("wire");
        assertEquals("CLASSWORK", work.get("kind").getAsString());
        assertEquals("HOMEWORK", wire.get("classWorkType").getAsString());
        assertEquals("Y", wire.get("hwSubmitAllowed").getAsString());
        // The class work date is today in yyyy-MM-dd, formatted in the default locale, as the
        // screen sends it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), wire.get("classWorkDate").getAsString());
        assertEquals(2, wire.getAsJsonArray("attachments").size());
        // Two sentto entries go out, while the parents list covers all six ids from 5001 to 5013.
        assertEquals(2, wire.getAsJsonArray("sentto").size());
        assertEquals("[\"5001\",\"5002\",\"5003\",\"5011\",\"5012\",\"5013\"]", parents(work));
    }

    @Test
    public void examPaperWithoutMaximumMarksIsRefused() throws Exception {
        SendClassWorkActivity activity = open(SendClassWorkActivity.class, "homeWorkSend", "Y");
        int held = messages().size();
        customClasses(activity);
        // An exam paper needs maximum marks, so leaving them empty triggers the refusal checked
        // below.
        pick(activity.spClassWorkType, "EXAM PAPER");
        type(activity, R.id.etSubject, "Science test");
        type(activity, R.id.etDesc, "Chapter 2");
        activity.findViewById(R.id.txtNext).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please enter maximum marks!", lastToast());
        // The refusal comes before the confirm dialog, and the message count stays as it was.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(held, messages().size());
    }
}
