package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
        assertEquals("Sports+day+on+Friday", alert.getAsJsonObject("wire").get("alertMessage").getAsString());
        assertEquals("[\"5001\",\"5002\",\"5003\",\"5011\",\"5012\",\"5013\"]", parents(alert));
    }

    @Test
    public void alertWithoutDescriptionIsRefused() throws Exception {
        SendACHActivity activity = open(SendACHActivity.class, null, null);
        int held = messages().size();
        customClasses(activity);
        activity.findViewById(R.id.txtNext).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please enter description!", lastToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        assertEquals(held, messages().size());
    }
}
