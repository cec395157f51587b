/*
 * Robolectric tests for InputExamRemarksActivity: after signing in they open it with only a pId
 * extra and pick an exam by its place in the first dialog. For the exam at place 0, one remark per
 * student is typed into edGrade, moving on with the right arrow, then submitted. The tests check
 * the server snapshot and reread the screen. The exam at place 1 finishes the screen instead and
 * starts WebViewActivity with a remarks page URL. One test fails the remarks-info call and checks
 * that the empty screen still responds to typing, moving on, reset and submit.
 */
package com.garritia.schoolconnect.teacher;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exam remarks: pick an exam and enter a remark per student, or hand over to the server's remarks page. */
@RunWith(RobolectricTestRunner.class)
public class InputExamRemarksActivityTest extends ServerTest {

    private static String text(InputExamRemarksActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen as Home's Performance dialog does and picks the exam at the given place. */
    private static InputExamRemarksActivity pick(int exam) throws Exception {
        // Only pId is passed; no type extra is set here, unlike the attendance screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InputExamRemarksActivity.class).putExtra("pId", "1001");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        InputExamRemarksActivity a = Robolectric.buildActivity(InputExamRemarksActivity.class, start).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // Place 0 is handled on this screen, while place 1, exam 302 in the last test, opens a web
        // page instead.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(exam);
        // No wait for student names here, because the web-page exam finishes the activity and
        // never fills them.
        return a;
    }

    @Test
    public void remarksAreSubmittedAndReread() throws Exception {
        signIn("anita", "anita123");
        InputExamRemarksActivity a = pick(0);
        waitFor(() -> !text(a, R.id.txtStudentName).isEmpty());
        // The first student's stored remark is loaded into edGrade when the screen opens.
        assertEquals("Reads fluently, keep it up.", text(a, R.id.edGrade));
        ((TextView) a.findViewById(R.id.edGrade)).setText("Excellent work");
        // The remark typed for the first student is kept while moving on, and the submit below
        // stores it under 5001.
        a.findViewById(R.id.imgRight).performClick();
        assertEquals("2. Diya Mehta", text(a, R.id.txtStudentName));
        ((TextView) a.findViewById(R.id.edGrade)).setText("Needs practice");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JsonObject saved = server.snapshot().getAsJsonObject("remarks").getAsJsonObject("301");
        assertEquals("Excellent work", saved.get("5001").getAsString());
        assertEquals("Needs practice", saved.get("5002").getAsString());
        // The third student was never visited, yet gets an empty string under 5003 rather than
        // being left out of the saved remarks.
        assertEquals("", saved.get("5003").getAsString());

        InputExamRemarksActivity again = pick(0);
        waitFor(() -> !text(again, R.id.txtStudentName).isEmpty());
        assertEquals("Excellent work", text(again, R.id.edGrade));
        ((TextView) again.findViewById(R.id.edGrade)).setText("E"); // deleted a letter at a time
        ((TextView) again.findViewById(R.id.edGrade)).setText("");
        // Submitting the cleared field stores an empty remark that replaces "Excellent work".
        again.findViewById(R.id.btnSubmit).performClick();
        waitFor(again::isFinishing);
        assertEquals("", server.snapshot().getAsJsonObject("remarks").getAsJsonObject("301").get("5001").getAsString());
    }

    @Test
    public void aFailedRemarksLoadShowsAnErrorAndTypingInTheEmptyScreenIsHarmless() throws Exception {
        signIn("anita", "anita123");
        // Failing the remarks-info call leaves the screen with no students once the exam is
        // picked.
        server.failing.add("GET /SchoolConnect/rest/examremarks/getRemarksInfo");
        int shown = ShadowToast.shownToastCount();
        InputExamRemarksActivity a = pick(0);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_something_went_wrong), lastToast());
        ((TextView) a.findViewById(R.id.edGrade)).setText("Good");
        a.findViewById(R.id.imgRight).performClick();
        // With no students loaded, moving right reports the last-student toast instead of failing.
        assertEquals("You are at the last student", lastToast());
        a.findViewById(R.id.btnReset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // YES
        // The reset's follow-up is posted to the main looper and runs only when it is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals("All student remarks reset", lastToast());
        a.findViewById(R.id.btnSubmit).performClick();
        // Submitting with no students gives a toast and does not finish the screen.
        assertEquals("No student found", lastToast());
    }

    @Test
    public void anExamWithRemarksOnTheWebOpensItsPage() throws Exception {
        signIn("anita", "anita123");
        InputExamRemarksActivity a = pick(1);
        // Picking place 1 finishes this activity and starts WebViewActivity in its place.
        waitFor(a::isFinishing);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL joins the server's base URL, exam id 302 and the signed-in login id.
        String url = server.url() + "remarks?examID=302&loginid=anita";
        assertEquals(url, page.getStringExtra("url"));
        // The started intent is used to build WebViewActivity, which must load exactly the passed
        // url.
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
