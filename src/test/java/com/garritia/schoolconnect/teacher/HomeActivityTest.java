/*
 * Exercises the teacher home screen end to end under Robolectric against the server reached
 * through the inherited server field. Each test signs in, builds HomeActivity from the intent the
 * sign-in started, and reads rows through the feed's adapter. Helpers turn adapter items into
 * comparable titles, build rows on demand and find shown dialogs newest first. They also act as
 * the system by fetching queued DownloadManager requests and broadcasting their completion.
 * Attachment tests chain a tap, completeDownloads and nextStarted to see what gets launched, and
 * menu tests collect the floating buttons that the server's answer adds. The static views
 * txtRefresh, txtFilter and txtLogout on HomeActivity are clicked directly.
 */
package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;
import com.garritia.schoolconnect.teacher.HomeScreens.HomeFragment;
import com.garritia.schoolconnect.teacher.api.responsepojos.CommonPojo;
import com.garritia.schoolconnect.teacher.ftp.FileDownloadService;
import com.garritia.schoolconnect.teacher.ftp.FileMultipleDownloadService;
import com.garritia.schoolconnect.teacher.helper.ExpandableTextView;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The home screen: the feed and its attachments, refresh, filter, delete, action menu and log out. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {
    /**
     * Started activities and services, preferences and system services are all read through this
     * application and its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by home(); most helpers dereference it, so every test calls home before using them.
     */
    private HomeActivity home;

    @Before
    public void storageAsOnADevice() throws Exception {
        // Public folders such as Download lie in external storage, as on a device; FileProvider
        // keeps the roots it read (each test's own folders) in a static map.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Reflection reaches FileProvider's private static sCache. Clearing it makes content URIs
        // in this test come from this test's storage roots rather than ones cached earlier.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Signs the teacher in and opens home as the sign-in screen does; returns once the feed is shown. */
    private void home(String user, String password) throws InterruptedException {
        signIn(user, password);
        // The intent the sign-in flow started is reused, so HomeActivity receives the same extras
        // it would on a device.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The feed fills asynchronously, so a non-empty adapter shows that the first answer has
        // been loaded into the list.
        waitFor(() -> feed().getAdapter() != null && feed().getAdapter().getCount() > 0);
        // Emptying the queue of started activities means later nextStarted calls see only launches
        // caused by the test's own taps.
        shadowOf(app).clearNextStartedActivities();
    }

    private ListView feed() {
        return home.findViewById(R.id.mainListView);
    }

    private CommonPojo item(int i) {
        // Every adapter item is cast to CommonPojo; any other item type would throw
        // ClassCastException here.
        return (CommonPojo) feed().getAdapter().getItem(i);
    }

    private static String title(CommonPojo p) {
        // The fields are joined with no separator after the second colon. As the expected feed
        // shows, an alert gives "ALERT::" followed by its message, and a lecture gives
        // "CLASSWORK:LECTURE:" followed by its subject.
        return p.DataType + ":" + p.classWorkType + ":" + p.alertMessage + p.subject + p.albumTitle;
    }

    private List<String> titles() {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < feed().getAdapter().getCount(); i++) all.add(title(item(i)));
        return all;
    }

    private int index(String titlePart) {
        List<String> all = titles();
        // The first title containing the fragment wins, so fragments must be specific enough. A
        // miss fails the test through AssertionError instead of returning -1.
        for (int i = 0; i < all.size(); i++) if (all.get(i).contains(titlePart)) return i;
        throw new AssertionError("not in the feed: " + titlePart);
    }

    /** The feed row of the first item whose title contains the text, as the list builds it. */
    private View row(String titlePart) {
        // A null convertView forces a freshly built row, so assertions see the row as built for
        // that item and never a recycled view.
        return feed().getAdapter().getView(index(titlePart), null, feed());
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // For an ExpandableTextView the inner TextView is read; any other view at the id must be a
        // TextView or the cast throws.
        return (v instanceof ExpandableTextView ? ((ExpandableTextView) v).getTextView() : (TextView) v).getText().toString();
    }

    /** Whether the view and every parent in its row are visible. */
    private static boolean visible(View v) {
        // Walks up through the parents until a parent that is not a View ends the loop. A single
        // ancestor that is not VISIBLE makes the result false.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    /** The latest shown dialog that matches. */
    private static Dialog dialog(Predicate<Dialog> match) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // ShadowDialog lists every dialog shown in the test in order, so scanning from the end
        // returns the newest match. Null means no match, which waitFor conditions rely on.
        for (int i = shown.size() - 1; i >= 0; i--) if (match.test(shown.get(i))) return shown.get(i);
        return null;
    }

    private static AlertDialog alert(String message) {
        // Compares the exact message text; String.valueOf turns a missing message into "null"
        // rather than throwing.
        return (AlertDialog) dialog(d -> d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).equals(message));
    }

    /** Calls the stand-in directly, as another teacher or the server's own side would. */
    private void send(String method, String path, RequestBody body) throws Exception {
        // The path is appended straight after server.url(), so callers pass it without a leading
        // slash. The response is closed unread because only the change to the server's data
        // matters.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).method(method, body).build()).execute().close();
    }

    /** Acts as the system's download manager: fetches each queued file into its destination and reports it done. */
    private void completeDownloads() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The tap enqueues its request asynchronously, so at least one must exist before the loop
        // starts.
        waitFor(() -> downloads.getRequestCount() > 0);
        // Request ids are walked from 0 up to the count. A later call therefore fetches and
        // announces earlier requests again as well as new ones.
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            File to = new File(request.getDestination().getPath());
            // The destination's folders are created first, because Files.copy does not create
            // missing parent directories.
            to.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The status is set before the broadcast, so a receiver that queries the manager for
            // this id finds the download successful.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes it from the queue, so each call consumes one launch.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** An intent as "Activity extra=value ..." or, for another app, its data. */
    private static String describe(Intent i) {
        // For an explicit intent, the regex strips everything up to the last dot to leave the
        // simple class name; an implicit intent is described by its data string.
        String d = i.getComponent() == null ? i.getDataString() : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
        // Extras are sorted through a TreeSet so the text is stable, for example "AddMarksActivity
        // pId=… type=add" whatever order the bundle holds.
        if (i.getExtras() != null) for (String k : new TreeSet<>(i.getExtras().keySet())) d += " " + k + "=" + i.getExtras().get(k);
        return d;
    }

    @Test
    public void feedShowsTheTeachersMessagesOfEveryKindNewestFirst() throws Exception {
        home("anita", "anita123");
        // The server's seeded data gives this account seven items in this order, so adding seed
        // data changes this list.
        assertEquals(List.of("CLASSWORK:LECTURE:Science", "CLASSWORK:Exam Paper:Mathematics", "CLASSWORK:Homework:English",
                "ALERT::Sports day practice starts tomorrow at 8 am.", "CLASSWORK:Class Work:Science", "CIRCULAR::Annual day",
                "MOMENT::Science exhibition"), titles());

        View alert = row("Sports day");
        assertTrue(visible(alert.findViewById(R.id.txtNewTag)));
        // One line per recipient, each ending in a newline, as built for the sent-to view.
        assertEquals("V\nV\nV\n", text(alert, R.id.txtSentToData));
        assertEquals("ATTACHMENT [1]", text(alert, R.id.txtAttachment));
        assertEquals("V - A\nV - B\nVI - A\n", text(row("Annual day"), R.id.txtSentToData));
        // Class work keeps its attachments as type#name#url~size; the row lists the file by name.
        assertEquals("classwork-n _pdf", text(((ViewGroup) row("Class Work").findViewById(R.id.mygrid2)).getChildAt(0), R.id.txtFileName));
        View exam = row("Exam Paper");
        // An exam paper row uses the submission-date view for the maximum marks and the exam
        // window.
        assertEquals("Maximum Marks: 20\n\nExam Start: 2026-12-19 10:00\n\nExam End: 2026-12-19 11:00", text(exam, R.id.txtSubmissionDate));
        assertEquals("View V - A Exam Submission", text(exam, R.id.txtSubmitClassWork));
        assertEquals("Submission Date: 18/12/2026", text(row("Homework"), R.id.txtSubmissionDate));
        ViewGroup videos = row("LECTURE").findViewById(R.id.mygrid2);
        // The lecture row holds exactly one video tile, and it must be shown on screen.
        assertEquals(1, videos.getChildCount());
        assertTrue(visible(videos.getChildAt(0)));
        // The album's two photos both go into the mygrid image grid.
        assertEquals(2, ((ViewGroup) row("Science exhibition").findViewById(R.id.mygrid)).getChildCount());
    }

    @Test
    public void refreshButtonBringsNewMessages() throws Exception {
        home("anita", "anita123");
        // Posted as a different user (pId 1002) naming this teacher (1001), so only the server's
        // data changes until the screen asks again.
        send("POST", "MobileApp/rest/adminAlert/submitAlert", RequestBody.create(MediaType.parse("application/json"),
                "{\"pId\":\"1002\",\"teacherId\":[\"1001\"],\"discription\":\"Staff meeting at 3 pm\"}")); // from the principal
        HomeActivity.txtRefresh.performClick();
        // The new alert has to arrive first in the list, and the feed grows from seven items to
        // eight.
        waitFor(() -> titles().get(0).equals("ALERT::Staff meeting at 3 pm"));
        assertEquals("Some new messages received", lastToast());
        assertEquals(8, titles().size());
    }

    @Test
    public void pullToRefreshShowsMessagesDeletedOnTheServer() throws Exception {
        home("anita", "anita123");
        // The circular's id is taken from the loaded item so the server call marks exactly that
        // message.
        String id = item(index("Annual day")).circularTransId;
        send("PUT", "SchoolConnect/rest/message/markforDelete?db=sc_greenvalley&teacherID=1002&messageType=CIRCULAR&messageId=" + id, RequestBody.create(null, new byte[0]));
        ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFrameContainer)).onRefresh();
        // The row stays in the feed, with isDeleted set to "Y" and its text replaced.
        waitFor(() -> item(index("Annual day")).isDeleted.equals("Y"));
        assertEquals("This message is deleted", text(row("Annual day"), R.id.txtDesc));
    }

    @Test
    public void filterShowsOnlyTheChosenKind() throws Exception {
        home("anita", "anita123");
        HomeActivity.txtFilter.performClick();
        // The filter dialog is recognised as the alert whose list has seven entries.
        AlertDialog filter = (AlertDialog) dialog(d -> d instanceof AlertDialog && ((AlertDialog) d).getListView() != null && ((AlertDialog) d).getListView().getCount() == 7);
        filter.getListView().setItemChecked(5, true); // Classwork: neither lectures nor exam papers
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work apply the filter before the titles are read.
        shadowOf(getMainLooper()).idle();
        // Only Homework and Class Work remain, in feed order.
        assertEquals(List.of("CLASSWORK:Homework:English", "CLASSWORK:Class Work:Science"), titles());
    }

    @Test
    public void teacherDeletesOwnMessageOnly() throws Exception {
        home("anita", "anita123");
        // A circular sent by another user shows no delete control to this teacher.
        assertFalse(visible(row("Annual day").findViewById(R.id.imgDelete))); // the principal's circular
        String id = item(index("Sports day")).alertTransId;
        View delete = row("Sports day").findViewById(R.id.imgDelete);
        assertTrue(visible(delete));
        delete.performClick();
        // Deleting first asks for confirmation, and only the positive button sends the request.
        alert("Are you sure want to delete this message?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> item(index("Sports day")).isDeleted.equals("Y"));
        assertEquals("Message Deleted Successfully.", lastToast());
        assertEquals("This message is deleted", text(row("Sports day"), R.id.txtDesc));
        boolean deleted = false;
        // On the server, the message with the same id must carry deletedAt. The |= keeps the
        // result true whatever the array order.
        for (JsonElement m : server.snapshot().getAsJsonArray("messages"))
            deleted |= m.getAsJsonObject().get("id").getAsString().equals(id) && m.getAsJsonObject().has("deletedAt");
        assertTrue(deleted);
    }

    @Test
    public void imageAttachmentDownloadsAndOpensInTheViewer() throws Exception {
        home("anita", "anita123");
        ((ViewGroup) row("Sports day").findViewById(R.id.mygrid)).getChildAt(0).findViewById(R.id.imgProfile).performClick();
        completeDownloads();
        Intent viewer = nextStarted();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("ALERT", viewer.getStringExtra("type"));
        ImageViewerActivity shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        // The viewer counts only the single image of this alert.
        assertEquals("(1 of 1)", ((TextView) shown.findViewById(R.id.txtDesc)).getText().toString());
        shadowOf(getMainLooper()).idle();
        // After the looper idles, nothing else is started, so the completed download opens the
        // viewer just once.
        assertNull(shadowOf(app).getNextStartedActivity()); // opened once
    }

    /** Taps the middle of the view as a finger would, through the window that shows it. */
    private static void tap(View v) {
        // getLocationInWindow fills the top-left corner in window coordinates. Adding half the
        // size gives the centre: a 150×130 view at (10, 20) is tapped at (85, 85).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time and the UP comes 50 ms later. The idle afterwards
        // runs the click callbacks the view posts.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void attachmentTilesHaveTheLayoutsSizeAndATapOnALectureTileStartsItsDownload() throws Exception {
        home("anita", "anita123");
        // The expected tile size is 150 by 130 density-independent pixels, converted and rounded:
        // at density 1.5 that is 225 by 195.
        int width = Math.round(150 * app.getResources().getDisplayMetrics().density), height = Math.round(130 * app.getResources().getDisplayMetrics().density);
        View album = row("Science exhibition");
        // A row from getView has no parent to lay it out, so it is measured at the feed's width
        // with unbounded height and laid out before sizes are read.
        album.measure(View.MeasureSpec.makeMeasureSpec(feed().getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        album.layout(0, 0, album.getMeasuredWidth(), album.getMeasuredHeight());
        View photo = ((ViewGroup) album.findViewById(R.id.mygrid)).getChildAt(0);
        assertEquals(List.of(width, height), List.of(photo.getWidth(), photo.getHeight()));
        // A background must already be set while the photo is still loading.
        assertNotNull(photo.findViewById(R.id.imgProfile).getBackground()); // the placeholder until the photo loads

        // Taken from the feed's own children so the tile has a real size and window position for
        // tap. Child index equals adapter index only while the list starts at position 0.
        View video = ((ViewGroup) feed().getChildAt(index("LECTURE")).findViewById(R.id.mygrid2)).getChildAt(0); // as the list shows it
        assertEquals(List.of(width, height), List.of(video.getWidth(), video.getHeight()));
        assertNotNull(video.findViewById(R.id.imgProfile).getBackground());
        // The tap goes through the touch pipeline instead of performClick, so the tile's real hit
        // area is exercised.
        tap(video);
        assertTrue(alert("Please wait, video is getting downloaded").isShowing());
        // A video tile starts FileDownloadService instead of queuing a DownloadManager request.
        assertEquals(FileDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static String shown(ImageViewerActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.txtDesc)).getText().toString();
    }

    @Test
    public void anImageAfterADocumentOpensItselfInTheViewerThatPagesOverTheImages() throws Exception {
        // Uploaded before sign-in so the alert, with one PDF and two PNGs, is in the first feed.
        send("POST", "MobileApp/alert/upload", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("pId", "1001")
                .addFormDataPart("groupId", "CLASS").addFormDataPart("className", "V").addFormDataPart("divName", "A")
                .addFormDataPart("discription", "Field trip route").addFormDataPart("file", "a.pdf", RequestBody.create(null, "a"))
                .addFormDataPart("file", "b.png", RequestBody.create(null, "b")).addFormDataPart("file", "c.png", RequestBody.create(null, "c")).build());
        home("anita", "anita123");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ((ViewGroup) row("Field trip").findViewById(R.id.mygrid)).getChildAt(0).findViewById(R.id.imgProfile).performClick(); // b.png
        completeDownloads();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, nextStarted()).setup().get();
        // The viewer pages over the two images only, skipping the PDF.
        assertEquals("(1 of 2)", shown(viewer));
        assertEquals(1, downloads.getRequestCount()); // b.png is downloaded: the viewer shows that copy
        viewer.findViewById(R.id.txtNext).performClick();
        assertEquals("(2 of 2)", shown(viewer));
        // The second image is requested only when it is paged to.
        assertTrue(shadowOf(downloads.getRequest(1)).getDestination().getPath().endsWith("/c.png")); // fetched as it is shown
        viewer.findViewById(R.id.txtPrevious).performClick();
        assertEquals("(1 of 2)", shown(viewer));
        // Paging back to the first image queues nothing new.
        assertEquals(2, downloads.getRequestCount());

        ((ViewGroup) row("Field trip").findViewById(R.id.mygrid)).getChildAt(1).findViewById(R.id.imgProfile).performClick(); // c.png
        completeDownloads();
        viewer = Robolectric.buildActivity(ImageViewerActivity.class, nextStarted()).setup().get();
        // Opened from the second tile, the viewer starts on the second image; that tap queues one
        // more request, making three.
        assertEquals("(2 of 2)", shown(viewer));
        assertEquals(3, downloads.getRequestCount());
    }

    @Test
    public void documentAttachmentDownloadsAndOpensInAnotherApp() throws Exception {
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.ReadActivity");
        // Registers an activity that accepts ACTION_VIEW with application/pdf, so the document's
        // implicit intent can resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, pdf);
        home("anita", "anita123");
        ((ViewGroup) row("Class Work").findViewById(R.id.mygrid2)).getChildAt(0).findViewById(R.id.txtFileName).performClick();
        completeDownloads();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The document is handed over as a content URI from the app's FileProvider under
        // external_files, not as a file path.
        assertEquals("content://com.garritia.schoolconnect.teachernew.provider/external_files/Download/SchoolConnectForTeachers/classwork-notes.pdf",
                open.getDataString());
    }

    @Test
    public void lectureVideoDownloadsThroughTheDownloadServiceThenPlays() throws Exception {
        home("anita", "anita123");
        View video = ((ViewGroup) row("LECTURE").findViewById(R.id.mygrid2)).getChildAt(0).findViewById(R.id.imgProfile);
        video.performClick();
        assertTrue(alert("Please wait, video is getting downloaded").isShowing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) delivers the captured intent with flags 0 and start id 1.
        ServiceController<FileDownloadService> service = Robolectric.buildService(FileDownloadService.class, start).create().startCommand(0, 1);
        File file = new File(Environment.getExternalStorageDirectory(), "SchoolConnectForTeachers/Lecture/plants-lecture.mp4");
        // The service stops itself once done, so waiting on that means the file has been written.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("Sample file plants-lecture.mp4 of the stand-in school server.\n", new String(Files.readAllBytes(file.toPath())));
        assertEquals("File downloaded Successfully, Click again to open!", lastToast());

        // A second tap finds the saved file and starts a player for it instead of downloading
        // again.
        video.performClick();
        Intent play = nextStarted();
        assertEquals("video/*", play.getType());
        assertEquals(file.getPath(), play.getData().getPath());
    }

    @Test
    public void downloadAllOfALectureGoesThroughTheMultipleDownloadService() throws Exception {
        // A lecture with two videos, uploaded before sign-in so its row offers a download-all
        // control.
        send("POST", "MobileApp/upload", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("pId", "1001")
                .addFormDataPart("className", "V").addFormDataPart("divName", "A").addFormDataPart("subject", "Geography")
                .addFormDataPart("file", "rivers.mp4", RequestBody.create(null, "rivers"))
                .addFormDataPart("file", "mountains.mp4", RequestBody.create(null, "mountains")).build());
        home("anita", "anita123");
        View all = row("Geography").findViewById(R.id.txtDownloadALL);
        assertTrue(visible(all));
        all.performClick();
        assertTrue(alert("Please wait, Your files are getting downloaded").isShowing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FileMultipleDownloadService.class.getName(), start.getComponent().getClassName());
        ServiceController<FileMultipleDownloadService> service = Robolectric.buildService(FileMultipleDownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        // The multiple-download service saves straight into the folder, not under Lecture as the
        // single-file service does.
        File folder = new File(Environment.getExternalStorageDirectory(), "SchoolConnectForTeachers");
        assertEquals("rivers", new String(Files.readAllBytes(new File(folder, "rivers.mp4").toPath())));
        assertEquals("mountains", new String(Files.readAllBytes(new File(folder, "mountains.mp4").toPath())));
    }

    /** Taps the menu button; returns the buttons the server's answer gives the menu. */
    private List<FloatingActionButton> openActionMenu() throws InterruptedException {
        FloatingActionMenu menu = home.findViewById(R.id.menu);
        List<FloatingActionButton> buttons = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton) menu.getChildAt(i).performClick(); // the menu button
        // The buttons from the answer carry a tag under R.id.floatingActionMenu. The list fills in
        // one scan and is returned on the first scan that finds any.
        waitFor(() -> {
            for (int i = 0; i < menu.getChildCount(); i++)
                if (menu.getChildAt(i).getTag(R.id.floatingActionMenu) != null) buttons.add((FloatingActionButton) menu.getChildAt(i));
            return !buttons.isEmpty();
        });
        return buttons;
    }

    @Test
    public void everyActionMenuButtonOpensItsScreen() throws Exception {
        home("anita", "anita123");
        // Shared start of every web-view URL; each entry adds its own viewName.
        String portal = "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=anita&password=anita123&viewName=";
        List<String> opened = new ArrayList<>();
        for (FloatingActionButton fab : openActionMenu()) {
            fab.performClick();
            // Performance opens a list dialog titled PERFORMANCE instead of a screen, so each item
            // is clicked in turn and its launch recorded.
            if (fab.getLabelText().equals("Performance")) {
                AlertDialog performance = (AlertDialog) dialog(d -> d instanceof AlertDialog && "PERFORMANCE".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
                for (int i = 0; i < performance.getListView().getCount(); i++) {
                    shadowOf(performance).clickOnItem(i);
                    // Each item click must start exactly one activity, because nextStarted
                    // consumes one launch per call.
                    opened.add(performance.getListView().getItemAtPosition(i) + ": " + describe(nextStarted()));
                }
            } else {
                opened.add(fab.getLabelText() + ": " + describe(nextStarted()));
            }
        }
        // The order follows the menu's button order and then the Performance list order.
        assertEquals(List.of(
                "My Class Info: googlechrome://navigate?url=https://configportal.example/config/index.html?config=studentsFieldsSelection&school=sc_greenvalley&userID=anita",
                "Send Lecture: SendLectureActivity lectureSend=Y",
                "Send Alert: SendACHActivity",
                "Send Circular: SendCircularActivity",
                "Send CW/HW: SendClassWorkActivity homeWorkSend=Y",
                "Send Photo Album: SendPhotoAlbumActivity",
                "Add Attendance: SendAttendanceActivity",
                "MCQ Online Test: https://online.onlinetest.example/login?pid=1001&school_id=sc_greenvalley&id=1001&username=anita&password=anita123&name=Anita+Sharma",
                "ADD MARKS: AddMarksActivity pId=1001#sc_greenvalley type=add",
                "EDIT / VALIDATE MARKS: AddMarksActivity pId=1001#sc_greenvalley type=edit",
                "EXAM REMARKS: InputExamRemarksActivity pId=1001#sc_greenvalley",
                "EXAM ATTENDANCE: InputExamAttendanceActivity pId=1001#sc_greenvalley type=M",
                "REPORT CARD: ReportCardActivity pId=1001#sc_greenvalley type=report",
                "CONSOLIDATED SHEET: ReportCardActivity pId=1001#sc_greenvalley type=consolidated",
                "ADD SAP: WebViewActivity url=" + portal + "addSapMarks",
                "ADD SAPPR: WebViewActivity url=" + portal + "addSapprMarks"), opened);
    }

    @Test
    public void aPasswordWithSymbolsReachesTheCoScholasticsPageEncoded() throws Exception {
        home("anita", "anita123");
        List<FloatingActionButton> menu = openActionMenu();
        // Preferences are changed after the menu loaded and before the click, so the Performance
        // choices use the values stored at click time.
        PrefUtils.setUserPassword(app, "an&ita 12#3"); // as sign-in stores a password with symbols
        PrefUtils.setGoaSchool(app, true); // as Home stores it for a school of type GOA
        for (FloatingActionButton fab : menu) if (fab.getLabelText().equals("Performance")) fab.performClick();
        AlertDialog performance = (AlertDialog) dialog(d -> d instanceof AlertDialog && "PERFORMANCE".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
        for (int i = 0; i < performance.getListView().getCount(); i++)
            if ("ADD CO-SCHOLASTICS".equals(performance.getListView().getItemAtPosition(i))) shadowOf(performance).clickOnItem(i);
        // The ampersand, space and hash in the password appear as %26, %20 and %23, so they cannot
        // split the query.
        assertEquals("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=anita&password=an%26ita%2012%233&viewName=webViewCoScholasticMarks",
                describe(nextStarted()));
    }

    @Test
    public void principalPicksClassAndDivisionBeforeAttendance() throws Exception {
        // For this account, Add Attendance first opens a picker dialog with class and division
        // spinners.
        home("rajesh", "rajesh123");
        for (FloatingActionButton fab : openActionMenu()) if (fab.getLabelText().equals("Add Attendance")) fab.performClick();
        waitFor(() -> dialog(d -> d.findViewById(R.id.spClass) != null) != null);
        Dialog picker = dialog(d -> d.findViewById(R.id.spClass) != null);
        ((Spinner) picker.findViewById(R.id.spClass)).setSelection(0); // V
        shadowOf(getMainLooper()).idle();
        ((Spinner) picker.findViewById(R.id.spDivision)).setSelection(1); // B
        shadowOf(getMainLooper()).idle();
        picker.findViewById(R.id.btnShow).performClick();
        assertEquals("SendAttendanceActivity", describe(nextStarted()));
        // The chosen class and division are written into the stored user object before the
        // attendance screen opens.
        assertEquals("V", PrefUtils.getUserObject(app).className);
        assertEquals("B", PrefUtils.getUserObject(app).divName);
    }

    @Test
    public void loggingOutTheLastAccountReturnsToSignIn() throws Exception {
        home("anita", "anita123");
        HomeActivity.txtLogout.performClick();
        alert("Are your sure you wish to Logout for Anita Sharma ?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Logged out successfully for Anita Sharma", lastToast());
        // With no account left, sign-in opens with firstTime=true, home finishes and the login
        // flag is cleared.
        assertEquals("LoginActivity firstTime=true", describe(nextStarted()));
        assertTrue(home.isFinishing());
        assertFalse(PrefUtils.isLogin(app));
    }

    @Test
    public void loggingOutOneOfTwoAccountsReopensHome() throws Exception {
        // A second account is signed in first. The logout dialog then names that earlier account,
        // and home reopens with a login still stored.
        signIn("meera", "meera123");
        home("anita", "anita123");
        HomeActivity.txtLogout.performClick();
        alert("Are your sure you wish to Logout for Meera Iyer ?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Logged out successfully for Meera Iyer", lastToast());
        assertTrue(describe(nextStarted()).startsWith("HomeActivity"));
        assertTrue(PrefUtils.isLogin(app));
    }

    @Test
    public void aLectureFileTappedWhileAnotherDownloadsArrivesToo() throws Exception {
        send("POST", "MobileApp/upload", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("pId", "1001")
                .addFormDataPart("className", "V").addFormDataPart("divName", "A").addFormDataPart("subject", "Geography")
                .addFormDataPart("file", "rivers.mp4", RequestBody.create(null, "rivers"))
                .addFormDataPart("file", "maps.zip", RequestBody.create(null, "maps")).build());
        home("anita", "anita123");
        ViewGroup tiles = row("Geography").findViewById(R.id.mygrid2);
        tiles.getChildAt(0).findViewById(R.id.imgProfile).performClick();
        Intent first = shadowOf(app).getNextStartedService();
        tiles.getChildAt(1).findViewById(R.id.imgProfile).performClick();
        // Each tap starts the service with its own intent, captured before any download runs.
        Intent second = shadowOf(app).getNextStartedService();
        // Android hands the second start to the service that runs the first download. Both starts
        // come before either answer is handled: the controller's startCommand would run the looper.
        ServiceController<FileDownloadService> service = Robolectric.buildService(FileDownloadService.class, first).create();
        service.get().onStartCommand(first, 0, 1);
        // Distinct start ids 1 and 2 reach the one service instance, as they would on a device.
        service.get().onStartCommand(second, 0, 2);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Map<String, String> opens = new HashMap<>(); // what each "downloaded" notification opens: path -> type
        // Rebuilt from scratch on each call, so the map holds only notifications present now.
        Runnable read = () -> {
            opens.clear();
            for (Notification n : shadowOf(notifications).getAllNotifications())
                if ("File Downloaded Successfully".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                    Intent open = shadowOf(n.contentIntent).getSavedIntent();
                    opens.put(open.getData().getPath(), open.getType());
                }
        };
        // Fifteen-second deadline. Each pass runs one main-looper task and sleeps 1 ms so
        // downloads on other threads can post, stopping at the first success notification.
        long end = System.currentTimeMillis() + 15000;
        for (read.run(); opens.isEmpty() && System.currentTimeMillis() < end; read.run()) {
            shadowOf(getMainLooper()).runOneTask(); // one callback at a time, as they arrive
            Thread.sleep(1);
        }
        assertEquals(1, opens.size());
        // After the first file is announced, the service must keep running for the second.
        assertFalse(shadowOf(service.get()).isStoppedBySelf()); // the other download still goes on

        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Read again after the service is destroyed so both notifications are counted.
        read.run();
        File folder = new File(Environment.getExternalStorageDirectory(), "SchoolConnectForTeachers/Lecture");
        assertEquals(Map.of(new File(folder, "rivers.mp4").getPath(), "video/*", new File(folder, "maps.zip").getPath(), "application/zip"), opens);
        assertEquals("rivers", new String(Files.readAllBytes(new File(folder, "rivers.mp4").toPath())));
        assertEquals("maps", new String(Files.readAllBytes(new File(folder, "maps.zip").toPath())));
    }

    /** Sends an alert from anita to her class V - A with files of these names. */
    private void alertWithFiles(String text, String... names) throws Exception {
        // Each file's content is its own name, so a test can check saved bytes against the name.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("pId", "1001")
                .addFormDataPart("groupId", "CLASS").addFormDataPart("className", "V").addFormDataPart("divName", "A").addFormDataPart("discription", text);
        for (String name : names) body.addFormDataPart("file", name, RequestBody.create(null, name));
        send("POST", "MobileApp/alert/upload", body.build());
    }

    @Test
    public void theViewerPagesOverTheImagesOnlyAndFindsEachDownloadUnderItsName() throws Exception {
        // Only b.png and heart_diagram_png count as images here, so the viewer shows "of 2" and
        // skips the PDF and the document.
        alertWithFiles("Lab diagrams", "b.png", "a.pdf", "notes.docx", "heart_diagram_png");
        home("anita", "anita123");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        ((ViewGroup) row("Lab diagrams").findViewById(R.id.mygrid)).getChildAt(0).findViewById(R.id.imgProfile).performClick(); // b.png
        completeDownloads();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, nextStarted()).setup().get();
        assertEquals("(1 of 2)", shown(viewer));
        viewer.findViewById(R.id.txtNext).performClick(); // over the PDF and the document
        assertEquals("(2 of 2)", shown(viewer));
        assertEquals(2, downloads.getRequestCount());
        // The image without an extension is saved under its exact name in the app's folder.
        assertTrue(shadowOf(downloads.getRequest(1)).getDestination().getPath().endsWith("SchoolConnectForTeachers/heart_diagram_png"));
        completeDownloads();
        viewer.findViewById(R.id.txtPrevious).performClick();
        viewer.findViewById(R.id.txtNext).performClick();
        assertEquals("(2 of 2)", shown(viewer));
        // After the download completes, paging back and forth shows the saved copy and the count
        // stays at two.
        assertEquals(2, downloads.getRequestCount()); // the saved copy is shown, not downloaded again
    }

    @Test
    public void aFileTheViewerCannotShowOpensItOnTheRowsOtherImages() throws Exception {
        // Two image names, one containing "pdf", plus a text file whose name contains ".jpg".
        alertWithFiles("Scanned pages", "scan_pdf_1.png", "photo.JPG", "notes.jpg.txt");
        home("anita", "anita123");
        ((ViewGroup) row("Scanned pages").findViewById(R.id.mygrid2)).getChildAt(0).findViewById(R.id.txtFileName).performClick(); // notes.jpg.txt
        completeDownloads();
        // Opened from the text file, the viewer pages over the row's two images, and after
        // Previous it is on the second.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, nextStarted()).setup().get();
        viewer.findViewById(R.id.txtPrevious).performClick();
        assertEquals("(2 of 2)", shown(viewer));
    }

    @Test
    public void anAttachmentNamedWithoutAnExtensionIsSavedUnderItsNameAndOpensAgainWithoutADownload() throws Exception {
        alertWithFiles("Worksheet", "worksheet_number_one");
        home("anita", "anita123");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        View name = ((ViewGroup) row("Worksheet").findViewById(R.id.mygrid2)).getChildAt(0).findViewById(R.id.txtFileName);
        name.performClick();
        completeDownloads();
        // The file is kept in the public Download directory under its exact name, with nothing
        // appended.
        String saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SchoolConnectForTeachers/worksheet_number_one").getPath();
        assertEquals(saved, nextStarted().getData().getPath());
        name.performClick();
        assertEquals(saved, nextStarted().getData().getPath());
        // The second tap opens the saved file, so only one request was ever queued.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void aRowWhoseAttachmentCannotBeListedStillShowsItsMessage() throws Exception {
        alertWithFiles("Bring the notes", "notes");
        home("anita", "anita123");
        // With the file named just "notes", the row must still show the alert's text.
        assertEquals("Bring the notes", text(row("Bring the notes"), R.id.txtDesc));
    }

    @Test
    public void audioOpensOnceAndAnArchiveOpensAsAnArchive() throws Exception {
        alertWithFiles("Rhymes", "song.mp3", "rhymes.zip");
        home("anita", "anita123");
        ViewGroup files = row("Rhymes").findViewById(R.id.mygrid2);
        files.getChildAt(0).findViewById(R.id.txtFileName).performClick();
        completeDownloads();
        // The MP3 opens with type audio/x-wav, and only one activity is started for it.
        assertEquals("audio/x-wav", nextStarted().getType());
        assertNull(shadowOf(app).getNextStartedActivity()); // started once
        files.getChildAt(1).findViewById(R.id.txtFileName).performClick();
        completeDownloads();
        // The archive opens with application/zip.
        assertEquals("application/zip", nextStarted().getType());
    }

    @Test
    public void aDeleteAnsweredWithoutABodyClosesTheProgressDialog() throws Exception {
        home("anita", "anita123");
        // Adding the method and path to server.failing changes how the server answers this delete;
        // the progress dialog must still go away.
        server.failing.add("PUT /SchoolConnect/rest/message/markforDelete");
        row("Sports day").findViewById(R.id.imgDelete).performClick();
        // Counting dialogs first restricts the search to ones shown after confirming, so an
        // earlier dialog cannot satisfy the wait.
        int before = ShadowDialog.getShownDialogs().size();
        alert("Are you sure want to delete this message?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog[] progress = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog d : shown.subList(before, shown.size()))
                if (d instanceof ProgressDialog && app.getString(R.string.msg_please_wait).equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()))) progress[0] = d;
            return progress[0] != null && !progress[0].isShowing();
        });
    }
}
