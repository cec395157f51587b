/*
 * A foreground service that takes a lecture video path and a JSON lecture request from its start
 * intent, optionally compresses the video, and uploads it with the request fields as one multipart
 * call. onStartCommand creates the channel and notification, clears the local lecture folder, then
 * picks a file. Videos under 100 MB, or paths containing both "VID" and "WA", go out as they are;
 * others are compressed first, falling back to the original if compression fails. Each path sets
 * FILE_NAME, FILE_EXTENSION and FILE_URI just before startUploadingVideo reads them. The outcome
 * replaces the progress notification and stops the service. A separate FTP chain runs uploadTask,
 * then renameFile, then submitCircularAPI.
 */
package com.garritia.schoolconnect.teacher.ftp;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.garritia.schoolconnect.teacher.R;
import com.garritia.schoolconnect.teacher.SplashActivity;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.ClassDivObject;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitLectureRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.FileUploadResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.garritia.schoolconnect.teacher.helper.easyFTP;
import com.garritia.schoolconnect.teacher.videocompressor.VideoCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

public class FileUploadService extends Service {

    /**
     * Replaced on each start with a random id from 1000 to 9998; updateNotification and
     * removeNotification both address the progress notification by it.
     */
    private static int JOB_ID=102;
    /**
     * Together with FILE_EXTENSION and FILE_URI, this is written by whichever branch chooses the
     * file and then read by startUploadingVideo, so all three must be set before that call.
     */
    String FILE_NAME = "";
    String FILE_EXTENSION = "";
    String FILE_URI = "";
    String INST_DB_VALUE = "";
    private String INPUT_VIDEO_PATH = "";
    /**
     * Stays null unless compression was started; onDestroy relies on its catch when it is null.
     */
    VideoCompress.VideoCompressTask compressTask;

    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Every builder in this class posts to this channel, so it must match the channel created in
     * createNotificationChannel.
     */
    String CHANNEL_ID = "SCHOOL_CONECT_FTP";// The id of the channel.
    String CHANNEL_NAME = "Uploading Lecture";// The user-visible name of the channel.

    easyFTP ftp;
    easyFTP renameFtp;
    /**
     * Written by uploadTask on its background thread and read in its onPostExecute to choose
     * between renaming and failing.
     */
    boolean isFileUploaded = false;
    /**
     * Parsed from the LECTURE_REQUEST extra; it keeps its earlier value, null on a first start, if
     * parsing throws.
     */
    SubmitLectureRequest submitLectureRequest;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String input = intent.getStringExtra("inputExtra");
        // Must run first because it also assigns notificationManager, which updateNotification and
        // removeNotification dereference; on Android O and later the channel must exist before
        // startForeground posts to it.
        createNotificationChannel();

        // Recursively deletes the lecture output folder, so compressed files from earlier runs are
        // removed before a new one is written.
        deleteCompressVideoDirectory(new File(Environment.getExternalStorageDirectory() + File.separator + "SchoolConnectForTeachers/Lecture/"));

        // nextInt(8999) gives 0 to 8998, so the id falls between 1000 and 9998.
        JOB_ID=new Random().nextInt(8999) + 1000;
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Uploading Lecture Step 1/2")
                .setSmallIcon(R.drawable.appicon)
                .setOnlyAlertOnce(true);

        // Posts the progress notification and holds the service in the foreground while the
        // asynchronous compression and upload run.
        startForeground(JOB_ID, notificationBuilder.build());

