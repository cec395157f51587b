/*
 * Robolectric tests for entering marks: openRow signs in, sets the edit-locking preference, opens
 * AddMarksActivity and clicks the add button of one subject's row. It returns the intent that
 * click would start. The tests check that intent's target and extras, then build
 * InputMarksActivity or InputMarksEditActivity from it with marks, which waits for three student
 * rows. Typed marks are submitted and read back from the server snapshot with saved, keyed by
 * exam-subject id and student id. Further tests cover a mark above the maximum and a locked
 * screen.
 */
package com.garritia.schoolconnect.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** AddMarksActivity's rows open InputMarksActivity / InputMarksEditActivity, which save marks per student. */
@RunWith(RobolectricTestRunner.class)
public class InputMarksActivityTest extends ServerTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the marks list as Home's Performance dialog does and clicks the button of the subject's row. */
    private Intent openRow(String type, String subject, boolean locked) throws Exception {
        signIn("anita", "anita123");
        // This preference decides whether a confirmation dialog appears after the row's button is
        // clicked.
        PrefUtils.setEditMarksLocking(RuntimeEnvironment.getApplication(), locked);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddMarksActivity.class).putExtra("pId", "1001").putExtra("type", type);
        AddMarksActivity list = Robolectric.buildActivity(AddMarksActivity.class, start).setup().get();
        ViewGroup rows = list.findViewById(R.id.liContainer);
        // Rows load asynchronously, so the loop below waits until at least one is present.
        waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (rows.getChildAt(i).findViewById(R.id.btnAdd) != null && text(rows.getChildAt(i), R.id.txtSubject).equals(subject)) rows.getChildAt(i).findViewById(R.id.btnAdd).performClick();
        // With locking on, a dialog appears first; its positive button continues, and idling the
        // main looper lets the start happen.
        if (locked) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // The intent is returned rather than run, so tests can check its extras and build the
        // target screen themselves.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Starts the marks screen and waits for its student rows. */
    private static InputMarksActivity marks(Class<? extends InputMarksActivity> screen, Intent intent) throws Exception {
        InputMarksActivity a = Robolectric.buildActivity(screen, intent).setup().get();
        // The wait is for the row at index 2, the third row, since these tests expect three
        // student rows.
        waitFor(() -> row(a, 2) != null);
        return a;
    }

    private static View row(InputMarksActivity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.liData)).getChildAt(i);
    }

    private static void type(InputMarksActivity a, String... marks) {
        // Marks fill the rows in order from the first, so fewer values leave the later rows as
        // loaded.
        for (int i = 0; i < marks.length; i++) ((TextView) row(a, i).findViewById(R.id.etScore)).setText(marks[i]);
    }

    private JsonObject saved(String examSubId, String parentId) {
        JsonObject sub = server.snapshot().getAsJsonObject("marks").getAsJsonObject(examSubId);
        // Null when nothing is stored for the exam-subject; otherwise the parent id's entry, which
        // may itself be null.
        return sub == null ? null : sub.getAsJsonObject(parentId);
    }

    @Test
    public void addedMarksAreSavedAndShownInTheDetails() throws Exception {
        Intent intent = openRow("add", "Mathematics", false);
        assertEquals(InputMarksActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is started in text mode with voice entry off ("0").
        assertEquals("TEXT", intent.getStringExtra("type"));
        assertEquals("0", intent.getStringExtra("isVoiceON"));
        InputMarksActivity screen = marks(InputMarksActivity.class, intent);
        assertEquals("1", text(row(screen, 0), R.id.txtRoll));
        assertEquals("Aarav Patel", text(row(screen, 0), R.id.txtName));
        type(screen, "20", "15", "22");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(screen::isFinishing);
        // 402 is the exam-subject id the Mathematics row saves under, and 5002 the second student,
        // who was given 15.
        assertEquals("15", saved("402", "5002").get("marks").getAsString());

        // A reread shows the saved marks, and "view details" lists them per student.
        screen = marks(InputMarksActivity.class, intent);
        assertEquals("22", text(row(screen, 2), R.id.etScore));
        screen.findViewById(R.id.btnShow).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        ViewGroup sheet = Robolectric.buildActivity(StudentViewMarksActivity.class, details).setup().get().findViewById(R.id.liData);
        assertEquals("Diya Mehta", text(sheet.getChildAt(1), R.id.txtName));
        // "15/25" is the student's mark over the subject's maximum of 25, the limit named in the
        // refusal test below.
        assertEquals("15/25", text(sheet.getChildAt(1), R.id.txtContent));
    }

    @Test
    public void editedMarksReplaceTheSavedOnes() throws Exception {
        Intent intent = openRow("edit", "English", false);
        assertEquals(InputMarksEditActivity.class.getName(), intent.getComponent().getClassName());
        InputMarksActivity screen = marks(InputMarksEditActivity.class, intent);
        // English already has stored marks, so the edit screen opens showing 21 for the first
        // student.
        assertEquals("21", text(row(screen, 0), R.id.etScore));
        type(screen, "24");
        screen.findViewById(R.id.btnSubmit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("24", saved("401", "5001").get("marks").getAsString());
        // The third student's 23 is kept, since only the first row was retyped.
        assertEquals("23", saved("401", "5003").get("marks").getAsString());
    }

    @Test
    public void aMarkAboveTheMaximumIsRefused() throws Exception {
        InputMarksActivity screen = marks(InputMarksActivity.class, openRow("add", "Mathematics", false));
        // 26 exceeds the maximum of 25, so submit refuses and nothing is stored for 5001 under
        // 402.
        type(screen, "20", "26");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Marks can not be more than Maximum Marks (25)", lastToast());
        assertFalse(screen.isFinishing());
        assertNull(saved("402", "5001"));
    }

    @Test
    public void lockedMarksCanOnlyBeViewed() throws Exception {
        InputMarksActivity screen = marks(InputMarksEditActivity.class, openRow("edit", "English", true));
        // With locking on, the score fields are disabled; setText still changes them from code,
        // but submit refuses.
        assertFalse(row(screen, 0).findViewById(R.id.etScore).isEnabled());
        type(screen, "24");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Marks Editing is locked now", lastToast());
        assertEquals("21", saved("401", "5001").get("marks").getAsString());
    }
}
