/*
 * Receives push messages and token refreshes, and turns them into local notifications and a
 * refresh of cached content. A message whose Type is Communication is shown at once with its own
 * text and communication id. Any other message, and any push that handleIntent shows itself,
 * reloads the stored users from the local database and sends a login request for each while the
 * device is connected. Each successful login response is saved by ProcessLoginDATA off the main
 * thread, and a notification keyed by the user's numeric id is posted only when one of the saved
 * item lists was non-empty. The instance fields type, MSG and masterList carry state between these
 * steps, so fetchUserMaster must run before getLatestData.
 */
package com.garritia.schoolconnect.teacher.firebasepush;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;
import com.garritia.schoolconnect.teacher.R;
import com.garritia.schoolconnect.teacher.SplashActivity;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.LoginRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.Alert;
import com.garritia.schoolconnect.teacher.api.responsepojos.Attachment;
import com.garritia.schoolconnect.teacher.api.responsepojos.AttachmentOther;
import com.garritia.schoolconnect.teacher.api.responsepojos.Circular;
import com.garritia.schoolconnect.teacher.api.responsepojos.ClassWork;
import com.garritia.schoolconnect.teacher.api.responsepojos.LoginResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.Moment;
import com.garritia.schoolconnect.teacher.api.responsepojos.Photos;
import com.garritia.schoolconnect.teacher.api.responsepojos.SentToData;
import com.garritia.schoolconnect.teacher.api.responsepojos.SubmittedAttachment;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserMaster;
import com.garritia.schoolconnect.teacher.helper.DatabaseHandler;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Nothing resets the fields below when a message starts, so values from an earlier message stay in
 * place for as long as this service instance lives.
 */
public class SCFirebaseMessagingService extends FirebaseMessagingService {
    private String title = "", body = "";
    /**
     * Holds the Type value of the most recent push that had one. Its initial empty value is
     * handled like any type other than Communication.
     */
    private String type = "";
    private PendingIntent pendingIntent;
    private long msgID;
    /**
     * Text for the next notification. It is set in onMessageReceived and read later by
     * ProcessLoginDATA.onPostExecute after the login round trip, so a message that arrives in
     * between can replace it.
     */
    private String MSG = "";
    private boolean sound;
    /**
     * In the pre-Oreo builders only the value 1 selects the long vibration pattern; any other
     * value, including this initial 0, turns vibration off.
     */
    private int vibration = 0;
    private String lat = "", longi = "", productId = "";
    private Intent intent;
    private int mNotificationId;
    /**
     * Channel id used only by showTestNotification; every other notification here uses its own
     * channel id.
     */
    private static final String CHANNEL_ID = "default_channel";
    /**
     * Filled by fetchUserMaster and read by getLatestData; it is null until fetchUserMaster first
     * runs.
     */
    ArrayList<UserMaster> masterList;
    /**
     * Static, so it outlives this service instance. It is set to true after a background push has
     * started a reload, and it is read and changed through the two accessors below.
     */
    private static boolean dataUpdatedInBackground = false;

    public static boolean isDataUpdatedInBackground() {
        return dataUpdatedInBackground;
    }

    public static void setDataUpdatedInBackground(boolean dataUpdatedInBackground) {
        SCFirebaseMessagingService.dataUpdatedInBackground = dataUpdatedInBackground;
    }

