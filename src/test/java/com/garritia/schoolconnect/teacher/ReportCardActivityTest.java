/*
 * A Robolectric test signs in, opens ReportCardActivity for class V-A and waits for its three
 * student rows. It then ticks students, submits and picks a template from a dialog. The chosen
 * template and roll numbers form the URL passed to ReportCardWebViewActivity, which must load it
 * unchanged. A second test fails the student list call and checks that submit still only asks for
 * a selection.
 */
package com.garritia.schoolconnect.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Report card: choose students, get the template links, open the chosen one in the report web view. */
@RunWith(RobolectricTestRunner.class)
public class ReportCardActivityTest extends ServerTest {

    @Test
    public void chosenStudentsReportCardOpensInTheWebView() throws Exception {
        signIn("anita", "anita123");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReportCardActivity.class).putExtra("pId", "1001").putExtra("type", "report");
        ReportCardActivity a = Robolectric.buildActivity(ReportCardActivity.class, start).setup().get();
        ViewGroup rows = a.findViewById(R.id.liData);
        // The fixture class has three students, so waiting for exactly three rows means the list
        // is complete.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Kabir Singh", ((TextView) rows.getChildAt(2).findViewById(R.id.txtName)).getText().toString());
        a.findViewById(R.id.btnSubmit).performClick();
        // Submitting before any box is ticked only prompts for a selection.
        assertEquals("Please select student!", lastToast());
        rows.getChildAt(0).findViewById(R.id.chkItem).performClick();
        // Ticking the first and third rows selects roll numbers 1 and 3.
        rows.getChildAt(2).findViewById(R.id.chkItem).performClick();
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Term Report Card", "Annual Report Card"}, shadowOf(choice).getItems());
        // Place 1 is "Annual Report Card", which appears as template=2 in the URL below.
        shadowOf(choice).clickOnItem(1);
        Intent page = shadowOf(a).getNextStartedActivity();
        // rollNos is "1%2C3", the URL-encoded form of "1,3", and class and division go in as V and
        // A.
        String url = server.url() + "reportcard?template=2&classID=V&divID=A&rollNos=1%2C3";
        assertEquals(url, page.getStringExtra("url"));
        ReportCardWebViewActivity web = Robolectric.buildActivity(ReportCardWebViewActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aFailedStudentListShowsAnErrorAndSubmitStaysSafe() throws Exception {
        signIn("anita", "anita123");
        // With the student list call failing, the screen shows the error toast and has no rows to
        // tick.
        server.failing.add("GET /SchoolConnect/rest/performance/getClassStudentDetails");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReportCardActivity.class).putExtra("pId", "1001").putExtra("type", "report");
        int shown = ShadowToast.shownToastCount();
        ReportCardActivity a = Robolectric.buildActivity(ReportCardActivity.class, start).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_something_went_wrong), lastToast());
        // With no rows, submit gives the same selection prompt instead of requesting templates.
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select student!", lastToast());
    }
}
