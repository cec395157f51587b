/*
 * Each start command reads the URL and OUTPUT_VIDEO_PATH extras and posts a foreground progress
 * notification under a random id. It then hands that pair to Pump, whose listener rewrites the
 * progress notification on each progress callback. When a download ends, the listener cancels the
 * progress notification and posts a separate result notification. The downloads counter connects
 * submission in startDownload to these end callbacks. The success notification opens the saved
 * file with a MIME type chosen from its extension and also posts a sticky MessageEvent on the
 * default EventBus, and onDestroy shuts Pump down.
 */
package com.garritia.schoolconnect.teacher.ftp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.huxq17.download.Pump;
import com.huxq17.download.core.DownloadInfo;
import com.huxq17.download.core.DownloadListener;
import com.garritia.schoolconnect.teacher.R;
import com.garritia.schoolconnect.teacher.SplashActivity;
import com.garritia.schoolconnect.teacher.helper.MessageEvent;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground service that downloads URL into OUTPUT_VIDEO_PATH with Pump. It shows a progress
 * notification, then a success or failure notification, and stops itself once no download of
 * it still runs.
 */
public class FileDownloadService extends Service {

    /**
     * Id of the progress notification. It is static and replaced on every start command, so
     * updateNotification and removeNotification always use the id set by the latest start.
     */
    private static int JOB_ID = 302;
    /**
     * Hold the extras of the latest start only; startDownload and its listener work on their own
     * copies passed as parameters.
     */
    private String OUTPUT_VIDEO_PATH = "";
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    String URL;
    // Downloads started and not yet finished; the service stops when the last one ends.
    int downloads = 0;

    /**
     * Channel for the progress notification; success and failure notifications use their own
     * channel ids under the same CHANNEL_NAME.
     */
    String CHANNEL_ID = "SCHOOL_CONNECT_TEACHERS_DOWNLOAD";
    String CHANNEL_NAME = "Downloading File";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be used through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives null, and Uri.parse(null) in startDownload throws, which lands in
        // its catch block.
        URL = intent.getStringExtra("URL");
        OUTPUT_VIDEO_PATH = intent.getStringExtra("OUTPUT_VIDEO_PATH");
        Log.e("onStartCommand", "URI = " + OUTPUT_VIDEO_PATH);


        // Must run before startForeground and updateNotification: on API 26+ the channel has to
        // exist before posting, and this call is also the only place notificationManager is set.
        createNotificationChannel();
        Random rand = new Random();
        // nextInt(8999) yields 0 to 8998, so the id lies between 7587 and 16585 and is never 0.
        JOB_ID = rand.nextInt(8999) + 7587;
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("Downloading File")
                        .setSmallIcon(getNotificationIcon())
                        .setOnlyAlertOnce(true);
        // The progress notification is shown as the foreground notification before the download is
        // submitted.
        startForeground(JOB_ID, notificationBuilder.build());

        startDownload(URL, OUTPUT_VIDEO_PATH);