    /**
     * Posts a diagnostic notification under id 0, so each call replaces the previous test
     * notification. On Oreo and later the default channel is created first, because a notification
     * posted to a missing channel is not shown. If the notification permission has not been
     * granted, the method returns without posting.
     */
    public static void showTestNotification(Context context, Intent intent, String text){
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the PendingIntent can be used only once. FLAG_IMMUTABLE is needed on
        // Android 12 and later whenever FLAG_MUTABLE is not given.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle("Pinnacle Test System")
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default Channel", importance);
            channel.setDescription("Channel for default notifications");
            notificationManagerCompat.createNotificationChannel(channel);
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notificationManagerCompat.notify(0, builder.build());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Passes each refreshed token to SCFirebaseInstanceIDService.onTokenRefresh, together with
        // the application context and the connectivity service.
        SCFirebaseInstanceIDService.onTokenRefresh(token, getApplicationContext(), getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Log.e("onMessageReceived", "---" + remoteMessage.getData());
            if (remoteMessage.getData() != null) {
                // A payload with no Type key leaves type at its previous value. On a fresh
                // instance that value is the empty string, which leads to the reload path.
                if (remoteMessage.getData().get("Type") != null){
                    type = remoteMessage.getData().get("Type");
                }
            }

            // When the flag in SCFirebaseInstanceIDService is on, each received message also posts
            // a test notification that names its type.
            if (SCFirebaseInstanceIDService.isShowTestNotification()) {
                showTestNotification(this, new Intent(this, SCFirebaseMessagingService.class), "Yes Received Foreground Message of type " + type);
            }

            if(type != null){
                // The comparison ignores case, so "communication" and "COMMUNICATION" take this
                // branch as well.
                if (type.equalsIgnoreCase("Communication")) {
                    // Prefixing an empty string turns a missing msg key into the text "null"
                    // rather than a null content text.
                    MSG = "" + remoteMessage.getData().get("msg");
                    String communicationId = remoteMessage.getData().get("communicationid");
                    // On Oreo and later the channel-based variant is used. Both variants post
                    // under the fixed id 1, so a new communication notification replaces the
                    // previous one.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        sendOtherSimpleNotificationOreoPush(MSG, communicationId);
                    } else {
                        sendOtherNotification(MSG, communicationId);
                    }
                } else {
                    // Fixed text for the notification that ProcessLoginDATA may post once the
                    // reload has found new data.
                    MSG = "You have received a new message";
                    fetchUserMaster();
                }
            } else {
                MSG = "You have received a new message";
                fetchUserMaster();
            }

        } catch (Exception e) {
            Log.e("#EXC", e.toString());
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras;
        try {
            String action = intent.getAction();
            extras = intent.getExtras();
            // An intent without extras still gets an empty Bundle, so NotificationParams is never
            // built from null.
            if (extras == null) {
                extras = new Bundle();
            }
            NotificationParams params = new NotificationParams(extras);
            DisplayNotification displayNotification = new DisplayNotification(this, params, null);
            boolean displayed = displayNotification.handleNotification();

            // Only the case where nothing was displayed reaches super.handleIntent; a displayed
            // notification is never passed to the base service.
            if (!displayed) {
                //Message not handled
                super.handleIntent(intent);
                System.out.println("Action is Foreground  " + action);
            } else {
                //Message handled
                System.out.println("Action is Background  " + action);
                // fetchUserMaster rebuilds masterList, which getLatestData depends on. Reversing
                // the order would make getLatestData read a stale list, or a null one on first
                // use.
                fetchUserMaster();
                getLatestData();
                // The flag is set once the login calls are queued, not when they finish, because
                // the calls complete asynchronously.
                setDataUpdatedInBackground(true);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Posts the reload notification on Oreo and later; tapping it opens SplashActivity with the
     * tab position. The notification id is pid, so each stored user has one notification, and
     * newer updates for that user replace it.
     */
    private void sendSimpleNotificationOreoPush(String msg, int tabPos, int pid, String studentName) {
        Intent intent = new Intent(this, SplashActivity.class)
                .putExtra("isFromNotification", "false")
                .putExtra("tabPos", tabPos);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All content intents here use request code 0 and FLAG_UPDATE_CURRENT. PendingIntents for
        // the same activity match regardless of their extras, so posting a newer notification also
        // changes the extras an older one still on screen will deliver.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.icq_new_message);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "SchoolConnectForTeachers")
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle("School Connect For Teachers")
                .setContentText("You have received a new message")
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Android keeps the sound a channel had when it was first created. Creating it again
            // with the same id does not change that sound, so edits here only take effect on a
            // fresh install or after the channel has been deleted.
            if (alarmSound != null) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("SchoolConnectForTeachers", "School Connect For Teachers", importance);
                mChannel.setSound(alarmSound, audioAttributes);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        mNotificationManager.notify(pid, mBuilder.build());
    }

    /**
     * Works like sendSimpleNotificationOreoPush, but opens HomeActivity with the communication id
     * and shows msg as the text. It shares that method's channel id and channel settings.
     */
    private void sendOtherSimpleNotificationOreoPush(String msg, String communicationId) {
        Intent intent = new Intent(this, HomeActivity.class)
                .putExtra("isFromNotification", "false")
                .putExtra("communicationId", communicationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.icq_new_message);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "SchoolConnectForTeachers")
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle("School Connect For Teachers")
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (alarmSound != null) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("SchoolConnectForTeachers", "School Connect For Teachers", importance);
                mChannel.setSound(alarmSound, audioAttributes);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Pre-Oreo version of the reload notification. There is no channel below Oreo, so sound,
     * vibration and high priority are set on the notification itself. Like the Oreo variant, it
     * posts under pid.
     */
    private void sendNotification(String msg, int tabPos, int pid, String studentName) {
        studentName.toUpperCase();
        Intent intent = new Intent(this, SplashActivity.class).putExtra("isFromNotification", "false").putExtra("tabPos", tabPos);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Uri soundUri = Uri.parse("android.resource://" + "com.garritia.schoolconnect.teachernew" + "/" + R.raw.icq_new_message);
        long[] pattern;
        // The pattern lists durations in milliseconds, starting with an off period: wait 1000,
        // vibrate 1000, wait 1000, vibrate 1000, wait 1000.
        pattern = new long[]{1000, 1000, 1000, 1000, 1000};
        if (vibration != 1) {
            // A single 0 means no delay and no vibrating segment, so the device stays still.
            pattern = new long[]{0};
        }
        // The single-argument Builder takes no channel id. That is enough here, because
        // onPostExecute calls this method only below Oreo.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("School Connect For Teachers"))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                .setContentTitle("School Connect For Teachers")
                .setContentText("You have received a new message")
                .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
                .setSound(soundUri)
                .setVibrate(pattern)
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationId = new Random().nextInt();
        mNotificationManager.notify(pid /* ID of notification */, mBuilder.build());
    }

    /**
     * Pre-Oreo counterpart of sendOtherSimpleNotificationOreoPush. It opens HomeActivity with the
     * communication id, shows msg as the text, and posts under id 1.
     */
    private void sendOtherNotification(String msg, String communicationId) {
        Intent intent = new Intent(this, HomeActivity.class).putExtra("isFromNotification", "false").putExtra("communicationId", communicationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Uri soundUri = Uri.parse("android.resource://" + "com.garritia.schoolconnect.teachernew" + "/" + R.raw.icq_new_message);
        long[] pattern;
        pattern = new long[]{1000, 1000, 1000, 1000, 1000};
        if (vibration != 1) {
            pattern = new long[]{0};
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("School Connect For Teachers"))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                .setContentTitle("School Connect For Teachers")
                .setContentText(msg)
                .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
                .setSound(soundUri)
                .setVibrate(pattern)
                .setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationId = new Random().nextInt();
        mNotificationManager.notify(1 /* ID of notification */, mBuilder.build());
    }

    /**
     * Starts one login request per stored user and passes the list index as the tab position. With
     * three users, the indices 0, 1 and 2 end up in the tabPos extra of their notifications.
     * Connectivity is checked again for each user, so users reached after the connection drops are
     * skipped.
     */
    private void getLatestData() {
        for (int i = 0; i < masterList.size(); i++) {
            if (Functions.isConnected(getApplicationContext())) {
                callLoginAPI(masterList.get(i).UserID, masterList.get(i).Pass, masterList.get(i).pId, i, masterList.get(i).studentName);
            }
        }
    }

    /**
     * Replaces masterList with the rows of the user table, closes the cursor and the database, and
     * then starts the login round through getLatestData. A null or empty cursor leaves the list
     * empty, so no login is sent. A missing column makes getColumnIndexOrThrow throw; the
     * exception is logged and the login round is skipped.
     */
    private void fetchUserMaster() {
        try {
            masterList = new ArrayList<>();
            DatabaseHandler db = new DatabaseHandler(this);
            db.openDataBase();
            Cursor c = db.getUserMaster();

            if (c != null && c.getCount() > 0) {
                // The count check above ensures there is a first row, so the do-while reads it
                // before moving on.
                c.moveToFirst();
                do {
                    UserMaster u = new UserMaster();
                    u.schoolName = c.getString(c.getColumnIndexOrThrow("schoolName"));
                    u.schoolLogo = c.getString(c.getColumnIndexOrThrow("schoolLogo"));
                    u.pId = c.getString(c.getColumnIndexOrThrow("pId"));
                    u.parentName = c.getString(c.getColumnIndexOrThrow("parentName"));
                    u.studentName = c.getString(c.getColumnIndexOrThrow("studentName"));
                    u.className = c.getString(c.getColumnIndexOrThrow("className"));
                    u.divisionName = c.getString(c.getColumnIndexOrThrow("divisionName"));
                    u.rollNo = c.getString(c.getColumnIndexOrThrow("rollNo"));
                    u.UserID = c.getString(c.getColumnIndexOrThrow("UserID"));
                    u.Pass = c.getString(c.getColumnIndexOrThrow("Pass"));
                    u.instDbValue = c.getString(c.getColumnIndexOrThrow("instDbValue"));
                    u.feesDbName = c.getString(c.getColumnIndexOrThrow("feesDbName"));
                    u.feesEntryType = c.getString(c.getColumnIndexOrThrow("feesEntryType"));
                    u.admissionType = c.getString(c.getColumnIndexOrThrow("admissionType"));
                    u.configProp = c.getString(c.getColumnIndexOrThrow("configProp"));
                    u.localhostProp = c.getString(c.getColumnIndexOrThrow("localhostProp"));
                    u.sectionName = c.getString(c.getColumnIndexOrThrow("sectionName"));
                    u.ssoName = c.getString(c.getColumnIndexOrThrow("ssoName"));
                    u.ssoPass = c.getString(c.getColumnIndexOrThrow("ssoPass"));
                    u.gender = c.getString(c.getColumnIndexOrThrow("gender"));
                    u.profilePhoto = c.getString(c.getColumnIndexOrThrow("profilePhoto"));
                    u.websiteURL = c.getString(c.getColumnIndexOrThrow("websiteURL"));
                    u.isFeesTC = c.getString(c.getColumnIndexOrThrow("isFeesTC"));
                    masterList.add(u);
                } while (c.moveToNext());
            }
            if (c != null) c.close();
            db.close();
            getLatestData();
        } catch (Exception e) {
            Log.e("#EXC 1", e.toString());
        }
    }

    /**
     * Sends a login request for one stored user. On a success status it stores the message expiry
     * date and hands the response to a ProcessLoginDATA task. Retrofit runs the call off the main
     * thread and delivers onResponse on the main thread, so the surrounding try covers only
     * building and queueing the call, not the callback.
     */
    private void callLoginAPI(final String UserName, final String Password, String pID, int tabPos, String studentName) {
        try {

            LoginRequest loginReq = new LoginRequest();
            loginReq.userName = UserName;
            loginReq.password = Password;
            loginReq.deviceKey = PrefUtils.getDeviceToken(getApplicationContext());
            loginReq.deviceType = Functions.getDeviceModel(getApplicationContext());
            loginReq.appVersion = Functions.getVersionName(getApplicationContext());
            // The album id is looked up per user through pID, while the last fetch date is one
            // shared value; doInBackground replaces that value before it saves anything.
            loginReq.albumId = PrefUtils.getMomentId(getApplicationContext(), pID);
            loginReq.lastFetchDate = PrefUtils.getLastFetchDate(getApplicationContext());
            loginReq.firstCall = "N";
            loginReq.source = "TEACHER";

            Log.e("FMC callLoginAPI Request", "userName=" + loginReq.userName + ", deviceType=" + loginReq.deviceType + ", appVersion=" + loginReq.appVersion + ", source=" + loginReq.source);
            Call<LoginResponse> call = RestClient.get().doLogin(loginReq);
            call.enqueue(new Callback<LoginResponse>() {

                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse data;
                    // An empty body or a non-success status stops here, leaving local data and the
                    // fetch date untouched. onFailure does nothing either.
                    if (response.body() != null) {
                        if (response.body().loginStatus.equalsIgnoreCase("success")) {
                            PrefUtils.setMessageExpiryDate(getApplicationContext(), "" + response.body().messageExpiryDate);
                            Log.e("FMC callLoginAPI response", response.toString());
                            data = response.body();

                            // The task receives the list index, the raw pID string and the student
                            // name. Its constructor parses the numeric notification id out of pID.
                            ProcessLoginDATA process = new ProcessLoginDATA(tabPos, pID, studentName);
                            process.execute(data);
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            Log.e("EXC In HomeActivity", e.toString());
        }
    }


    /**
     * Returns R.drawable.appicon on every SDK level, since both branches choose the same drawable.
     */
    private static int getNotificationIcon() {
        int sdkVersion = Build.VERSION.SDK_INT;
        int icon = 0;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.drawable.appicon;
        } else {
            icon = R.drawable.appicon;
        }
        return icon;
    }

    /**
     * Saves one login response to the local database in doInBackground. If any new item was saved,
     * onPostExecute posts the reload notification on the main thread.
     */
    public class ProcessLoginDATA extends AsyncTask<LoginResponse, Void, Boolean> {
        /**
         * Notification id for this user: the number before "#" in pId, or 100 when that part is
         * not a number.
         */
        int pID = 0;
        int tabP;
        String studentName = "";

        public ProcessLoginDATA(int tab, String pId, String sName) {
            tabP = tab;
            studentName = sName;
            // Precondition: pId must contain "#". For "42#x" the prefix is "42", so pID becomes
            // 42. For "abc#x", Integer.valueOf throws and the fallback of 100 is used. Without
            // "#", indexOf returns -1 and substring throws in the constructor, outside this try.
            String pIdc = pId.substring(0, pId.indexOf("#"));
            try {
                pID = Integer.valueOf(pIdc);
            } catch (Exception e) {
                pID = 100;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(LoginResponse... data) {
            LoginResponse response = data[0];

            boolean flag = false;
            // If saving throws, the earlier fetch date is put back, so these items are fetched again.
            String lastFetchDate = PrefUtils.getLastFetchDate(getApplicationContext());
            PrefUtils.setLastFetchDate(getApplicationContext());
            try {

                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                db.openDataBase();
                // The studentName field of the response is what gets stored as the teacher name.
                PrefUtils.setTeacherName(getApplicationContext(), response.studentName);
                // Update User Master
                db.updateUserMaster(response.pId, response.schoolName, response.schoolLogo, response.parentName, response.studentName, response.className, response.divisionName, response.rollNo, response.instDbValue, response.feesDbName, response.feesEntryType, response.configProp, response.localhostProp, response.admissionType, response.sectionName, response.ssoName, response.ssoPass, response.gender, response.profilePhoto, response.websiteURL);

                // Save Alert
                // An item counts as new data as soon as it is reached, even if saving it fails
                List<Alert> alertList = response.ALERT;
                // ALERT must not be null. A null list throws here, the catch restores the fetch
                // date, and nothing further in the response is saved.
                for (int j = 0; j < alertList.size(); j++) {
                    flag = true;
                    Alert a = alertList.get(j);
                    List<Attachment> attach = a.attachments;
                    String attachment = "";
                    // Each attachment is appended as "@type#name#location~size". Two files give
                    // "@pdf#a.pdf#/f/a~120@jpg#b.jpg#/f/b~80", and an empty list gives an empty
                    // string.
                    for (int k = 0; k < attach.size(); k++) {
                        attachment = attachment + "@" + attach.get(k).fileType + "#" + attach.get(k).fileName + "#" + attach.get(k).fileLocation + "~" + attach.get(k).fileSize;
                    }


                    String searchData = "";
                    String sentToCat = a.senttocategory;
                    // When sentto is null, searchData stays empty. Otherwise each recipient adds
                    // "@class#division$roll%first*last", for example "@5#A$12%First*Last".
                    if (a.sentto != null) {
                        List<SentToData> sentToData = a.sentto;
                        for (int k = 0; k < sentToData.size(); k++) {
                            searchData = searchData + "@" + sentToData.get(k).classes + "#" + sentToData.get(k).division + "$" + sentToData.get(k).rollNo + "%" + sentToData.get(k).studentFirstName + "*" + sentToData.get(k).studentLastName;
                        }
                    }
                    // Update Alert
                    db.saveAlert(response.pId, response.instDbValue, a.alertTransId, a.alertMessage, a.sentDate, a.sentBy, a.alertTransId, "" + attach.size(), attachment, sentToCat, searchData, a.sentByID, a.startDate, a.expiryDate);
                }


                // Save Circular
                List<Circular> circular = response.CIRCULAR;
                for (int m = 0; m < circular.size(); m++) {
                    flag = true;
                    Circular cr = circular.get(m);

                    List<AttachmentOther> attach = cr.attachments;
                    String attachment = "";
                    for (int k = 0; k < attach.size(); k++) {
                        // Uses the same "@type#name#path~size" form as alerts, but takes filePath
                        // in place of a location.
                        attachment = attachment + "@" + attach.get(k).fileType + "#" + attach.get(k).fileName + "#" + attach.get(k).filePath + "~" + attach.get(k).fileSize;
                    }
                    String attachmentPaths = "";
                    for (int k = 0; k < attach.size(); k++) {
                        attachmentPaths = attachmentPaths + "@" + attach.get(k).fileName + "#" + attach.get(k).filePath;
                    }

                    String searchData = "";
                    String sentToCat = cr.senttocategory;
                    if (cr.sentto != null) {
                        List<SentToData> sentToData = cr.sentto;
                        for (int k = 0; k < sentToData.size(); k++) {
                            searchData = searchData + "@" + sentToData.get(k).classes + "#" + sentToData.get(k).division + "$" + sentToData.get(k).rollNo + "%" + sentToData.get(k).studentFirstName + "*" + sentToData.get(k).studentLastName;
                        }
                    }

                    // Update Circular
                    db.saveCircular(response.pId, response.instDbValue, cr.circularTransId, cr.subject, cr.description, cr.sentDate, cr.senderName, "" + attach.size(), attachmentPaths, sentToCat, searchData, cr.sentByID, cr.startDate, cr.expiryDate);
                }

                // Save ClassWork
                List<ClassWork> classwork = response.CLASSWORK;
                for (int l = 0; l < classwork.size(); l++) {
                    flag = true;
                    ClassWork c = classwork.get(l);

                    List<AttachmentOther> attach = c.attachments;
                    String attachment = "";
                    for (int k = 0; k < attach.size(); k++) {
                        attachment = attachment + "@" + attach.get(k).fileType + "#" + attach.get(k).fileName + "#" + attach.get(k).filePath + "~" + attach.get(k).fileSize;
                    }
                    List<SubmittedAttachment> submit = c.submitedFile;
                    String submitted = "";
                    // Lists the files already submitted for this classwork as "@name#path" pairs.
                    // An empty submitedFile list gives an empty string, while a null list throws
                    // and ends the save.
                    for (int k = 0; k < submit.size(); k++) {
                        submitted = submitted + "@" + submit.get(k).fileName + "#" + submit.get(k).filePath;
                    }

                    String searchData = "";
                    String sentToCat = c.senttocategory;
                    if (c.sentto != null) {
                        List<SentToData> sentToData = c.sentto;
                        for (int k = 0; k < sentToData.size(); k++) {
                            searchData = searchData + "@" + sentToData.get(k).classes + "#" + sentToData.get(k).division + "$" + sentToData.get(k).rollNo + "%" + sentToData.get(k).studentFirstName + "*" + sentToData.get(k).studentLastName;
                        }
                    }
                    // Update Classwork
                    db.saveClassWork(response.pId, response.instDbValue, c.classWorkTransId, c.classWorkType, c.classWorkDate, c.subject, c.description, c.sentDate, c.senderName, "" + attach.size(), attachment, c.hwSubmitAllowed, c.homeworkId, c.submitStatus, submitted, c.classId, c.divisionId, c.examStartDate, c.examStartTimeHour, c.examStartTimeMinute, c.examEndDate, c.examEndTimeHour, c.examEndTimeMinute, c.examMaxMarks, sentToCat, searchData, c.sentByID, c.startDate, c.expiryDate);
                }


                // Save Moments
                List<Moment> moments = response.MOMENTS;
                for (int n = 0; n < moments.size(); n++) {
                    flag = true;
                    Moment moment = moments.get(n);

                    List<Photos> photo = moment.photos;
                    String fetchedPhotos = "";
                    // Each photo adds "@type#imageName#imageLoc~size", and the photo count is
                    // stored next to the string.
                    for (int k = 0; k < photo.size(); k++) {
                        fetchedPhotos = fetchedPhotos + "@" + photo.get(k).fileType + "#" + photo.get(k).imageName + "#" + photo.get(k).imageLoc + "~" + photo.get(k).fileSize;
                    }

                    String searchData = "";
                    String sentToCat = moment.senttocategory;
                    if (moment.sentto != null) {
                        List<SentToData> sentToData = moment.sentto;
                        for (int k = 0; k < sentToData.size(); k++) {
                            searchData = searchData + "@" + sentToData.get(k).classes + "#" + sentToData.get(k).division + "$" + sentToData.get(k).rollNo + "%" + sentToData.get(k).studentFirstName + "*" + sentToData.get(k).studentLastName;
                        }
                    }
                    // Update Moments
                    db.saveMoment(response.pId, response.instDbValue, moment.albumId, moment.albumTitle, moment.albumDesc, moment.imageName, moment.imageLoc, moment.sentDate, moment.sentBy, "" + photo.size(), fetchedPhotos, sentToCat, searchData, moment.sentByID, moment.startDate, moment.expiryDate);
                }

                String deletedAlertIds = "";
                ArrayList<String> alertDeleteList = response.ALERT_DELETE;
                // Each deleted id is removed from the local table and collected as "id,". Ids 7
                // and 9 give "7,9,", and the second log line shows "7,9" once the trailing comma
                // is cut off.
                for (int j = 0; j < alertDeleteList.size(); j++) {
                    String deletedId = alertDeleteList.get(j);
                    deletedAlertIds = deletedAlertIds + deletedId + ",";
                    // Delete Alert
                    db.deleteAlert(deletedId);
                }
                if (deletedAlertIds != "") {
                    Log.e("old message id", "" + deletedAlertIds);
                    Log.e("new message id", "" + deletedAlertIds.substring(0, deletedAlertIds.length() - 1));
                }

                String deletedClassWorkIds = "";
                ArrayList<String> cwDeleteList = response.CLASSWORK_DELETE;
                // Uses the same removal and collection steps as the alert deletions, applied to
                // classwork ids.
                for (int j = 0; j < cwDeleteList.size(); j++) {
                    String deletedId = cwDeleteList.get(j);
                    deletedClassWorkIds = deletedClassWorkIds + deletedId + ",";
                    // Delete Classwork
                    db.deleteClassWork(deletedId);
                }
                if (deletedClassWorkIds != "") {
                    Log.e("old message id", "" + deletedClassWorkIds);
                    Log.e("new message id", "" + deletedClassWorkIds.substring(0, deletedClassWorkIds.length() - 1));
                }

                String deletedCircularIds = "";
                ArrayList<String> circularDeleteList = response.CIRCULAR_DELETE;
                // Uses the same removal and collection steps, applied to circular ids.
                for (int j = 0; j < circularDeleteList.size(); j++) {
                    String deletedId = circularDeleteList.get(j);
                    deletedCircularIds = deletedCircularIds + deletedId + ",";
                    // Delete Circular
                    db.deleteCircular(deletedId);
                }
                if (deletedCircularIds != "") {
                    Log.e("old message id", "" + deletedCircularIds);
                    Log.e("new message id", "" + deletedCircularIds.substring(0, deletedCircularIds.length() - 1));
                }

                String deletedMomentIds = "";
                ArrayList<String> momentDeleteList = response.MOMENTS_DELETE;
                // Uses the same removal and collection steps, applied to moment ids.
                for (int j = 0; j < momentDeleteList.size(); j++) {
                    String deletedId = momentDeleteList.get(j);
                    deletedMomentIds = deletedMomentIds + deletedId + ",";
                    // Delete Moments
                    db.deleteMoment(deletedId);
                }
                if (deletedMomentIds != "") {
                    Log.e("old message id", "" + deletedMomentIds);
                    Log.e("new message id", "" + deletedMomentIds.substring(0, deletedMomentIds.length() - 1));
                }
                db.close();
            } catch (Exception e) {
                Log.e("EXC", e.toString());
                // Example: alerts are saved, then CIRCULAR turns out to be null and size() throws.
                // flag is already true, so the old fetch date is put back and the notification is
                // still posted.
                PrefUtils.setLastFetchDate(getApplicationContext(), lastFetchDate);
            }
            // Reports whether any item was reached, even if a later step failed.
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            super.onPostExecute(res);

            if (res) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    sendSimpleNotificationOreoPush(MSG, tabP, pID, studentName);
                } else {
                    sendNotification(MSG, tabP, pID, studentName);
                }
            }
        }
    }

}
