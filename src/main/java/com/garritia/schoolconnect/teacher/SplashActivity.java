/*
 * Launch screen: it prepares the local database, asks Firebase for the push token, records the
 * open time and, after a two-second delay, routes to Home or Login. Each setup step has its own
 * try/catch, so a failure is logged and the launch still continues. The routing choice depends
 * only on PrefUtils.isLogin. For a saved login, the notification extras that started this activity
 * are copied onto the Home intent.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;
import com.garritia.schoolconnect.teacher.firebasepush.SCFirebaseInstanceIDService;
import com.garritia.schoolconnect.teacher.helper.DatabaseHandler;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

/**
 * Launcher: copies the bundled database on first start, then opens Login or, for a saved login,
 * Home with the extras a notification brought.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before routing, so two seconds.
     */
    private static final long SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            // Copies the bundled database on first start. An IOException is only logged, and
            // routing still happens.
            DatabaseHandler db = new DatabaseHandler(this);
            db.createDataBase();
            db.close();
        } catch (IOException e) {
            Log.e("Splash db", e.toString());
        }

        // LoginActivity and PrefUtils.getupdateToken read the token from here.
        try {
            // The token arrives asynchronously, so it may be stored after routing has already
            // started.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(SCFirebaseInstanceIDService::setDeviceToken);
        } catch (Exception e) {
            Log.e("Splash token", e.toString());
        }
        // Home restarts through here after 20 minutes away; a fresh start counts as opened now.
        PrefUtils.setLastAppOpenTime(this);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (PrefUtils.isLogin(SplashActivity.this)) {
                    intent = new Intent(SplashActivity.this, HomeActivity.class)
                            .putExtra("ComingFromSplashActivity", "true")
                            .putExtra("tabPos", getIntent().getIntExtra("tabPos", 0));
                    // Extras missing from the launch intent are put as null strings, so Home must
                    // handle absent values.
                    for (String key : new String[]{"Type", "google.message_id", "communicationId"})
                        intent.putExtra(key, getIntent().getStringExtra(key));
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class).putExtra("firstTime", "true");
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from Home or Login
                // does not return here.
                finish();
            }
        }, SPLASH_TIME);
    }
}
