/*
 * Robolectric tests that sign in and open InputExamAttendanceActivity with the extras the tests
 * attribute to Home's Performance dialog. They pick an exam from the first dialog, then type
 * present and working days for each student, moving on with the right arrow. The helper open waits
 * first for a new dialog and then for a student name, so later steps run only once data has
 * loaded. Tests read the server's snapshot after submitting and reopen the screen to confirm the
 * values come back. Other tests make server calls fail through server.failing and check that the
 * empty screen still responds.
 */
package com.garritia.schoolconnect.teacher;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exam attendance: pick an exam, walk the students entering present and working days, submit. */
@RunWith(RobolectricTestRunner.class)
public class InputExamAttendanceActivityTest extends ServerTest {

    /**
     * Returns the field's text as a String, so assertions can compare it with plain literals.
     */
    private static String text(InputExamAttendanceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Present days go in edMinMarks and working days in edMaxMarks; a null working value leaves
     * that field as it is, such as working days carried over from the first student.
     */
    private static void enter(InputExamAttendanceActivity a, String present, String working) {
        ((TextView) a.findViewById(R.id.edMinMarks)).setText(present);
        if (working != null) ((TextView) a.findViewById(R.id.edMaxMarks)).setText(working);
    }

    /** Opens the screen as Home's Performance dialog does and picks "Unit Test 1" of V-A. */
    private static InputExamAttendanceActivity open() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InputExamAttendanceActivity.class).putExtra("pId", "1001").putExtra("type", "M");
        // The dialog shown before launch is kept so the wait below can tell when a new one, the
        // exam picker, appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        InputExamAttendanceActivity a = Robolectric.buildActivity(InputExamAttendanceActivity.class, start).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The student name fills only after the attendance info for the chosen exam loads, so
        // waiting on it keeps the caller's steps from racing that call.
        waitFor(() -> !text(a, R.id.txtStudentName).isEmpty());
        return a;
    }

    @Test
    public void attendanceOfEveryStudentIsSubmittedAndReread() throws Exception {
        signIn("anita", "anita123");
        InputExamAttendanceActivity a = open();
        assertEquals("ATTENDANCE FOR -> Unit Test 1", text(a, R.id.txtClass));
        assertEquals("1. Aarav Patel", text(a, R.id.txtStudentName));
        enter(a, "20", "22");
        a.findViewById(R.id.imgRight).performClick();
        // The first student's working days fill the blank ones of the others.
        assertEquals("22", text(a, R.id.edMaxMarks));
        // Null keeps the carried-over "22" working days for the second student.
        enter(a, "21", null);
        a.findViewById(R.id.imgRight).performClick();
        // Typing "1" and then clearing it leaves the third student's present days blank, which the
        // submit below must refuse.
        enter(a, "1", null);
        enter(a, "", null); // the digit deleted again
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Attendance can not be blank, Please fill all data", lastToast());
        enter(a, "19", null);
        // With 19 filled in for the third student, the submit goes through and the activity
        // finishes.
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        // Stored attendance is keyed by exam id 301 and then by student id: 5002 is the second
        // student with 21 present, and 5003 has 22 working days only through the carry-over.
        JsonObject saved = server.snapshot().getAsJsonObject("examAttendance").getAsJsonObject("301");
        assertEquals("21", saved.getAsJsonObject("5002").get("present").getAsString());
        assertEquals("22", saved.getAsJsonObject("5003").get("working").getAsString());

        // Reopening the same exam reads the saved values back, so the first student shows 20 of
        // 22.
        InputExamAttendanceActivity again = open();
        assertEquals("20", text(again, R.id.edMinMarks));
        assertEquals("22", text(again, R.id.edMaxMarks));
    }

    @Test
    public void failedLoadsShowAnErrorAndTheEmptyScreenStaysUsable() throws Exception {
        signIn("anita", "anita123");
        String error = RuntimeEnvironment.getApplication().getString(R.string.err_something_went_wrong);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InputExamAttendanceActivity.class).putExtra("pId", "1001").putExtra("type", "M");
        // With the headings call failing, no exam dialog can open and the error toast is the only
        // result.
        server.failing.add("GET /SchoolConnect/rest/examattendance/getAttendanceheadings");
        // The toast count is taken before launch so the wait spots a new toast even if an earlier
        // one had the same text.
        int shown = ShadowToast.shownToastCount();
        Robolectric.buildActivity(InputExamAttendanceActivity.class, start).setup();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(error, lastToast());

        server.failing.clear();
        // On the second launch the headings load but the attendance info call fails once an exam
        // is chosen.
        server.failing.add("GET /SchoolConnect/rest/examattendance/getAttendanceInfo");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        InputExamAttendanceActivity a = Robolectric.buildActivity(InputExamAttendanceActivity.class, start).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        int chosen = ShadowToast.shownToastCount();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> ShadowToast.shownToastCount() > chosen);
        assertEquals(error, lastToast());
        enter(a, "20", "22");
        // With no students loaded, moving right gives the last-student toast and does not fail.
        a.findViewById(R.id.imgRight).performClick();
        assertEquals("You are at the last student", lastToast());
        a.findViewById(R.id.btnReset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // YES
        // The reset's follow-up runs on the main looper, so it is idled before the toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("All student attendance reset", lastToast());
    }

    @Test
    public void presentDaysAboveWorkingDaysAreRefused() throws Exception {
        signIn("anita", "anita123");
        InputExamAttendanceActivity a = open();
        // 25 present against 22 working fails the check, and the screen stays on the first
        // student.
        enter(a, "25", "22");
        a.findViewById(R.id.imgRight).performClick();
        assertEquals("Present days must be less than or equal to working days", lastToast());
        assertEquals("1. Aarav Patel", text(a, R.id.txtStudentName));
    }
}
