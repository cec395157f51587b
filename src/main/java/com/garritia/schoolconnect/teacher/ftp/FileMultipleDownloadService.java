/*
 * Downloads a batch of files, given as parallel URL and file-name lists in the start intent, into
 * a folder on external storage while running as a foreground service. onStartCommand sets up the
 * notification channel and a foreground progress notification, then startMultipleDownload submits
 * one Pump request per URL and records each index in a pending list. Listener callbacks refresh
 * the shared progress notification and move ids from the pending list into the success or failure
 * list. When the pending list empties, the progress notification is cancelled, a summary with the
 * success count is posted, and the service stops itself. getSize formats byte counts for the
 * progress text, and getIntent builds a view intent chosen by file extension.
 */
package com.garritia.schoolconnect.teacher.ftp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.huxq17.download.Pump;
import com.huxq17.download.core.DownloadInfo;
import com.huxq17.download.core.DownloadListener;
import com.garritia.schoolconnect.teacher.R;
import com.garritia.schoolconnect.teacher.SplashActivity;

import java.util.ArrayList;
import java.util.Random;

public class FileMultipleDownloadService extends Service {
    /**
     * Download URLs from the start intent; index i pairs with entry i of OUTPUT_VIDEO_PATH.
     */
    ArrayList<String> URL;
    ArrayList<Uri> OUTPUT_URI;
    private ArrayList<String> OUTPUT_VIDEO_PATH;
   /**
    * Ids (loop indexes as strings) of requests not yet finished; the batch ends when this becomes
    * empty.
    */
   private ArrayList<String>DOWNLOAD_REQUEST;
   /**
    * Ids of requests that failed in Pump or could not be submitted; only their count matters to
    * the summary through the size of SUCCESSFUL_DOWNLOAD.
    */
   private ArrayList<String>FAILED_DOWNLOAD;
   private ArrayList<String>SUCCESSFUL_DOWNLOAD;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Id of the foreground progress notification; static, and replaced with a random value on
     * every start command.
     */
    private static int JOB_ID = 202;
    String CHANNEL_ID="SCHOOL_CONNECT_DOWNLOAD";
    String CHANNEL_NAME="Downloading File";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Every start command replaces all batch state, so the lists describe only the most recent
        // intent.
        URL = new ArrayList<>();
        OUTPUT_VIDEO_PATH = new ArrayList<>();
        OUTPUT_URI = new ArrayList<Uri>();
        DOWNLOAD_REQUEST=new ArrayList<>();
        FAILED_DOWNLOAD=new ArrayList<>();
        SUCCESSFUL_DOWNLOAD=new ArrayList<>();
        // Must run before any updateNotification or removeNotification call, because it is what
        // assigns notificationManager.
        createNotificationChannel();

        URL=(ArrayList<String>)intent.getSerializableExtra("URL");
        OUTPUT_VIDEO_PATH =(ArrayList<String>)intent.getSerializableExtra("OUTPUT_VIDEO_PATH");
        Random random=new Random();
        // nextInt(8999) yields 0..8998, so the id falls in 7587..16585.
        JOB_ID=random.nextInt(8999) + 7587;
        Intent openIntent = new Intent(this, SplashActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent,PendingIntent.FLAG_IMMUTABLE);

        // The title starts at file 1 of the batch size, e.g. "Downloading File 1/3";
        // setOnlyAlertOnce keeps the frequent progress updates silent.
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Downloading File 1/"+URL.size())
                .setSmallIcon(getNotificationIcon())
                .setOnlyAlertOnce(true);

        Notification notification = notificationBuilder.build();

        // The notification is put in the foreground before any request is submitted, so the
        // service runs in the foreground while the downloads proceed.
        startForeground(JOB_ID, notification);
        startMultipleDownload();

