package com.garritia.schoolconnect.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The feed's "View ... Exam Submission" link: who handed in, their files, and a mark per student. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionListActivityTest extends ServerTest {

    /**
     * Reads a fresh snapshot on each call, so later calls see marks saved meanwhile.
     * String.valueOf gives the field as JSON text with its quotes, hence the quoted compare; a
     * message without the field gives "null" and is skipped.
     */
    private JsonObject examPaper() {
        for (JsonElement m : server.snapshot().getAsJsonArray("messages"))
            if (String.valueOf(m.getAsJsonObject().getAsJsonObject("wire").get("classWorkType")).equals("\"Exam Paper\"")) return m.getAsJsonObject();
        // Fails the test when the server holds no exam paper.
        throw new AssertionError("no exam paper");
    }

    /** Opens the list as MyCustomAdapter's link does for the exam paper and waits for its rows. */
    private ActivityController<SubmissionListActivity> open() throws Exception {
        // Sign-in has to come first so that PrefUtils holds the user whose instDbValue is passed
        // on.
        signIn("anita", "anita123");
        JsonObject wire = examPaper().getAsJsonObject("wire");
        String db = PrefUtils.getUserObject(RuntimeEnvironment.getApplication()).instDbValue;
        // maxMarks comes from the paper's examMaxMarks (20 in these tests, as "17/20" shows); pId
        // is fixed at "1001".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SubmissionListActivity.class)
                .putExtra("classWorkTransId", wire.get("homeworkId").getAsString()).putExtra("classWorkType", wire.get("classWorkType").getAsString())
                .putExtra("maxMarks", wire.get("examMaxMarks").getAsString()).putExtra("pId", "1001").putExtra("instaDbValue", db);
        ActivityController<SubmissionListActivity> c = Robolectric.buildActivity(SubmissionListActivity.class, start).setup();
        // Rows are built from a server reply, so the main looper is run until liData has a third
        // child.
        waitFor(() -> row(c.get(), 2) != null);
        return c;
    }

    /**
     * Index i is a child of liData: 0 is student 5001 and 1 is Diya Mehta, whose key is 5002.
     */
    private static View row(SubmissionListActivity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.liData)).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the mark entry from a student's row, types the score and saves. */
    private static ExamMarkEnterActivity enterMark(SubmissionListActivity list, int student, String score) {
        row(list, student).findViewById(R.id.txtUploadMarks).performClick();
        // Robolectric only records the intent from the row's click, so the mark screen is built by
        // hand from that intent.
        ExamMarkEnterActivity e = Robolectric.buildActivity(ExamMarkEnterActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((TextView) e.findViewById(R.id.etScore)).setText(score);
        ((Spinner) e.findViewById(R.id.spText)).setSelection(2);
        e.findViewById(R.id.txtSave).performClick();
        return e;
    }

    @Test
    public void submittedFilesOpenAndAMarkIsSavedAndReread() throws Exception {
        ActivityController<SubmissionListActivity> c = open();
        SubmissionListActivity list = c.get();
        assertEquals("Diya Mehta", text(row(list, 1), R.id.txtName));

        row(list, 1).findViewById(R.id.txtViewFiles).performClick();
        Intent files = shadowOf(list).getNextStartedActivity();
        assertTrue(files.getStringExtra("files").startsWith("@answers-diya.jpg#" + server.url()));
        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class, files).setup().get();
        // One slider page per listed file; Diya handed in a single file.
        assertEquals(1, ((ViewPager) slider.findViewById(R.id.viewpager)).getAdapter().getCount());

        ExamMarkEnterActivity e = enterMark(list, 1, "17");
        // Saving goes to the server off the main thread, so the finish is waited for before the
        // snapshot is read.
        waitFor(e::isFinishing);
        JsonObject saved = examPaper().getAsJsonObject("submissions").getAsJsonObject("5002");
        assertEquals("17", saved.get("marksScored").getAsString());
        assertEquals("Good", saved.get("remarks").getAsString());

        // Pausing and resuming makes the list fetch its rows again, and the waitFor sees the
        // stored mark as "Marks: 17/20".
        c.pause().resume();
        waitFor(() -> text(row(list, 1), R.id.txtMarks).startsWith("Marks: 17/20"));
    }

    @Test
    public void aScoreAboveTheMaximumIsRefused() throws Exception {
        SubmissionListActivity list = open().get();
        // Student 5001 is given 25, above the maximum of 20.
        ExamMarkEnterActivity e = enterMark(list, 0, "25");
        // The check runs without waiting, so the refusal happens on the main thread before any
        // server call.
        assertEquals("Enterd marks can not be more than Maximum Marks", lastToast());
        assertFalse(e.isFinishing());
        // Neither the screen closed nor any mark reached student 5001's submission.
        assertFalse(examPaper().getAsJsonObject("submissions").getAsJsonObject("5001").has("marksScored"));
    }
}
