package com.garritia.schoolconnect.teacher.firebasepush;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.garritia.schoolconnect.teacher.R;
import com.google.firebase.messaging.NotificationParams;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Shows the notification part of a push message (title and body of the "gcm.n." keys) while the
 * app is not in the foreground; a tap opens the app with the message's own data as extras.
 */
public class DisplayNotification {
    private static final String CHANNEL_ID = "SchoolConnectForTeachers";
    private final Context context;
    private final NotificationParams params;

    /**
     * The executor is accepted for images of a notification, which this class does not show.
     */
    public DisplayNotification(Context context, NotificationParams params, Executor executor) {
        this.context = context;
        this.params = params;
    }

    /**
     * True when the message was a notification and it is shown here. False for data messages and
     * while the app is in the foreground.
     */
    public boolean handleNotification() {
        if (!params.isNotification() || isAppForeground()) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "School Connect For Teachers", NotificationManager.IMPORTANCE_HIGH));
        }
        String body = params.getString("gcm.n.body");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(params.getString("gcm.n.title"))
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtras(params.paramsWithReservedKeysRemoved());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify((int) SystemClock.uptimeMillis(), builder.build());
        return true;
    }

    private boolean isAppForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
