/*
 * Robolectric tests for SendCircularActivity on SenderTest's helpers. One test sends a circular
 * with an attachment to the class students and checks its kind, its form-encoded subject and
 * description, the file name and the six parent ids on the server. The other checks that a missing
 * subject is refused before any confirm dialog or message.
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

@RunWith(RobolectricTestRunner.class)
public class SendCircularActivityTest extends SenderTest {

    @Test
    public void circularWithItsAttachmentReachesTheClassStudents() throws Exception {
        SendCircularActivity activity = open(SendCircularActivity.class, null, null);
        classStudents(activity);
        type(activity, R.id.etSubject, "Fee notice");
        type(activity, R.id.etDesc, "Fees are due");
        // The attachment goes through the upload button, and the server keeps its file name in the
        // wire's attachments list.
        attach(activity, R.id.btnUploadImage, file("notice.pdf"));
        activity.findViewById(R.id.txtNext).performClick();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals("Circular sent successfully", lastToast());
        JsonObject circular = lastMessage();
        JsonObject wire = circular.getAsJsonObject("wire");
        assertEquals("CIRCULAR", circular.get("kind").getAsString());
        // Subject and description arrive form-encoded, with each space written as a plus sign.
        assertEquals("Fee+notice", wire.get("subject").getAsString());
        assertEquals("Fees+are+due", wire.get("description").getAsString());
        assertEquals("notice.pdf", wire.getAsJsonArray("attachments").get(0).getAsJsonObject().get("fileName").getAsString());
        assertEquals("[\"5001\",\"5002\",\"5003\",\"5011\",\"5012\",\"5013\"]", parents(circular));
    }

    @Test
    public void circularWithoutSubjectIsRefused() throws Exception {
        SendCircularActivity activity = open(SendCircularActivity.class, null, null);
        // Taking the message count first lets the last check prove that nothing was sent.
        int held = messages().size();
        customClasses(activity);
        type(activity, R.id.etDesc, "Fees are due");
        activity.findViewById(R.id.txtNext).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please enter subject!", lastToast());
        // No confirm dialog appears, so the missing subject stops the send before confirmation.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(held, messages().size());
    }
}
