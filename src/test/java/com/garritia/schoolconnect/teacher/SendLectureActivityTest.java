package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;

import com.garritia.schoolconnect.teacher.ftp.FileUploadService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendLectureActivityTest extends SenderTest {

    /**
     * Signs in through SenderTest.open, picks "Custom Classes" with every class-division ticked,
     * and fills subject and description; "Fractions" is what the video test later finds in the
     * sent wire.
     */
    private SendLectureActivity fill(String lectureSend, String desc) throws Exception {
        SendLectureActivity activity = open(SendLectureActivity.class, "lectureSend", lectureSend);
        customClasses(activity);
        type(activity, R.id.etSubject, "Fractions");
        type(activity, R.id.etDesc, desc);
        return activity;
    }

    @Test
    public void videoLectureIsUploadedByTheServiceToTheChosenClasses() throws Exception {
        SendLectureActivity activity = fill("Y", "Lesson one");
        attach(activity, R.id.btnUploadImage, file("lesson1.mp4"));
        activity.findViewById(R.id.txtNext).performClick();
        confirm();
        // The activity finishes as soon as Yes is pressed; the upload has not run yet and only its
        // service intent has been queued.
        assertTrue(activity.isFinishing());
        // Robolectric records the start request without running the service, so the intent is
        // captured here and replayed by hand further down.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileUploadService.class.getName(), started.getComponent().getClassName());
        // file() writes into the cache folder, so only the file-name ending of the path is fixed.
        assertTrue(started.getStringExtra("INPUT_VIDEO_PATH").endsWith("/lesson1.mp4"));

        // Home shows its progress strip while the upload runs, and hides it when the service stops.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // Listing the service as running before HomeActivity is built is what makes Home show the
        // strip on creation.
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), FileUploadService.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setServices(List.of(running));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.liLectureProgress).getVisibility());

        // The count from before the upload lets the later check prove that the service added
        // exactly one message.
        int held = messages().size();
        ServiceController<FileUploadService> upload = Robolectric.buildService(FileUploadService.class, started).create().startCommand(0, 1);
        // The upload works off the main thread, so the looper is idled in a loop until the service
        // calls stopSelf.
        waitFor(() -> shadowOf(upload.get()).isStoppedBySelf());
        upload.destroy();
        waitFor(() -> home.findViewById(R.id.liLectureProgress).getVisibility() == View.GONE);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("Lecture sent successfully", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(held + 1, messages().size());
        JsonObject wire = lastMessage().getAsJsonObject("wire");
        assertEquals("LECTURE", wire.get("classWorkType").getAsString());
        assertEquals("Fractions", wire.get("subject").getAsString());
        assertEquals("lesson1.mp4", wire.getAsJsonArray("attachments").get(0).getAsJsonObject().get("fileName").getAsString());
        // One entry per chosen class-division; the class dialog offers this teacher two, V-A and
        // V-B.
        assertEquals(2, wire.getAsJsonArray("sentto").size());
    }

    @Test
    public void lectureLinkIsSubmittedInTheDescription() throws Exception {
        SendLectureActivity activity = fill("N", "https://video.example/lesson1");
        activity.findViewById(R.id.txtNext).performClick();
        confirm();
        // The link is posted to the server on another thread, so the finish is waited for rather
        // than checked at once.
        waitFor(activity::isFinishing);
        assertEquals("Lecture sent successfully", lastToast());
        JsonObject lecture = lastMessage();
        assertEquals("LECTURE", lecture.getAsJsonObject("wire").get("classWorkType").getAsString());
        // The description is stored URL-encoded: each ':' becomes %3A and each '/' becomes %2F.
        assertEquals("https%3A%2F%2Fvideo.example%2Flesson1", lecture.getAsJsonObject("wire").get("description").getAsString());
        // Both divisions are chosen, so all six parents, 5001 to 5003 and 5011 to 5013, receive
        // it.
        assertEquals("[\"5001\",\"5002\",\"5003\",\"5011\",\"5012\",\"5013\"]", parents(lecture));
    }

    @Test
    public void videoLectureWithoutVideoIsRefused() throws Exception {
        SendLectureActivity activity = fill("Y", "Lesson one");
        activity.findViewById(R.id.txtNext).performClick();
        // Idling flushes the toast; the next two checks show that validation stopped before the
        // confirm dialog and before any service start.
        shadowOf(getMainLooper()).idle();
        assertEquals("Please select video!", lastToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
