/*
 * Drives the forgot-password screen under Robolectric. Each test fills the school code and mobile
 * fields, taps the submit view, and then checks a toast or the message of the latest alert dialog.
 * A known pair gets a masked-number message, and confirming it finishes the activity. An unknown
 * school code shows an error and leaves the screen open.
 */
package com.garritia.schoolconnect.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends ServerTest {

    private ForgotPasswordActivity request(String schoolCode, String mobile) {
        // setup() takes the activity through its start so its views exist before the fields are
        // filled.
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.etSchoolCode)).setText(schoolCode);
        ((TextView) activity.findViewById(R.id.etMobile)).setText(mobile);
        // The click comes last, after both texts are set, so the screen reads the values typed
        // here.
        activity.findViewById(R.id.txtLogin).performClick();
        return activity;
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null until some alert dialog has been shown, which lets tests poll for an answer
        // that arrives asynchronously.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        // A blank mobile number alone is enough to be refused, and no dialog may appear, so the
        // refusal happens before any answer dialog.
        request("GVS01", "");
        assertEquals("Please Enter Registered mobile number with School", lastToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void knownSchoolCodeAndMobileGetTheAnswerAndClose() throws Exception {
        ForgotPasswordActivity activity = request("GVS01", "9811100001");
        waitFor(() -> dialogMessage() != null);
        assertEquals("Your user id and password have been sent to 98******01.", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void unknownSchoolCodeIsRefusedAndTheScreenStays() throws Exception {
        ForgotPasswordActivity activity = request("XX99", "9811100001");
        waitFor(() -> dialogMessage() != null);
        assertEquals("Invalid school code.", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button posts, so the isFinishing check
        // afterwards reflects what the click caused.
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