        Log.e("service started","started");
        INST_DB_VALUE = intent.getStringExtra("instDbValue");
        INPUT_VIDEO_PATH = intent.getStringExtra("INPUT_VIDEO_PATH");
        try {
            // A parse failure is swallowed here; startUploadingVideo dereferences the request
            // later, and a failure there surfaces as a failed upload.
            String submitLecReq = intent.getStringExtra("LECTURE_REQUEST");
            Gson gson = new Gson();
            submitLectureRequest = gson.fromJson(submitLecReq, SubmitLectureRequest.class);
        } catch (Exception wx) {

        }
        try {
            // Bytes divided by 1,000,000: a 150,000,000-byte file gives 150.0 and skips the first
            // branch, while a 40,000,000-byte file gives 40.0 and is sent uncompressed. A null
            // path makes the File constructor throw, which the catch below handles.
            double fileSize = (double) new File(INPUT_VIDEO_PATH).length() / 1000000;

            if (fileSize < 100.0) {
                updateNotification("Uploading Lecture Step 2/2",
                        "Please wait while video is getting uploaded");

                // The name is the last path segment without its extension, so "/x/clip.mov"
                // becomes "clip". If there is no dot after the last slash, substring throws, and
                // the outer catch reports the upload as failed. The extension is set to "mp4"
                // whatever the source was.
                FILE_NAME = INPUT_VIDEO_PATH.substring(INPUT_VIDEO_PATH.lastIndexOf("/") + 1, INPUT_VIDEO_PATH.lastIndexOf("."));
                FILE_EXTENSION = "mp4";
                FILE_URI = INPUT_VIDEO_PATH;
                Log.e("FILE_NAME",""+FILE_NAME);
                startUploadingVideo();

            } else if (INPUT_VIDEO_PATH.contains("VID") && INPUT_VIDEO_PATH.contains("WA")) {
                // files named like VID-...-WA... are uploaded without compression
                updateNotification("Uploading Lecture Step 2/2",
                        "Please wait while video is getting uploaded");

                FILE_NAME = INPUT_VIDEO_PATH.substring(INPUT_VIDEO_PATH.lastIndexOf("/") + 1, INPUT_VIDEO_PATH.lastIndexOf("."));
                FILE_EXTENSION = "mp4";
                FILE_URI = INPUT_VIDEO_PATH;
                Log.e("FILE_NAME",""+FILE_NAME);
                startUploadingVideo();

            } else {
                Log.e("startVideoCompression", "0");
                // Compression is asynchronous, so this method returns while it runs and the upload
                // is started from the listener callbacks.
                startVideoCompression();
            }
        } catch (Exception r) {
            // Any exception while choosing or starting the upload ends the run the same way as a
            // failed upload: failure notification, then stop.
            Log.e("#EXC File service", "" + r.toString());
            removeNotification();
            showFailedNotification();
            stopService();
        }
        // If the process is killed, the system does not restart the service, so an interrupted
        // upload is not resumed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Sent whenever the service is destroyed, whether the upload succeeded or failed.
        sendBroadcast(new Intent("com.garritia.schoolconnect.teachernew.FILE_UPLOAD_STOP"));

        try {
            // When compression never started, compressTask is null and the resulting exception is
            // absorbed by the catch.
            compressTask.cancel(true);
        } catch (Exception ef) {
        }
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startVideoCompression() {

        // A 14-digit timestamp from year down to seconds, then "_" and INST_DB_VALUE, formatted
        // with the device locale from getLocale.
        final String fileNameWithoutExtension = new SimpleDateFormat("yyyyMMddHHmmss",getLocale()).format(new Date()) + "_" + INST_DB_VALUE;
        final String fileName = new SimpleDateFormat("yyyyMMddHHmmss",getLocale()).format(new Date()) + "_" + INST_DB_VALUE + ".mp4";

        // A full file path inside the lecture folder; the compressor writes its output here.
        final String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SchoolConnectForTeachers/Lecture/"+fileName;
        try {
            File fileUnderDestPath = new File(destPath, fileName);
            // The folder is created if missing so the compressor can write its output there.
            File lectureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "SchoolConnectForTeachers/Lecture/");
            if (!lectureDir.exists()) {
                lectureDir.mkdirs();
            }
            if (!fileUnderDestPath.exists()) {
                fileUnderDestPath.createNewFile();
            }

        } catch (Exception e) {
            Log.e("#EXC", e.toString());
        }
        Log.e("startVideoCompression", "1");
        // The low-quality preset writes to destPath; the callbacks below drive the rest of the
        // work.
        compressTask = VideoCompress.compressVideoLow(INPUT_VIDEO_PATH, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                Log.e("sucess compress video", "start");

            }

