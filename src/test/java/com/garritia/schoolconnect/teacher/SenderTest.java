package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

/**
 * Drives the senders as a teacher does: the audience pickers, the file pickers' answers and the
 * confirm dialog, and reads what the stand-in server then holds.
 */
abstract class SenderTest extends ServerTest {

    /** Signs in and opens a sender with Home's extra; returns once its categories are loaded. */
    <T extends SendACHActivity> T open(Class<T> screen, String extra, String value) throws Exception {
        signIn("anita", "anita123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> activity.spCategory.getAdapter() != null);
        return activity;
    }

    /** Selects the spinner row that shows this text. */
    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString().equals(item)) {
                spinner.setSelection(i, false);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** Ticks "select all" in the class-division dialog once it opens, and saves. */
    static void selectAllClasses() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.chkBoxSelectAll) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chkBoxSelectAll)).setChecked(true);
        dialog.findViewById(R.id.txtSave).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Category "Custom Classes", every class-division of the teacher. */
    static void customClasses(SendACHActivity activity) throws InterruptedException {
        pick(activity.spCategory, "Custom Classes");
        selectAllClasses();
    }

    /** Category "Class Students", class V, both divisions: all six students are chosen. */
    static void classStudents(SendACHActivity activity) throws InterruptedException {
        pick(activity.spCategory, "Class Students");
        waitFor(() -> activity.spClass.getAdapter() != null);
        pick(activity.spClass, "V");
        waitFor(() -> activity.spDivision.getAdapter() != null);
        pick(activity.spDivision, "A,B");
        waitFor(() -> activity.selectStudentList.size() == 6);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Answers the confirm dialog with Yes. */
    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you wish to submit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** A small file in the cache folder; an image when the name ends in .png. */
    static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.endsWith(".png") ? Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
                    : ("content of " + name).getBytes());
        }
        return file;
    }

    /** Clicks the attach button and answers the picker it starts with the file. */
    static void attach(Activity activity, int button, File file) {
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        shadowOf(getMainLooper()).idle();
    }

    /** Answers the FishBun picker with these photos. */
    static void attachPhotos(Activity activity, File... files) {
        activity.findViewById(R.id.txtAttach).performClick();
        shadowOf(getMainLooper()).idle();
        ArrayList<Uri> uris = new ArrayList<>();
        for (File f : files) {
            uris.add(Uri.fromFile(f));
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_path", uris));
        shadowOf(getMainLooper()).idle();
    }

    JsonArray messages() {
        return server.snapshot().getAsJsonArray("messages");
    }

    /** The newest message the server holds. */
    JsonObject lastMessage() {
        JsonArray all = messages();
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static String parents(JsonObject message) {
        return message.get("parents").toString();
    }
}