        // START_NOT_STICKY means a killed service is not recreated with a null intent, so the
        // casts above always see a real intent.
        return START_NOT_STICKY;
    }
    private void startMultipleDownload() {

        // OUTPUT_VIDEO_PATH must hold at least URL.size() entries, since the get(i) below sits
        // outside the try and would throw from the loop.
        for(int i=0;i<URL.size();i++) {
            String url = URL.get(i);
            String fileName = OUTPUT_VIDEO_PATH.get(i);
            Log.e("url",""+url);
            Log.e("file name",""+fileName);
            // Target is the external storage root plus "/SchoolConnectForTeachers/" plus the
            // trimmed name, e.g. "/SchoolConnectForTeachers/notes.pdf" under that root.
            String path=Environment.getExternalStorageDirectory()+"/SchoolConnectForTeachers/"+fileName.trim();
            try {
                // Pending request ids; the service finishes once every request has succeeded or failed
                DOWNLOAD_REQUEST.add(""+i);

                // The request id is set to the loop index as a string, which the callbacks read
                // back through getDownloadInfo().getId() to match the pending entry.
                Pump.newRequest(url, path)
                        .listener(new DownloadListener() {
                            @Override
                            public void onProgress(final int progress) {
                                super.onProgress(progress);
                                DownloadInfo downloadInfo = getDownloadInfo();
                                // The file number is counted from finished requests: with 3 URLs
                                // and 1 finished, 3-2+1 gives "Downloading File 2/3 45%".
                                String downloadProgress= "Downloading File "+(URL.size()-DOWNLOAD_REQUEST.size()+1)+"/"+URL.size()+" "+progress+"%";
                                updateNotification(downloadProgress,"Total: " + getSize(downloadInfo.getCompletedSize()) + "/" + getSize(downloadInfo.getContentLength()) + " Speed: " + downloadInfo.getSpeed());
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                Log.e("onSuccess","onSuccess");
                                DownloadInfo downloadInfo = getDownloadInfo();
                                // The id is a String, so remove(Object) drops the matching entry
                                // rather than an element at an index.
                                DOWNLOAD_REQUEST.remove(downloadInfo.getId());
                                SUCCESSFUL_DOWNLOAD.add(downloadInfo.getId());
                               // Only the last request to finish, whether it succeeded or failed,
                               // ends the batch. The progress notification is cleared before the
                               // summary is posted.
                               if(DOWNLOAD_REQUEST.size()==0){
                                   removeNotification();
                                    showSuccessfulNotification();
                                    stopSelf();
                                }
                            }

                            @Override
                            public void onFailed() {
                                // Mirrors onSuccess, but records the id as failed; the summary
                                // shown afterwards still reports only the successes.
                                super.onFailed();
                                Log.e("onFailed","onFailed");
                                DownloadInfo downloadInfo = getDownloadInfo();
                                DOWNLOAD_REQUEST.remove(downloadInfo.getId());
                                FAILED_DOWNLOAD.add(downloadInfo.getId());
                                if(DOWNLOAD_REQUEST.size()==0){
                                    removeNotification();
                                    showSuccessfulNotification();
                                    stopSelf();
                                }
                            }
                        })
                        .setId(""+i)
                        .forceReDownload(false)
                        .setRetry(5, 500)
                        .submit();
            } catch (Exception e) {
                // A request that cannot be built or submitted counts as failed; the others go on,
                // and if it is the last one and none is pending the batch ends here.
                updateNotification("Failed to download","Invalid File URL");
                // Removes the index if it was added before the exception, so a failed submission
                // no longer counts as pending.
                DOWNLOAD_REQUEST.remove(""+i);
                FAILED_DOWNLOAD.add(""+i);
                // Ends the batch only when the failing entry is the last URL and nothing else is
                // still pending, e.g. 1 URL whose request throws.
                if(i==URL.size()-1 && DOWNLOAD_REQUEST.size()==0){
                    removeNotification();
                    showSuccessfulNotification();
                    stopSelf();
                }
                Log.e("#Exc in multipl download",e.toString());
            }
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Reuses the single builder and JOB_ID, so each call replaces the same progress notification
     * instead of adding a new one.
     */
    private void updateNotification(String title, String text) {
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationManager.notify(JOB_ID, notificationBuilder.build());
    }
    private void removeNotification(){
        notificationManager.cancel(JOB_ID);
    }
    private void createNotificationChannel() {
        // Channels exist only from Android O; older versions just fetch the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME, importance);
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
    }

    private void showSuccessfulNotification(){
        Random random=new Random();
        // The summary gets its own random id in 1000..9998 and a separate channel, so it is posted
        // as a notification of its own next to the progress one.
        int JOBID=random.nextInt(8999) + 1000;
        Intent openIntent = new Intent(this, SplashActivity.class);
        NotificationManager notificationManager;
        String CHANNELID="SCHOOL_CONNECT_DOWNLOAD_SUCESS";
        String CHANNELNAME="Downloading File";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNELID,CHANNELNAME, importance);
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent,PendingIntent.FLAG_IMMUTABLE);
        // The title counts successes against the whole batch, e.g. "2/3 Files Downloaded" when one
        // of three failed; tapping it opens SplashActivity and dismisses it.
        notificationManager.notify(JOBID, new NotificationCompat.Builder(this, CHANNELID)
                .setContentTitle(SUCCESSFUL_DOWNLOAD.size()+"/"+URL.size()+" Files Downloaded")
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .build());
    }



    /**
     * Both the progress and summary notifications use the launcher icon.
     */
    private static int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }
    public Intent getIntent(String path, Uri u) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // The path is lowercased first, and the first branch whose substring matches wins, so
            // "report.docx" takes the ".doc" branch and "a.pdf.txt" is treated as PDF.
            path = path.toLowerCase();
            if (path.contains(".doc") || path.contains(".docx")) {
                intent.setDataAndType(u, "application/msword");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".pdf")) {
                intent.setDataAndType(u, "application/pdf");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".ppt") || path.contains(".pptx")) {
                intent.setDataAndType(u, "application/vnd.ms-powerpoint");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".xls") || path.contains(".xlsx")) {
                intent.setDataAndType(u, "application/vnd.ms-excel");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".zip") || path.contains(".rar")) {
                // The zip branch tells the two archive types apart by checking ".rar" again.
                intent.setDataAndType(u, path.contains(".rar") ? "application/x-rar-compressed" : "application/zip");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".rtf")) {
                intent.setDataAndType(u, "application/rtf");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".wav") || path.contains(".mp3") || path.contains(".arm")) {
                intent.setDataAndType(u, "audio/x-wav");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".gif")) {
                intent.setDataAndType(u, "image/gif");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".jpg") || path.contains(".JPG") ||
                    path.contains(".JPEG") ||
                    path.contains(".jpeg") || path.contains(".png") ||
                    path.contains(".bmp")) {
                intent.setDataAndType(u, "image/jpeg");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".txt")) {
                intent.setDataAndType(u, "text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (path.contains(".3gp") || path.contains(".mpg") || path.contains(".mpeg") || path.contains(".mpe") || path.contains(".mp4") || path.contains(".avi")) {
                intent.setDataAndType(u, "video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setDataAndType(u, "*/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception e) {
            Log.e("#EXC", e.toString());
            // Any exception, such as a null path failing toLowerCase, yields an intent for
            // SplashActivity instead of a view intent.
            intent = new Intent(FileMultipleDownloadService.this, SplashActivity.class);
        }
        return intent;
    }
    /**
     * Uses 1024-based units, so 2560 bytes gives "2.50 KB" and 1536000 bytes gives mb 1.4648 and
     * "1.46 MB".
     */
    public String getSize(long size) {
        // Negative sizes satisfy the first test and come out as plain bytes, e.g. "-5 Bytes";
        // 1073741824 or more goes to GB, and 1099511627776 or more goes to TB.
        double kb = size / 1024.0D;
        double mb = kb / 1024.0D;
        return size < 1024L ? size + " Bytes" : (size >= 1024L && size < 1048576L ? String.format("%.2f", kb) + " KB" : (size >= 1048576L && size < 1073741824L ? String.format("%.2f", mb) + " MB" : (size >= 1073741824L && size < 1099511627776L ? String.format("%.2f", mb / 1024.0D) + " GB" : (size >= 0L ? String.format("%.2f", mb / 1024.0D / 1024.0D) + " TB" : ""))));
    }

}