            @Override
            public void onSuccess() {

                // On success the upload uses the generated timestamp name and the compressed file
                // instead of the source file.
                FILE_NAME = fileNameWithoutExtension;

                FILE_EXTENSION = "mp4";
                FILE_URI = destPath;

                updateNotification("Uploading Lecture Step 2/2",
                        "Please wait while video is getting uploaded");

                startUploadingVideo();

                Log.e("sucess compress video", "" + destPath);
            }

            @Override
            public void onFail() {
                Log.e("success compress video", "fail");

                updateNotification("Uploading Lecture Step 2/2",
                        "Please wait while video is getting uploaded");

                // On compression failure the original file is sent instead, named the same way as
                // in the direct branches of onStartCommand.
                FILE_NAME = INPUT_VIDEO_PATH.substring(INPUT_VIDEO_PATH.lastIndexOf("/") + 1, INPUT_VIDEO_PATH.lastIndexOf("."));
                FILE_EXTENSION = "mp4";
                FILE_URI = INPUT_VIDEO_PATH;
                Log.e("FILE_NAME",""+FILE_NAME);

                startUploadingVideo();
            }

            @Override
            public void onProgress(float percent) {
                // The float is truncated, so 37.8 shows as "37%".
                updateNotification("Uploading Lecture Step 1/2",
                        "Video Compressing " + (int)percent + "%");
            }
        });
    }

    /**
     * Reuses the same builder and JOB_ID, so each call replaces the progress notification rather
     * than adding one; setOnlyAlertOnce keeps the updates silent. The success and failure helpers
     * replace notificationBuilder, so later calls edit that new builder.
     */
    private void updateNotification(String title, String content) {
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationManager.notify(JOB_ID, notificationBuilder.build());
    }

    private void removeNotification(){
        // Only the progress notification is cancelled; outcome notifications use their own ids and
        // stay visible.
        notificationManager.cancel(JOB_ID);
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older versions just look up the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(serviceChannel);
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private void showSuccessfulNotification(){

        // A fresh random id keeps this outcome notification separate from the foreground one,
        // which disappears once the service stops.
        int JOB_ID_SUCCESS=new Random().nextInt(8999) + 1000;

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Lecture sent successfully")
                .setSmallIcon(R.drawable.appicon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true);

        notificationManager.notify(JOB_ID_SUCCESS, notificationBuilder.build());

    }

    private void showFailedNotification(){

        int JOB_ID_FAILED=new Random().nextInt(8999) + 1000;

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Failed to send Lecture, Please try again!")
                .setSmallIcon(R.drawable.appicon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true);

        notificationManager.notify(JOB_ID_FAILED, notificationBuilder.build());

    }

    private void startUploadingVideo(){
        Log.e("submit lecture req kk = ", submitLectureRequest.toString());
        Log.e("startUploadingVideo","startUploadingVideo");
        try {

            File file = new File(FILE_URI);


            // The body streams the file as it is sent, so a large video is never held in memory
            // whole.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),
                    file);

            // The file goes in the "file" part, named with FILE_NAME, which has no extension; the
            // extension travels as its own field.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", FILE_NAME,requestFile);

            String classDivObjResult;
            String teacherID;
            String parentIdResult;

            StringBuilder classDivObjStr = new StringBuilder();
            // Joins entries as className#divName separated by commas: classes (5, A) and (6, B)
            // give "5#A,6#B,", and the trailing comma is removed below.
            for (ClassDivObject cl : submitLectureRequest.classDivisionList) {
                classDivObjStr.append(cl.className).append("#").append(cl.divName).append(",");
            }

            // The trailing comma is removed only when the list has entries, because deleteCharAt
            // on an empty builder would throw.
            if (submitLectureRequest.classDivisionList.size() > 0) {
                classDivObjResult = classDivObjStr.deleteCharAt(classDivObjStr.length() - 1).toString();
            } else {
                classDivObjResult = "";
            }

            StringBuilder teacherIDstr = new StringBuilder();
            // Teacher ids are comma-joined the same way: ["t1", "t2"] becomes "t1,t2".
            for (String cl : submitLectureRequest.teacherId) {
                teacherIDstr.append(cl).append(",");
            }

            if (submitLectureRequest.teacherId.size() > 0) {
                teacherID = teacherIDstr.deleteCharAt(teacherIDstr.length() - 1).toString();
            } else {
                teacherID = "";
            }

            StringBuilder parentIdStr = new StringBuilder();
            // Parent ids are joined the same way; an empty list gives "".
            for (String cl : submitLectureRequest.parentId) {
                parentIdStr.append(cl).append(",");
            }

            if (submitLectureRequest.parentId.size() > 0) {
                parentIdResult = parentIdStr.deleteCharAt(parentIdStr.length() - 1).toString();
            } else {
                parentIdResult = "";
            }

            Log.e("alex classDivObjResult = ", "" + classDivObjResult);
            Log.e("alex teacherID = ", "" + teacherID);
            Log.e("alex parentIdResult = ", "" + parentIdResult);


            // Prefixing each value with "" turns a null field into the text "null" instead of
            // throwing. The arguments are positional and must stay in the order the upload method
            // declares.
            retrofit2.Call<FileUploadResponse> uploadCall = RestClient.getMultiPart().upload(
                    "" + INST_DB_VALUE,
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.adminLevel),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + classDivObjResult),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.className),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.classWorkType),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.custGroupId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.custGroupName),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.divName),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + FILE_EXTENSION),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + FILE_NAME),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.groupId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.groupName),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.homeWorkDate),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.homeWorkDesc),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.language),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.pId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + parentIdResult),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + submitLectureRequest.subject),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + teacherID),
                    body
            );

            // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main
            // thread, where the notifications are updated.
            uploadCall.enqueue(new Callback<FileUploadResponse>() {
                @Override
                public void onResponse(retrofit2.Call<FileUploadResponse> call, Response<FileUploadResponse> response) {
                    Log.e("response of multipart ==", "" + response.body());
                    // Success is decided by text: the result must contain "successfully". A null
                    // body or null result counts as a failure.
                    if (response.body() != null && response.body().result != null
                            && response.body().result.contains("successfully")) {
                        removeNotification();
                        showSuccessfulNotification();
                        stopService();
                    } else {
                        removeNotification();
                        showFailedNotification();
                        stopService();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<FileUploadResponse> call, Throwable t) {
                    removeNotification();
                    showFailedNotification();
                    stopService();

                }
            });
        }catch (Exception ex){
            // Exceptions while building the request, such as a null list in the lecture request,
            // end the run with the failure notification.
            Log.e("exc",ex.toString());
            removeNotification();
            showFailedNotification();
            stopService();
        }
    }

    private void startUploadingVideo2(){
        Log.e("startUploadingVideo","startUploadingVideo");

    }

    /**
     * On a background thread, renames the uploaded FILE_NAME.mp4 on the FTP server, then calls
     * submitCircularAPI from onPostExecute on the main thread.
     */
    private void renameFile(){
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    renameFtp = new easyFTP();
                    renameFtp.connect("203.0.113.10", "YOUR_FTP_USER", "YOUR_FTP_PASSWORD");
                    renameFtp.setWorkingDirectory("/var/www/lecture/data");

                    UserObject userObject= PrefUtils.getUserObject(FileUploadService.this);
                    // The new stem is instDbValue, "_", pId, "_" and the current epoch
                    // milliseconds, for example "s1_42_" followed by the millisecond count.
                    String newFileName=userObject.instDbValue+"_"+userObject.pId+"_"+System.currentTimeMillis();

                    Log.e("alex old file name",FILE_NAME);
                    Log.e("alex old file ext",FILE_EXTENSION);
                    Log.e("alex new file name",newFileName);
                    boolean isRenamed=renameFtp.rename(FILE_NAME+".mp4",newFileName+".mp4");

                    Log.e("alex isRenamed",""+isRenamed);

                    // FILE_NAME changes only when the rename succeeds, so submitCircularAPI
                    // reports the name the file actually has on the server.
                    if(isRenamed)
                    FILE_NAME=newFileName;

                }catch (Exception ex){
                    Log.e("#ecx",""+ex.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.e("alex submittin","");
                // A disconnect error is ignored, and the submission runs whether or not the rename
                // worked.
                try{renameFtp.disconnect();}catch (Exception ef){}
                submitCircularAPI();
            }
        }.execute();
    }

    private void submitCircularAPI(){
        try {
            // Copies the final name and extension into the request so the submitted record refers
            // to the uploaded file.
            submitLectureRequest.fileExt=FILE_EXTENSION;
            submitLectureRequest.fileName=FILE_NAME;
            Log.e("submit lecture req", submitLectureRequest.toString());
            RestClient.get().submitLecture(submitLectureRequest).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        String submitResult = response.body().string();
                        Log.e("submit result", "" + submitResult);
                        // Success is a raw substring match on the response JSON, so only the
                        // compact form "status":"success" with no spaces matches.
                        if(submitResult.contains("\"status\":\"success\"")){
                            removeNotification();
                            showSuccessfulNotification();
                        }else{
                            removeNotification();
                            showFailedNotification();
                        }
                    } catch (Exception r) {
                        // A null body makes string() throw; no outcome notification is posted
                        // then, but the service still stops below.
                        Log.e("#Exc", "" + r.toString());
                    }
                    stopService();
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

                    // A network failure rewrites the progress notification's title instead of
                    // posting the separate failure notification.
                    updateNotification("Something went wrong.","");
                    stopService();
                }
            });

        } catch (Exception r) {
            Log.e("EXC In Login", "" + r.toString());
        }
    }

    void stopService(){
        // stopSelf ends the service, after which onDestroy sends the stop broadcast and cancels
        // any compression.
        stopSelf();
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete removes only
     * empty directories. If listFiles returns null, the loop throws, and the catch also clears
     * FILE_NAME and FILE_EXTENSION.
     */
    private void deleteCompressVideoDirectory(File deletableDir) {
        try {
            if (deletableDir.isDirectory()) {
                for (File f : deletableDir.listFiles()) {
                    deleteCompressVideoDirectory(f);
                }
            }

            deletableDir.delete();
        } catch (Exception e) {
            Log.e("#EXC in delete", e.toString());
            FILE_EXTENSION = "";
            FILE_NAME = "";
        }
    }

    /**
     * Uploads FILE_URI over FTP on a background thread. The returned string is only passed to
     * onPostExecute, which uses the shared isFileUploaded flag to continue with renameFile or to
     * fail.
     */
    class uploadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                ftp= new easyFTP();
                ftp.connect("203.0.113.10", "YOUR_FTP_USER", "YOUR_FTP_PASSWORD");
                ftp.setWorkingDirectory(
                        "/var/www/lecture/data");
                ftp.uploadFile(FILE_URI);

                // The flag is set only after uploadFile returns without throwing.
                isFileUploaded=true;

                return "Upload Successful";

            } catch (Exception e) {

                isFileUploaded=false;
                Log.e("", "Exception: " + e.toString());
                ftp.disconnect();
                return "Failure : " + e.getLocalizedMessage();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Log.e("onProgressUpdate","onProgressUpdate");
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            try{
                // Disconnect errors are swallowed by the surrounding catch; a throw here also
                // skips the rename or failure handling below.
                ftp.disconnect();

                if(isFileUploaded){
                    renameFile();
                }else{
                    removeNotification();
                    showFailedNotification();
                    stopService();
                }
            }catch (Exception e){}
            Log.e("onPostExecute","onPostExecute");

        }
    }

    private Locale getLocale() {
       Configuration configuration = getResources().getConfiguration();
        // From API 24 the first entry of the locale list is used; older versions read the single
        // deprecated locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getSystemLocale(configuration)
                : getSystemLocaleLegacy(configuration);
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config){
        return config.getLocales().get(0);
    }
}
