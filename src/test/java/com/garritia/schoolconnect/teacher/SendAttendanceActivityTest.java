/*
 * Robolectric tests for SendAttendanceActivity, run as class teacher anita against the ServerTest
 * server. open waits until the screen has replaced holidayDates and shown today's roster. calendar
 * and tap then drive the date dialog the way a user would, finding day cells by their tag. The
 * tests cover: submitting absentees for a past date and finding them again, the days the calendar
 * refuses, opening when the filled dates are old or fail to load, and the report URLs from the
 * screen's menu.
 */
package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SendAttendanceActivityTest extends ServerTest {

    /** Opens the screen as Home's "Add Attendance" does for a class teacher (no extras); waits for the filled days and today's roster. */
    private static SendAttendanceActivity open() throws Exception {
        // The activity is taken before setup so its first holidayDates list can be remembered.
        ActivityController<SendAttendanceActivity> controller = Robolectric.buildActivity(SendAttendanceActivity.class, new Intent());
        SendAttendanceActivity activity = controller.get();
        List<?> before = activity.holidayDates;
        controller.setup();
        LinearLayout students = activity.findViewById(R.id.liStudent);
        // Comparing references catches the moment loading replaces the list. Four children are the
        // roster once loaded, and the tests use children 1 to 3 as student rows.
        waitFor(() -> activity.holidayDates != before && students.getChildCount() == 4);
        return activity;
    }

    /** Opens the calendar with the screen's date button. */
    private static CalendarDialog calendar(SendAttendanceActivity activity) {
        activity.findViewById(R.id.txtShowDate).performClick();
        shadowOf(getMainLooper()).idle();
        // The date button opens a CalendarDialog, which is the latest dialog once the looper is
        // idle.
        return (CalendarDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the day's cell in the calendar, as a user's finger would. */
    private static void tap(CalendarDialog dialog, Calendar day) {
        CalendarPickerView picker = dialog.findViewById(R.id.calendar_view);
        // The picker has to scroll to the month first so that its cells are laid out and can be
        // found.
        picker.scrollToDate(day.getTime());
        shadowOf(getMainLooper()).idle();
        // A cell's tag text starts with its descriptor and the full Date string. The trailing
        // comma ends the prefix at the date.
        cell(picker, "MonthCellDescriptor{date=" + day.getTime() + ",").performClick();
    }

    private static CalendarCellView cell(View view, String tag) {
        // Only cells of the displayed month match. A date repeated as an adjacent-month filler
        // cell is skipped. The search is depth-first, and null comes back when no cell matches.
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isCurrentMonth() && view.getTag().toString().startsWith(tag)) {
            return (CalendarCellView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCellView found = cell(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Calendar daysAgo(int days) {
        // Midnight local time, moved back by the given number of days. A negative count moves
        // forward, so daysAgo(-1) is tomorrow.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    private static String format(String pattern, Calendar day) {
        // Locale.US fixes the digits and month handling, whatever the device's default locale is.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    @Test
    public void twoAbsentAreSubmittedForAPickedDateWhichThenShowsAsFilled() throws Exception {
        // Yesterday is used unless it was a Sunday, which the calendar refuses, and then the day
        // before is used.
        Calendar day = daysAgo(1);
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            day = daysAgo(2);
        }
        signIn("anita", "anita123");
        SendAttendanceActivity activity = open();
        LinearLayout students = activity.findViewById(R.id.liStudent);
        // The old row object is kept, so a different child at index 1 shows that the roster was
        // rebuilt for the picked day.
        View todayRow = students.getChildAt(1);
        CalendarDialog dialog = calendar(activity);
        tap(dialog, day);
        dialog.findViewById(R.id.button_ok).performClick();
        waitFor(() -> students.getChildCount() == 4 && students.getChildAt(1) != todayRow);
        assertEquals("[" + format("dd-MM-yyyy", day) + "]", ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());
        // A day with no filled attendance offers adding, not updating.
        assertEquals("ADD ATTENDANCE", ((TextView) activity.findViewById(R.id.txtSubmit)).getText().toString());

        students.getChildAt(1).findViewById(R.id.rdAbsent).performClick();
        students.getChildAt(2).findViewById(R.id.rdAbsent).performClick();
        activity.findViewById(R.id.txtSubmit).performClick();
        Dialog absentees = ShadowDialog.getLatestDialog();
        // The confirm popup lists exactly the two students marked absent.
        assertEquals(2, ((LinearLayout) absentees.findViewById(R.id.liPopup)).getChildCount());
        absentees.findViewById(R.id.txtSave).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Attendance submitted successfully for [" + format("dd-MM-yyyy", day) + "]", lastToast());
        // The server files absentees under class and division "V#A", then under the ISO date.
        assertEquals("[\"5001\",\"5002\"]", server.snapshot().getAsJsonObject("attendance").getAsJsonObject("V#A")
                .getAsJsonObject(format("yyyy-MM-dd", day)).get("absent").toString());

        // Opening the screen again and picking the same day shows the submitted state: an update
        // label, the first two students absent and the third not.
        SendAttendanceActivity again = open();
        LinearLayout rows = again.findViewById(R.id.liStudent);
        View againTodayRow = rows.getChildAt(1);
        CalendarDialog reopened = calendar(again);
        tap(reopened, day);
        reopened.findViewById(R.id.button_ok).performClick();
        waitFor(() -> rows.getChildCount() == 4 && rows.getChildAt(1) != againTodayRow);
        assertEquals("UPDATE ATTENDANCE", ((TextView) again.findViewById(R.id.txtSubmit)).getText().toString());
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.rdAbsent)).isChecked());
        assertTrue(((RadioButton) rows.getChildAt(2).findViewById(R.id.rdAbsent)).isChecked());
        assertFalse(((RadioButton) rows.getChildAt(3).findViewById(R.id.rdAbsent)).isChecked());
    }

    @Test
    public void sundayHolidayAndFutureDayAreRefusedByTheCalendar() throws Exception {
        signIn("anita", "anita123");
        SendAttendanceActivity activity = open();
        // Goes back by the week-day number minus Sunday's, to reach this week's Sunday. On a
        // Wednesday that is 4 minus 1, so 3 days back; on a Sunday it is today.
        Calendar sunday = daysAgo(daysAgo(0).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
        Calendar holiday = daysAgo(0);
        // The first holiday from the server snapshot is parsed from its yyyy-MM-dd form.
        holiday.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(server.snapshot().getAsJsonArray("holidays")
                .get(0).getAsJsonObject().get("date").getAsString()));
        CalendarDialog dialog = calendar(activity);
        View ok = dialog.findViewById(R.id.button_ok);

        // Tomorrow is outside the allowed range, so only a range toast is shown.
        tap(dialog, daysAgo(-1));
        assertTrue(lastToast(), lastToast().startsWith("Date must be between "));
        tap(dialog, sunday);
        assertEquals(format("dd/MM/yyyy", sunday) + " is sunday ", lastToast());
        // After a refused day, OK stays disabled.
        assertFalse(ok.isEnabled());
        tap(dialog, daysAgo(1).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? daysAgo(2) : daysAgo(1));
        // A valid recent weekday turns OK back on, so the holiday check below starts from an
        // enabled button.
        assertTrue(ok.isEnabled());
        tap(dialog, holiday);
        assertEquals(format("dd/MM/yyyy", holiday) + " is holiday ", lastToast());
        assertFalse(ok.isEnabled());
    }

    @Test
    public void theCalendarOpensWithAFilledDayOlderThanAYearAndWhenTheFilledDaysFailedToLoad() throws Exception {
        Calendar old = daysAgo(400);
        // A filled day from 400 days ago is put on the server directly before sign-in, so the
        // screen loads a filled date more than a year old.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "MobileApp/rest/calendar/submitAttendance")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"pId\":\"1001\",\"className\":\"V\",\"divName\":\"A\",\"attendanceDate\":\""
                        + format("yyyy-MM-dd", old) + "\",\"absentRollNos\":\"-999\",\"lateRollNos\":\"\",\"type\":\"Add\"}")).build()).execute().close();
        signIn("anita", "anita123");
        assertTrue(calendar(open()).isShowing());

        // The server now fails the filled-dates call, so this screen loads without them and only
        // the roster is waited for.
        server.failing.add("POST /MobileApp/rest/calendar/getFilledAttendanceDate");
        SendAttendanceActivity activity = Robolectric.buildActivity(SendAttendanceActivity.class, new Intent()).setup().get();
        LinearLayout students = activity.findViewById(R.id.liStudent);
        waitFor(() -> students.getChildCount() == 4);
        CalendarDialog dialog = calendar(activity);
        assertTrue(dialog.isShowing());
        tap(dialog, daysAgo(1).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? daysAgo(2) : daysAgo(1));
        // Without the filled dates, the calendar still opens and a valid day can still be
        // confirmed.
        assertTrue(dialog.findViewById(R.id.button_ok).isEnabled());
    }

    @Test
    public void reportsOpenTheirPagesInTheWebView() throws Exception {
        signIn("anita", "anita123");
        SendAttendanceActivity activity = open();
        String page = "https://www.school-reports.example/MySchool/login.do?action=viewTeacherWebView&userName=anita&password=anita123&viewName=";
        // For a school that is not GOA, the first report starts nothing and shows a toast instead.
        assertEquals(null, report(activity, 0));
        assertEquals("This report is currently not implemented.", lastToast());
        assertEquals("https://www.school-reports.example/admin/login.do?action=validateTeacherLogin&user=anita&psw=anita123&rpt=attendenceReportDateWise",
                report(activity, 1));
        // With the GOA flag, both menu items open web views on the same page with different
        // viewName values.
        PrefUtils.setGoaSchool(activity, true); // as Home stores it for a school of type GOA
        assertEquals(page + "webViewAttendanceMuster", report(activity, 0));
        assertEquals(page + "webViewAttendancecount", report(activity, 1));

        PrefUtils.setUserPassword(activity, "an&ita 12#3"); // as sign-in stores a password with symbols
        // The password's ampersand, space and hash show up percent-encoded as %26, %20 and %23.
        String encoded = "password=an%26ita%2012%233&viewName=";
        assertEquals(page.replace("password=anita123&viewName=", encoded) + "webViewAttendanceMuster", report(activity, 0));
        assertEquals(page.replace("password=anita123&viewName=", encoded) + "webViewAttendancecount", report(activity, 1));
        PrefUtils.setGoaSchool(activity, false);
        // The non-GOA report URL encodes the password the same way.
        assertEquals("https://www.school-reports.example/admin/login.do?action=validateTeacherLogin&user=anita&psw=an%26ita%2012%233&rpt=attendenceReportDateWise",
                report(activity, 1));
    }

    /** Picks a report from the screen's menu; returns the page the web view was started with, or null. */
    private static String report(SendAttendanceActivity activity, int item) {
        // Earlier starts are cleared, so a null result below means that this pick started nothing.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.imgMenu).performClick();
        shadowOf(getMainLooper()).idle();
        // The menu icon opens an alert dialog list, and clicking an item by index picks that
        // report.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // A started activity must be the web view, and the page it was given travels in its url
        // extra.
        return started.getStringExtra("url");
    }
}
