package com.garritia.schoolconnect.teacher;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Starts the stand-in school server on a free port for each test and points the app's RestClient
 * at it, as the README's start does for a run by hand.
 */
public abstract class ServerTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Prefs keeps the first test's preferences in a static field: each test starts with its own.
        Field singleton = Class.forName("com.garritia.schoolconnect.teacher.helper.Prefs").getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        server = SchoolServer.start(0);
        System.setProperty("schoolconnect.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs a teacher in through the sign-in screen as the splash opens it, after the splash has
     * created the database; returns when the screen has handed on to home.
     */
    protected static void signIn(String user, String password) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("firstTime", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.etUserID)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.txtLogin).performClick();
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds: server calls answer on other threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + lastToast());
            }
            Thread.sleep(10);
        }
    }

    /** The text of the latest toast, an MDToast's included; "" when none was shown. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        View view = toast.getView();
        TextView text = view == null ? null : view.findViewById(R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