        // The service is not restarted if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Pump is shut down when the service is destroyed; an exception from it is ignored so
            // destruction still completes.
            Pump.shutdown();
        } catch (Exception e) {
        }
    }


    /**
     * Takes its own URL and path, so a start that comes while another download runs does not
     * change what this one saves and opens.
     */
    private void startDownload(final String URL, final String OUTPUT_VIDEO_PATH) {
        try {
            // These parses are used only for logging, but they throw on a null string, so a
            // missing extra never reaches Pump.
            Uri uri = Uri.parse(URL);
            Uri mUri = Uri.parse(OUTPUT_VIDEO_PATH);
            Log.e("url", "" + uri);
            Log.e("file name", "" + mUri);

            Pump.newRequest(URL, OUTPUT_VIDEO_PATH).listener(new DownloadListener() {

                @Override
                public void onProgress(int progress) {
                    super.onProgress(progress);
                    DownloadInfo downloadInfo = getDownloadInfo();

                    // Example: with 1536 bytes done of 5242880, getSize gives "Total: 1.50 KB/5.00
                    // MB" followed by the speed Pump reports.
                    String descText = "Total: " + getSize(downloadInfo.getCompletedSize()) + "/" + getSize(downloadInfo.getContentLength()) + " Speed: " + downloadInfo.getSpeed();
                    updateNotification("Downloading File " + progress + "%", descText);

                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("onSuccess", "onSuccess");
                    // The progress notification is cancelled first; the result is then posted
                    // under its own random id, so it does not replace the progress notification.
                    removeNotification();
                    showSuccessfulNotification(URL, OUTPUT_VIDEO_PATH);
                    // The result notification is posted before stopSelf, so it stays after the
                    // service ends. A download that still runs keeps the service going.
                    if (--downloads == 0)
                        stopSelf();
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    Log.e("onFailed", "onFailed");
                    // The failure path mirrors success: progress notification cancelled, result
                    // posted, counter decremented.
                    removeNotification();
                    showFailedNotification();
                    if (--downloads == 0)
                        stopSelf();

                }
            }).forceReDownload(false).setRetry(5, 500).submit();
            // The counter rises only after submit returns without throwing; a failed submit goes
            // to the catch block and is never counted.
            downloads++;
        } catch (Exception e) {
            // Any exception from parsing or building the request ends here. The service stops
            // unless another download still runs.
            updateNotification("Failed to download", "Invalid File URL");
            if (downloads == 0)
                stopSelf();
            Log.e("#EXC in startDownload", "" + e.toString());
        }

    }

    private void updateNotification(String title, String text) {
        // The same builder is reused for every update, and setOnlyAlertOnce makes repeated notify
        // calls with one id change the text without alerting again.
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationManager.notify(JOB_ID, notificationBuilder.build());
    }

    /**
     * Removes only the progress notification; result notifications of earlier downloads stay.
     */
    private void removeNotification() {
        notificationManager.cancel(JOB_ID);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

            // Recreating a channel that already exists is allowed, so calling this on every start
            // does no harm.
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager  = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        }
    }


    private void showSuccessfulNotification(String URL, String OUTPUT_VIDEO_PATH) {
        // Result ids lie between 1000 and 9998 and are drawn for each result, so earlier result
        // notifications usually stay visible alongside new ones.
        int JobId = new Random().nextInt(8999) + 1000;


        Uri file = Uri.parse(OUTPUT_VIDEO_PATH);

        // getIntent builds the ACTION_VIEW intent from the lowercased URL; the chain below then
        // sets data and type again from the saved path. Every branch, including the fallback,
        // calls setDataAndType, so the path decides the final type.
        Intent notificationIntent = getIntent(URL, Uri.parse(OUTPUT_VIDEO_PATH));

        // Matching here is case-sensitive and the first branch that matches wins; for example
        // "notes.docx" hits ".doc", and "photo.JPG" reaches the image branch only because ".JPG"
        // is listed explicitly.
        if (OUTPUT_VIDEO_PATH.contains(".doc") || OUTPUT_VIDEO_PATH.contains(".docx")) {
            // Word document
            notificationIntent.setDataAndType(file, "application/msword");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".pdf")) {
            // PDF file
            notificationIntent.setDataAndType(file, "application/pdf");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".ppt") || OUTPUT_VIDEO_PATH.contains(".pptx")) {
            // Powerpoint file
            notificationIntent.setDataAndType(file, "application/vnd.ms-powerpoint");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".xls") || OUTPUT_VIDEO_PATH.contains(".xlsx")) {
            // Excel file
            notificationIntent.setDataAndType(file, "application/vnd.ms-excel");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".zip") || OUTPUT_VIDEO_PATH.contains(".rar")) {
            // ZIP Files
            notificationIntent.setDataAndType(file, OUTPUT_VIDEO_PATH.contains(".rar") ? "application/x-rar-compressed" : "application/zip");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".rtf")) {
            // RTF file
            notificationIntent.setDataAndType(file, "application/rtf");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".wav") || OUTPUT_VIDEO_PATH.contains(".mp3") || OUTPUT_VIDEO_PATH.contains(".arm")) {
            // Audio files
            notificationIntent.setDataAndType(file, "audio/x-wav");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".gif")) {
            // GIF file
            notificationIntent.setDataAndType(file, "image/gif");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".jpg") || OUTPUT_VIDEO_PATH.contains(".JPG") || OUTPUT_VIDEO_PATH.contains(".JPEG") || OUTPUT_VIDEO_PATH.contains(".jpeg") || OUTPUT_VIDEO_PATH.contains(".png") || OUTPUT_VIDEO_PATH.contains(".bmp")) {
            // JPG file
            notificationIntent.setDataAndType(file, "image/jpeg");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".txt")) {
            // Text file
            notificationIntent.setDataAndType(file, "text/plain");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (OUTPUT_VIDEO_PATH.contains(".3gp") || OUTPUT_VIDEO_PATH.contains(".mpg") || OUTPUT_VIDEO_PATH.contains(".mpeg") || OUTPUT_VIDEO_PATH.contains(".mpe") || OUTPUT_VIDEO_PATH.contains(".mp4") || OUTPUT_VIDEO_PATH.contains(".avi")) {
            // Video files
            notificationIntent.setDataAndType(file, "video/*");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            notificationIntent.setDataAndType(file, "*/*");
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        NotificationManager notificationManager;
        // A separate channel from the progress one, so result notifications can be managed apart
        // from progress ones.
        String CHANNEL_ID = "SCHOOL_CONNECT_TEACHERS_DOWNLOAD_SUCESS";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager  = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        }

        // Tapping the notification fires the view intent; setAutoCancel on the builder removes the
        // notification after the tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("File Downloaded Successfully")
                        .setContentText("Click to open")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setOnlyAlertOnce(true);


        // A sticky event is kept by EventBus, so a subscriber that registers later still receives
        // the latest message.
        EventBus.getDefault().postSticky(new MessageEvent("File downloaded Successfully, Click again to open!"));
        notificationManager.notify(JobId, notificationBuilder.build());
    }

    private void showFailedNotification() {
        // The failure notification has the same id range and channel handling as the success one,
        // but it only reopens SplashActivity.
        int JobId = new Random().nextInt(8999) + 1000;
        NotificationManager notificationManager;
        String CHANNEL_ID = "SCHOOL_CONNECT_TEACHERS_DOWNLOAD_FAILED";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager  = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("Failed to download file")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setOnlyAlertOnce(true);

        notificationManager.notify(JobId, notificationBuilder.build());
    }

    private static int getNotificationIcon() {
        int NOTIFICATION_ICON_WHITE;
        // Both SDK branches return the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NOTIFICATION_ICON_WHITE = R.mipmap.ic_launcher;
        } else {
            NOTIFICATION_ICON_WHITE = R.mipmap.ic_launcher;

        }

        return NOTIFICATION_ICON_WHITE;
    }


    public Intent getIntent(String url, Uri firstUri) {
        Intent intentObj = new Intent(Intent.ACTION_VIEW);
        try {
            // Lowercasing makes the checks below case-insensitive for the URL; a null URL throws
            // here and falls to the catch block.
            url = url.toLowerCase();
            final Uri file = firstUri;

            // The first substring match decides the type, so order matters: ".docx" is caught by
            // ".doc" and ".pptx" by ".ppt". The data is always firstUri, the saved file, never the
            // URL.
            if (url.contains(".doc") || url.contains(".docx")) {
                // Word document
                intentObj.setDataAndType(file, "application/msword");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".pdf")) {
                // PDF file
                intentObj.setDataAndType(file, "application/pdf");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".ppt") || url.contains(".pptx")) {
                // Powerpoint file
                intentObj.setDataAndType(file, "application/vnd.ms-powerpoint");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".xls") || url.contains(".xlsx")) {
                // Excel file
                intentObj.setDataAndType(file, "application/vnd.ms-excel");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".zip") || url.contains(".rar")) {
                // ZIP Files
                intentObj.setDataAndType(file, url.contains(".rar") ? "application/x-rar-compressed" : "application/zip");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".rtf")) {
                // RTF file
                intentObj.setDataAndType(file, "application/rtf");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".wav") || url.contains(".mp3") || url.contains(".arm")) {
                // Audio files
                intentObj.setDataAndType(file, "audio/x-wav");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".gif")) {
                // GIF file
                intentObj.setDataAndType(file, "image/gif");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".jpg") || url.contains(".JPG") || url.contains(".JPEG") || url.contains(".jpeg") || url.contains(".png") || url.contains(".bmp")) {
                // JPG file
                intentObj.setDataAndType(file, "image/jpeg");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".txt")) {
                // Text file
                intentObj.setDataAndType(file, "text/plain");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (url.contains(".3gp") || url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
                // Video files
                intentObj.setDataAndType(file, "video/*");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intentObj.setDataAndType(firstUri, "*/*");
                intentObj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception e) {
            Log.e("#EXC", e.toString());
            // On any exception the caller gets an explicit SplashActivity intent instead of a view
            // intent.
            intentObj = new Intent(this, SplashActivity.class);
        }

        return intentObj;
    }


    public String getSize(long filesize) {
        String hrSize;

        // Every unit is computed up front, and the branch below picks one by the byte thresholds
        // 1024, 1024², 1024³ and 1024⁴.
        double k = filesize / 1024.0;
        double m = k / 1024.0;
        double g = m / 1024.0;
        double t = g / 1024.0;

        if (filesize < 1024L) {
            hrSize = filesize + " Bytes";
        } else if (filesize >= 1024 && filesize < 1048576) {
            // Example: 1536 gives k = 1.5, formatted as "1.50 KB" (String.format uses the default
            // locale, so the decimal mark can differ).
            hrSize = String.format("%.2f", k) + " KB";
        } else if (filesize >= 1048576 && filesize < 1073741824L) {
            // Example: 5242880 gives m = 5.0, formatted as "5.00 MB".
            hrSize = String.format("%.2f", m) + " MB";
        } else if (filesize >= 1073741824L && filesize < 1099511627776L) {
            hrSize = String.format("%.2f", g) + " GB";
        } else {
            // A negative size falls past every range check and is shown as an empty string.
            if (filesize >= 0) {
                hrSize = String.format("%.2f", t) + " TB";
            } else {
                hrSize = "";
            }
        }
        return hrSize;
    }
}
