/*
 * Robolectric tests for the launch path and the sign-in screen. splash builds SplashActivity,
 * advances two seconds of virtual time and returns the intent it started. login fills the user and
 * password fields and taps txtLogin; refused waits for a given toast and checks the screen stays
 * open. Successful runs build HomeActivity from the returned intent and check its header, the
 * device details it sends to the server, and alerts that arrived before launch. A static device
 * token set by one test is cleared after each test so it does not reach the next.
 */
package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;
import com.garritia.schoolconnect.teacher.firebasepush.SCFirebaseInstanceIDService;
import com.garritia.schoolconnect.teacher.helper.DatabaseHandler;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The launcher and the sign-in screen: routing, signing in, and the refusals the screen checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetToken() {
        SCFirebaseInstanceIDService.setDeviceToken("");
    }

    /** Starts the launcher as Android does and returns what it opens after its delay. */
    private Intent splash() {
        // Queued starts are cleared so the intent returned below is the one the splash started.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts its next screen only after a delay, so the main looper is advanced two
        // seconds of virtual time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    private LoginActivity login(Intent intent, String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.etUserID)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        // Returns right after the tap; callers wait for whatever the sign-in does.
        login.findViewById(R.id.txtLogin).performClick();
        return login;
    }

    /**
     * Signs in from the launcher's sign-in screen and waits for the toast that refuses it (a late
     * toast of an earlier test's screen is not taken for it).
     */
    private LoginActivity refused(String user, String password, String toast) throws InterruptedException {
        LoginActivity login = login(splash(), user, password);
        // Waiting for this exact text, not for any new toast, keeps an earlier screen's late toast
        // from matching.
        waitFor(() -> toast.equals(lastToast()));
        // Idling runs work still posted after the toast, so the finishing check below sees the
        // final state.
        shadowOf(getMainLooper()).idle();
        assertFalse(login.isFinishing());
        return login;
    }

    @Test
    public void launcherOpensSignInAndTheTeacherReachesHome() throws Exception {
        SCFirebaseInstanceIDService.setDeviceToken("fcm-anita"); // as Firebase hands it over
        Intent toLogin = splash();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The sign-in screen gets the first-time flag as the string "true", not a boolean.
        assertEquals("true", toLogin.getStringExtra("firstTime"));

        LoginActivity login = login(toLogin, "anita", "anita123");
        waitFor(login::isFinishing);
        assertEquals("Login successful", lastToast());
        assertTrue(PrefUtils.isLogin(app));
        Intent toHome = shadowOf(login).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // The school name is filled after Home's request completes, so it is polled before the
        // header is checked.
        waitFor(() -> home.txtSchoolName.getText().length() > 0);
        assertEquals("Green Valley School", home.txtSchoolName.getText().toString());
        assertEquals("Welcome Anita Sharma,", home.txtTeacherName.getText().toString());
        // Home sends the device key with the device's model and the app's version.
        waitFor(() -> !anita("deviceType").isEmpty());
        assertEquals("fcm-anita", anita("deviceKey"));
        assertEquals("1.0", anita("appVersion"));
    }

    private String anita(String field) {
        for (JsonElement t : server.snapshot().getAsJsonArray("teachers")) {
            JsonObject o = t.getAsJsonObject();
            // Returns "" for a missing field, so callers can poll until it appears; a teacher
            // named anita that is missing ends the test with an AssertionError.
            if (o.get("userName").getAsString().equals("anita")) return o.has(field) ? o.get(field).getAsString() : "";
        }
        throw new AssertionError("no anita");
    }

    @Test
    public void launcherTakesASignedInTeacherHomeWhichFetchesWhatArrivedSince() throws Exception {
        signIn("anita", "anita123");
        // An admin alert for teacher 1001, posted straight to the server so it is waiting before
        // Home starts.
        String sent = "{\"pId\":\"1002\",\"teacherId\":[\"1001\"],\"discription\":\"Staff meeting at 3 pm\"}";
        // The call runs synchronously and the response is closed right away, since only its side
        // effect on the server matters.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "MobileApp/rest/adminAlert/submitAlert")
                .post(RequestBody.create(MediaType.parse("application/json"), sent)).build()).execute().close();

        Intent toHome = splash();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("true", toHome.getStringExtra("ComingFromSplashActivity"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // The account's badge counts the seven messages stored at sign-in, all still new.
        assertEquals("7", ((TextView) home.findViewById(R.id.isNew)).getText().toString());
        // The alert posted above must end up in the local database under the account key for
        // teacher 1001.
        waitFor(() -> storedAlerts().contains("Staff meeting at 3 pm"));
    }

    @Test
    public void homeOffersTheUpdateWhenTheServerNamesAHigherVersion() throws Exception {
        signIn("anita", "anita123");
        // An older build than the server's "1.0" is installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Robolectric.buildActivity(HomeActivity.class, splash()).setup();
        // All shown dialogs are scanned for an AlertDialog with this title, since other dialogs
        // may be shown as well.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && "New Update Available!"
                .equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));
    }

    private String storedAlerts() {
        try {
            DatabaseHandler db = new DatabaseHandler(app);
            // Alerts are stored under a key joining the teacher's pId and the school's code with
            // "#".
            Cursor c = db.getAlert("1001#sc_greenvalley");
            StringBuilder all = new StringBuilder();
            while (c != null && c.moveToNext()) all.append(c.getString(c.getColumnIndexOrThrow("alertMessage"))).append('\n');
            db.close();
            return all.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        // A blank password is enough to trigger the empty-field refusal.
        refused("anita", "", "Please enter UserID & Password");
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        refused("anita", "anita999", "Login failed,Please check credentials!");
        assertFalse(PrefUtils.isLogin(app));
    }

    @Test
    public void adminLevelOneIsRefused() throws Exception {
        refused("office", "office123", "You are not authorized to login!");
        assertFalse(PrefUtils.isLogin(app));
    }

    @Test
    public void aSignedInUserIsNotSignedInTwice() throws Exception {
        signIn("anita", "anita123");
        // Another sign-in while one is stored is refused, even with the user name in capitals, and
        // the screen stays open.
        LoginActivity again = login(new Intent(app, LoginActivity.class).putExtra("firstTime", "true"), "ANITA", "anita123");
        assertEquals("User already  logged-in", lastToast());
        assertFalse(again.isFinishing());
    }
}
