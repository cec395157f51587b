/*
 * Backs a mixed feed list in which alerts, circulars, classwork, lecture videos and photo albums,
 * held as CommonPojo records, each get their own row layout and view type. getView reads the
 * attachment lists packed into '@'-separated strings and turns each entry into an image thumbnail
 * or a file icon. Each of those views carries a Download or DownloadAll tag that the click
 * listeners read. A single-file tap goes myClick → downloadFilev1, which queues a DownloadManager
 * job and polls it on a thread, then onDownloadFinish, which opens the result through
 * openGenericURL or openURL. Lecture videos and "download all" go to foreground services instead.
 * The adapter keeps two shared lists: data is what is shown and tempData is the unfiltered store
 * that filterData rebuilds data from. isDownloading, ongoingDownloads and the one dialog field are
 * shared by every row.
 */
package com.garritia.schoolconnect.teacher;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.garritia.schoolconnect.teacher.api.responsepojos.CommonPojo;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.enums.DATA_TYPE;
import com.garritia.schoolconnect.teacher.ftp.FileDownloadService;
import com.garritia.schoolconnect.teacher.ftp.FileMultipleDownloadService;
import com.garritia.schoolconnect.teacher.helper.AdapterOnClickListener;
import com.garritia.schoolconnect.teacher.helper.ExpandableTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;

/**
 * Every getView call inflates a fresh layout and Holder for the row's view type, and each click
 * listener is bound to the row position captured at that moment.
 */
public class MyCustomAdapter extends BaseAdapter {
    private ProgressDialog pDialog;
    /**
     * The INTENT_* fields and INTENT_DOWNLOAD_POS are the payload downloadOnComplete passes to
     * ImageViewerActivity when its download id matches DOWNLOAD_ID.
     */
    String INTENT_DOWNLOAD_DATA;
    String INTENT_TYPE;
    String rowType;
    /**
     * View-type ids returned by getItemViewType. They must stay distinct and within
     * 0..getViewTypeCount()-1, here 0 to 4 for a count of 5, or ListView recycling breaks.
     */
    int ALERT = 0;
    int CIRCULAR = 1;
    int CLASSWORK = 2;
    int MOMENT = 3;
    int LECTURE = 4;
    public static final int progress_bar_type = 0;
    /**
     * Prefix for the online document viewer. The server URL is appended to it by plain string
     * concatenation, with no encoding, wherever a file is shown online.
     */
    private final String googleBaseURL = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
    ProgressDialog pd;
    /**
     * Set to true by downloadFilev1 when it queues a job and cleared by onDownloadFinish. While it
     * is true, any further single-file tap is refused with a toast, so only one tracked download
     * runs at a time.
     */
    boolean isDownloading = false;
    DownloadManager downloadmanager;
    Uri PDF_DOWNLOAD_FILE_URL;
    String PDF_DOWNLOAD_URL;
    /**
     * isLabelClickable, PID and INSTA_DB_VALUE are overwritten on each addData call. PID and
     * INSTA_DB_VALUE are passed to SubmissionListActivity by the submission links in getView.
     */
    public boolean isLabelClickable = false;
    public String PID;
    public String INSTA_DB_VALUE;
    /**
     * Keyed by the remote URL of a file. An entry is added when its job is queued and removed in
     * onDownloadFinish, so a second tap on a file that is still downloading is refused.
     */
    private HashSet<String> ongoingDownloads = new HashSet<String>();

    private int LINKIFY_ID = 1;
    /**
     * Tag on each single-attachment view. url is the remote file, fileName is the name the file is
     * saved under locally, data is the row's whole packed attachment string, and position is the
     * entry's index within that string, which ImageViewerActivity uses to start on the tapped
     * image.
     */
    public class Download {
        public String url;
        public String data;
        public String type;
        public String fileName;
        public int position;
    }
    /**
     * Tag on a row's "download all" label. position indexes data. downloadType "Moments" (any
     * case) selects the photos string, and any other value selects attachments.
     */
    public class DownloadAll {
        public String downloadType;
        public int position;
    }
    private JSONArray jsonArray;
    private JSONArray jsonArray2;
    private ProgressDialog dialog;
    private static String ARG_PARAM1 = "schoolId";
    private static String ARG_PARAM2 = "childId";

    /**
     * View references for one row. Which members are filled depends on the layout branch in
     * getView, so a member that is not filled for a layout stays null.
     */
    public class Holder {
        public LinearLayout liMain;
        public ImageView imgFbShare;
        public ImageView imgWhatsupShare;
        public LinearLayout linearSentTo;
        public TextView txtTitle;
        public TextView txtBottomPara;
        public TextView txtDesignation;
        CircleImageView imgProfile;
        public ImageView imgTwtShare;
        public TextView txtAuthorName;
        public TextView txtExpiry;
        public TextView txtDuedate;
        public TextView txtDate;
        public ExpandableTextView txtDesc;
        public LinearLayout linearAttch;
        public TextView txtAttachment;
        public TextView txtNewTag;
        public TextView txtType;
        public TextView txtSubject;
        public TextView txtSubmissionDate;
        GridLayout mygrid;
        GridLayout mygrid2;
        public TextView txtSentToTitle;
        public ExpandableTextView txtSentToData;
        public TextView txtDownloadALL;
        public ImageView imgDelete;
        public View viewLine;
        TfTextView txtSubmitClassWork;
    }

    /**
     * Builds the multi-line "sent to" text from a packed recipient string. Parts are split on '@'
     * and the layout of each part depends on category. A part that lacks one of the markers throws
     * inside substring; the catch logs it and the text built from the earlier parts is still
     * returned.
     */
    private  String getSentToData(String category,String data)
    {
        // The regex also removes whitespace around each '@'. A leading '@' produces an empty first
        // element, which the length check below skips.
        List<String> partList = Arrays.asList(data.split("\\s*@\\s*"));
        String sendTo = "";
        try {

            for(int i=0;i<partList.size();i++)
            {
                if(partList.get(i).length() > 0)
                {
                    String sub = partList.get(i);
                    Log.e("--->",""+sub);
                    // "Custom Classes" part "A#B$rest" gives "A - B": the text before '#', then
                    // the text between '#' and '$'. For example "10#B$x" becomes "10 - B".
                    if(category.equalsIgnoreCase("Custom Classes"))
                    {
                        sendTo +=  sub.substring(0, sub.indexOf("#")) + " - " + sub.substring(sub.indexOf("#") + 1, sub.indexOf("$")) +"\n";
                    }
                    else if(category.equalsIgnoreCase("Custom Students"))
                    {
                        sendTo +=  sub.substring(0, sub.indexOf("#")) + " - " + sub.substring(sub.indexOf("#") + 1, sub.indexOf("$")) + " ("+ sub.substring(sub.indexOf("$") + 1, sub.indexOf("%"))+") " + sub.substring(sub.indexOf("%") + 1, sub.indexOf("*")) + " " + sub.substring(sub.indexOf("*") + 1, sub.length()) +"\n";
                    }
                    else
                    {
                        // Any other category keeps only the text before the first '#' of each
                        // part, one per line.
                        sendTo +=  sub.substring(0, sub.indexOf("#")) +"\n";
                    }
                }
            }
        }catch (Exception e)
        {
          Log.e("#xce in sent to",""+e.toString());
        }
        return sendTo;
    }

    int INTENT_DOWNLOAD_POS = 0;

    /**
     * Opens a file in an external app chosen by MIME type. A local file is turned into a
     * FileProvider content URI so the receiving app can read it through the grant flag set in
     * getIntentBasedOnURI; a remote file is opened from its parsed URL. When no activity resolves,
     * the online viewer is opened with url, which is why callers pass the server URL even for
     * local files.
     */
    public void openGenericURL(String url, String file, boolean isLocal) {
        Uri file_uri = null;

        if(isLocal) {
            File pdfFile = new File(file);
            file_uri = Uri.fromFile(pdfFile);
            // This content URI replaces the file URI from the line above. The authority string
            // must match a FileProvider declared by the app, or getUriForFile throws.
            file_uri = FileProvider.getUriForFile(_ctx, "com.garritia.schoolconnect.teachernew.provider", pdfFile);
        } else {
            file_uri = Uri.parse(url);
        }

        Intent intent = getIntentBasedOnURI(file_uri);

        PackageManager manager = _ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the result to activities that accept implicit intents, the
        // same ones startActivity could pick.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            try {
                _ctx.startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                Toast.makeText(_ctx, "No default app found to open this file", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(_ctx, "Not able to find default application to open this file", Toast.LENGTH_SHORT).show();
            // The MIME type for this fallback is worked out from the whole viewer URL, so a server
            // path ending in "pdf" still gets the PDF type.
            Intent intentGoogleDoc = getIntentBasedOnURI(Uri.parse(googleBaseURL + url));

            try {
                _ctx.startActivity(intentGoogleDoc);
            } catch (ActivityNotFoundException activityNotFoundException) {
                Toast.makeText(_ctx, "Please ensure you have a browser installed on your system to open file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on the main thread, posted by the polling thread in downloadFilev1, or called directly
     * when the file already exists. The busy flag and the URL entry are cleared first, so every
     * early return below still allows new downloads. A null destinationURL is rebuilt as the
     * Downloads-folder path for the trimmed file name.
     */
    private void onDownloadFinish(Download download, boolean isDownloadFailed, String destinationURL) {
        String fileURL = download.url;
        isDownloading = false;
        ongoingDownloads.remove(fileURL);

        // hide loading
        hideProgressDialog();

        String localURL = destinationURL;
        File file = null;
        if(destinationURL == null) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SchoolConnectForTeachers/" + download.fileName.trim());
            localURL = file.getAbsolutePath();
        } else {
            file = new File(destinationURL);
        }

        Log.e("krishna oldFile",""+file);
        boolean fileExists = file.exists();

        // With no connection it shows the no-internet toast and stops. This runs before the
        // existence checks, so even a file already on disk is not opened offline.
        if(!Functions.isConnected(_ctx)) {
            Functions.NoInternetToast(_ctx);
            return;
        }

        // fail to download and also local file not exists so show alert and return.
        if(isDownloadFailed && !fileExists) {
            Toast.makeText(_ctx, "Fail to download file "+fileURL, Toast.LENGTH_LONG).show();
            return;
        }

        // download success but fail to save file locally
        if(!fileExists) {
            Toast.makeText(_ctx, "Fail to save file locally "+fileURL, Toast.LENGTH_LONG).show();
            openGenericURL(fileURL, null, false);
            return;
        }

        // The extension test is a plain substring check on the name, so "report.pdf" and
        // "notes.docx" go to openGenericURL, which opens them as local content URIs. Every other
        // name goes to openURL with a file URI.
        if(download.fileName.contains("pdf") || download.fileName.contains("doc") || download.fileName.contains("docx") || download.fileName.contains("ppt") || download.fileName.contains("pptx") || download.fileName.contains("xls") || download.fileName.contains("xslx")) {
            openGenericURL(fileURL, localURL, fileExists);
        } else {
            Uri file_uri = Uri.fromFile(file);
            openURL(download.fileName.trim(), file_uri, download.url, download.data, download.position, download.type);
        }
    }

    /**
     * Queues a single-file DownloadManager job and watches it on a background thread. The guards
     * run in a fixed order: one download at a time, then connectivity, then a file already on disk
     * (opened straight away through onDownloadFinish), then the same URL already queued. Only
     * after all four checks pass is the URL recorded and the blocking progress dialog shown.
     */
    private void downloadFilev1(Context ctx, Download download, File destinationFile) {
        String fileURL = download.url;
        if (isDownloading) {
            Toast.makeText(ctx, "One download is in Progress please wait..", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!Functions.isConnected(_ctx)) {
            Functions.NoInternetToast(_ctx);
            return;
        }

        String localFileURL = null;
        if (destinationFile != null) {
            localFileURL = destinationFile.getAbsolutePath();
            if(destinationFile.exists()) {
                onDownloadFinish(download, false, localFileURL);
                return;
            }
        }

        if(ongoingDownloads.contains(fileURL)) {
            Toast.makeText(ctx, "Download already in progress for this file", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both markers are set before enqueue, and onDownloadFinish clears them. Any path that
        // stops the polling loop without posting onDownloadFinish would leave every later tap
        // refused.
        ongoingDownloads.add(fileURL);
        isDownloading = true;

        showProgressDialog(false, "Downloading Please wait...");

        Uri uri = Uri.parse(fileURL);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // The saved name is the trimmed download.fileName, the name myClick and onDownloadFinish
        // look for.
        String fileName = download.fileName.trim();
        request.setTitle(fileName);
        request.setDescription("Downloading file, please wait...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The leading slash in the sub-path still puts the file in the same place getLocalURL and
        // myClick look, under the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "/SchoolConnectForTeachers/" + fileName);

        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = manager.enqueue(request);
        Handler handler = new Handler(Looper.getMainLooper());

        // A copy of localFileURL that the lambda below can capture.
        String finalLocalFileURL = localFileURL;

        // Background thread to monitor progress and status
        new Thread(() -> {
            boolean isDownloadInProgress  = true;
            DownloadManager.Query query = new DownloadManager.Query();
            while (isDownloadInProgress) {
                if(!Functions.isConnected(_ctx)) {
                    handler.post(() -> onDownloadFinish(download, true, finalLocalFileURL));
                    isDownloadInProgress = false;
                }
                // The query is filtered to this job's id, so moveToFirst finds at most the one row
                // for this download.
                Cursor cursor = manager.query(query.setFilterById(downloadId));
                if (cursor != null && cursor.moveToFirst()) {
                    int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (statusIndex >= 0) {
                        int status = cursor.getInt(statusIndex);
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            handler.post(() -> onDownloadFinish(download, false, finalLocalFileURL));
                            isDownloadInProgress = false;

                        } else if (status == DownloadManager.STATUS_FAILED) {
                            handler.post(() -> onDownloadFinish(download, true, finalLocalFileURL));
                            isDownloadInProgress = false;
                        } else if (status == DownloadManager.STATUS_RUNNING) {
                            // Log progress
                            int totalBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            int downloadedBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                            if (totalBytesIndex >= 0 && downloadedBytesIndex >= 0) {
                                int totalBytes = cursor.getInt(totalBytesIndex);
                                int downloadedBytes = cursor.getInt(downloadedBytesIndex);
                                if (totalBytes > 0) {
                                    // The multiply is done in long before dividing so large files
                                    // cannot overflow int. For example, 512 of 2048 bytes gives
                                    // 25. The value is only logged.
                                    int progress = (int) ((downloadedBytes * 100L) / totalBytes);
                                    Log.e("krishna progress ", "" + progress);
                                }
                            }
                        }
                    }
                }
                cursor.close();
            }
        }).start();
    }

    /**
     * data is the list the ListView shows and tempData the full list it is filtered from.
     * getCount, getItem and getView all read data, and positions index data, not tempData.
     */
    ArrayList<CommonPojo> data;
    ArrayList<CommonPojo> tempData;
    Context _ctx;
    AdapterOnClickListener adapterOnClickListener;
    FragmentActivity activityCompat;

    /**
     * Appends to both lists, so new items show up in the visible list even while a filter is
     * active, until filterData is called again. The user-related fields are replaced on every
     * call.
     */
    public void addData(ArrayList<CommonPojo> newData, boolean isTeacher, String teacherId,String InstaValue) {
        tempData.addAll(newData);
        this.data.addAll(newData);
        notifyDataSetChanged();

        isLabelClickable = isTeacher;
        PID = teacherId;
        INSTA_DB_VALUE = InstaValue;
    }

    /**
     * Rebuilds data from tempData for one filter label, compared ignoring case. An unknown label
     * leaves the list empty. "Lecture" and "Exam Paper" match on classWorkType whatever the
     * DataType, and "Classwork" drops both so no item appears under two filters. These branches
     * assume classWorkType is never null.
     */
    public void filterData(String filterflag) {
        data.clear();
        if(filterflag.equalsIgnoreCase("All")){
            data.addAll(tempData);
        }else if(filterflag.equalsIgnoreCase("Alerts")){
            for(CommonPojo pojo:tempData){
                if(pojo.DataType==DATA_TYPE.ALERT){
                    data.add(pojo);
                }
            }
        }else if(filterflag.equalsIgnoreCase("Lecture")){
            for(CommonPojo pojo:tempData){
                if(pojo.classWorkType.equalsIgnoreCase("LECTURE")){
                    data.add(pojo);
                }
            }
        }else if(filterflag.equalsIgnoreCase("Exam Paper")){
            for(CommonPojo pojo:tempData){
                if(pojo.classWorkType.equalsIgnoreCase("Exam Paper")){
                    data.add(pojo);
                }
            }
        }else if(filterflag.equalsIgnoreCase("Circulars")){
            for(CommonPojo pojo:tempData){
                if(pojo.DataType==DATA_TYPE.CIRCULAR){
                    data.add(pojo);
                }
            }
        }else if(filterflag.equalsIgnoreCase("Classwork")){
            for(CommonPojo pojo:tempData){
                if(pojo.DataType==DATA_TYPE.CLASSWORK&&!pojo.classWorkType.equalsIgnoreCase("LECTURE")&&!pojo.classWorkType.equalsIgnoreCase("Exam Paper")){
                    data.add(pojo);
                }
            }
        }else  if(filterflag.equalsIgnoreCase("Photo Gallery")){
            for(CommonPojo pojo:tempData){
                if(pojo.DataType==DATA_TYPE.MOMENT){
                    data.add(pojo);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both lists start empty; rows appear only after addData.
     */
    public MyCustomAdapter(Context context, FragmentActivity activityCompat, AdapterOnClickListener adapterOnClickListener) {
        this._ctx = context;
        this.activityCompat = activityCompat;
        this.data = new ArrayList<CommonPojo>();
        this.tempData = new ArrayList<CommonPojo>();
        this.adapterOnClickListener = adapterOnClickListener;
    }
    /**
     * Local path for a file name: public Downloads directory, then the app folder, then the
     * trimmed name. The same path is used by myClick and onDownloadFinish, so the existence checks
     * and the download all refer to the same file.
     */
    private  static  String getLocalURL(String fileName) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/SchoolConnectForTeachers/" + fileName.trim();
    }

    /**
     * Decides per entry in getView whether a thumbnail comes from disk and whether the download
     * icon is hidden.
     */
    private  static boolean localFileExists(String fileName) {
        return new File(getLocalURL(fileName)).exists();
    }

    /**
     * Dismisses any dialog already showing before creating a new one. Only one dialog is held in
     * the field, so hideProgressDialog closes the most recent one.
     */
    public void showProgressDialog(boolean isCancelable, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new ProgressDialog(_ctx);
        dialog.setMessage(message);
        dialog.setCancelable(isCancelable);
        dialog.show();
    }

    public void showProgressDialog(boolean isCancelable) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new ProgressDialog(_ctx);
        dialog.setMessage("Downloading ..");
        dialog.setCancelable(isCancelable);
        dialog.show();
    }

    /**
     * Dismisses without clearing the field, so calling it again is harmless.
     */
    public void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static String getTypeBasedOnURI(String filePath) {
        if (filePath.endsWith("pdf")) {
            return "application/pdf";
        }
        if (filePath.contains(".ppt") || filePath.contains(".pptx")) {
            // Powerpoint file
            return "application/vnd.ms-powerpoint";
        } else if (filePath.contains(".xls") || filePath.contains(".xlsx")) {
            // Excel file
            return "application/vnd.ms-excel";
        } else if (filePath.contains(".doc") || filePath.contains(".docx")) {
            // Word file
            return "application/msword";
        } else if (filePath.contains(".rtf")) {
            // RTF file
            return "application/rtf";
        }else {
            // Let the OS decide
            return "*/*";
        }
    }
    /**
     * NEW_TASK is needed because _ctx may not be an Activity. The read grant lets the target app
     * open a FileProvider URI. setFlags replaces any earlier flags, and then the other two are
     * added.
     */
    private Intent getIntentBasedOnURI(Uri filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = getTypeBasedOnURI(filePath.toString());

        intent.setDataAndType(filePath, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Offers two ways to open a PDF, chosen by matching the label text of the tapped item. The
     * default viewer gets file_uri with the PDF type; the online option needs a connection and
     * wraps the viewer URL in a chooser.
     */
    void showPDFPopup(final Uri file_uri, final String serverurl) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(_ctx);
        builderSingle.setTitle("Open With");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                _ctx,
                android.R.layout.simple_list_item_1);
        arrayAdapter.add("Default PDF Viewer");
        arrayAdapter.add("Online PDF Viewer");


        builderSingle.setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                String strName = arrayAdapter.getItem(which);
                dialog.dismiss();
                if (strName.equalsIgnoreCase("Default PDF Viewer")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(file_uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _ctx.startActivity(intent);

                } else  {
                    if (Functions.isConnected(_ctx)) {
                        String url = googleBaseURL + serverurl;
                        Log.e("kk url =", "" + url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Intent i = Intent.createChooser(intent, "Open With");
                        _ctx.startActivity(i);
                    } else {
                        Functions.NoInternetToast(_ctx);
                    }
                }
            }
        });
        builderSingle.show();
    }
    /**
     * Opens a file by the extension found in its lower-cased name, tested in order. Office, PDF
     * and RTF files go to WebViewActivity through the online viewer using serverpath, not the
     * local file. Images go to ImageViewerActivity with the packed data, type and position.
     * Archives, audio, GIF, text and video are opened with ACTION_VIEW on file_uri. Any exception,
     * such as a missing handler, is turned into a toast.
     */
    public void openURL(String fileName, Uri file_uri, String serverpath,String data, int position, String type) {
        try {
            // Lower-casing first means "Notes.PDF" becomes "notes.pdf" and matches the pdf branch.
            // Each test is a substring test, so the first matching extension in the list wins.
            fileName = fileName.toLowerCase();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (fileName.contains(".doc") || fileName.contains(".docx")) {
                // Word document
                String url = googleBaseURL + serverpath;
                Intent i = new Intent(_ctx, WebViewActivity.class);
                i.putExtra("url", url);
                _ctx.startActivity(i);
            } else if (fileName.contains(".pdf")) {
                // PDF document
                String url = googleBaseURL + serverpath;
                Intent i = new Intent(_ctx, WebViewActivity.class);
                i.putExtra("url", url);
                _ctx.startActivity(i);
            } else if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
                // Powerpoint file
                String url = googleBaseURL + serverpath;
                Intent i = new Intent(_ctx, WebViewActivity.class);
                i.putExtra("url", url);
                _ctx.startActivity(i);
            } else if (fileName.contains(".xls") || fileName.contains(".xlsx")) {
                // Excel file
                String url = googleBaseURL + serverpath;
                Intent i = new Intent(_ctx, WebViewActivity.class);
                i.putExtra("url", url);
                _ctx.startActivity(i);
            } else if (fileName.contains(".zip") || fileName.contains(".rar")) {

                // ZIP or RAR file
                intent.setDataAndType(file_uri, fileName.contains(".rar") ? "application/x-rar-compressed" : "application/zip");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _ctx.startActivity(intent);

            } else if (fileName.contains(".rtf")) {
                // RTF file
                String url = googleBaseURL + serverpath;
                Intent i = new Intent(_ctx, WebViewActivity.class);
                i.putExtra("url", url);
                _ctx.startActivity(i);

            } else if (fileName.contains(".wav") || fileName.contains(".mp3") || fileName.contains(".m4a") || fileName.contains(".oga") || fileName.contains(".arm")) {
                // WAV audio file
                intent.setDataAndType(file_uri, "audio/x-wav");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _ctx.startActivity(intent);

            } else if (fileName.contains(".gif")) {
                // GIF file
                intent.setDataAndType(file_uri, "image/gif");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _ctx.startActivity(intent);
            } else if (fileName.contains(".jpg") || fileName.contains(".JPG") ||
                    fileName.contains(".JPEG") || fileName.contains(".jpeg") ||
                    fileName.contains(".png") || fileName.contains(".bmp")) {
                // JPG file
                Intent viewerIntent = new Intent(_ctx, ImageViewerActivity.class);
                viewerIntent.putExtra("data",data);
                viewerIntent.putExtra("type",type);
                viewerIntent.putExtra("position",position);
                _ctx.startActivity(viewerIntent);
            } else if (fileName.contains(".txt")) {
                // Text file
                intent.setDataAndType(file_uri, "text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _ctx.startActivity(intent);
            } else if (fileName.contains(".3gp") || fileName.contains(".mpg") ||
                    fileName.contains(".mpeg") || fileName.contains(".mpe") ||
                    fileName.contains(".mp4") || fileName.contains(".mp4") ||
                    fileName.contains(".avi")) {
                // Video files
                intent.setDataAndType(file_uri, "video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _ctx.startActivity(intent);
            } else {
                // Names with no known extension are offered to any app with a wildcard type.
                intent.setDataAndType(file_uri, "*/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _ctx.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(_ctx, "No application to perform this task.", Toast.LENGTH_SHORT).show();
            Log.e("#EXC", e.toString());
        }
    }

    /**
     * Download id that both broadcast receivers compare incoming completion ids against.
     */
    long DOWNLOAD_ID = 0;
    /**
     * Starts FileMultipleDownloadService with two parallel lists, URLs under "URL" and file names
     * under "OUTPUT_VIDEO_PATH", so index i of one belongs with index i of the other. It starts
     * only when neither download service is running; otherwise only a wait message is shown.
     * Failures are logged and swallowed.
     */
    public void newMultipleDownloadManager(final ArrayList<String> PDF_DOWNLOAD_URL, final ArrayList<String> PDF_DOWNLOAD_FILE_URL){
        try{
            if(!isMyServiceRunning(FileMultipleDownloadService.class) && !isMyServiceRunning(FileDownloadService.class)) {

                Intent objIntent = new Intent(_ctx, FileMultipleDownloadService.class);
                objIntent.putStringArrayListExtra("URL", PDF_DOWNLOAD_URL);
                objIntent.putStringArrayListExtra("OUTPUT_VIDEO_PATH", PDF_DOWNLOAD_FILE_URL);
                ContextCompat.startForegroundService(_ctx, objIntent);
                showAlert("Please wait, Your files are getting downloaded");

            } else {
                showAlert("Please wait, previous files are downloading...");
            }
        }catch(Exception e){

            Log.e("##exc11",e.toString());
        }
    }

    Dialog mDialog2;
    /**
     * Message box that cannot be dismissed by back or by tapping outside; only OK closes it.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_ctx);
        builder.setMessage(msg)
                .setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();

    }

    /**
     * Completion receiver for DownloadManager broadcasts. It acts only when the id equals
     * DOWNLOAD_ID; a broadcast without the extra reads as -1. On a match it opens
     * ImageViewerActivity with the INTENT_* payload fields.
     */
    BroadcastReceiver downloadOnComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("krishna", "dowload complete " + downloadId);
            Log.e("data", "dowload complete " + downloadId);
            Log.e("pos", "dowload complete " + downloadId);
            if (DOWNLOAD_ID == downloadId) {
                Intent viewerIntent = new Intent(_ctx, ImageViewerActivity.class);
                viewerIntent.putExtra("data",INTENT_DOWNLOAD_DATA);
                viewerIntent.putExtra("type",INTENT_TYPE);
                viewerIntent.putExtra("position",INTENT_DOWNLOAD_POS);
                _ctx.startActivity(viewerIntent);
            }
        }
    };

    /**
     * Same id check as downloadOnComplete, but on a match it opens the file stored in
     * PDF_DOWNLOAD_URL through the online viewer in WebViewActivity.
     */
    BroadcastReceiver pdfdownloadOnComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("krishna", "pdf dowload complete " + downloadId);
            if (DOWNLOAD_ID == downloadId) {
                String url = googleBaseURL + PDF_DOWNLOAD_URL;
                Intent i = new Intent(_ctx, WebViewActivity.class);
                i.putExtra("url", url);
                _ctx.startActivity(i);
            }
        }
    };

    /**
     * Compares class names against the running-service list. On recent Android versions that list
     * only contains the caller's own services, which is enough for the two download services
     * checked here.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) _ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues a download without tracking it. The file name is guessed from the URL by URLUtil and
     * saved in the same app folder used elsewhere.
     */
    private void downloadFile(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String fileName = URLUtil.guessFileName(url, null, null);
        request.setTitle(fileName);
        request.setDescription("Downloading file please wait...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/SchoolConnectForTeachers/" + fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Handles taps on a single attachment. The tag must be a Download. The destination is the same
     * path getLocalURL builds, so downloadFilev1 opens an existing file at once instead of
     * downloading it again.
     */
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Download download = (Download) v.getTag();
            ArrayList<String> allurl = new ArrayList<String>();
            ArrayList<String> allFileName = new ArrayList<String>();
            allurl.add(download.url);
            allFileName.add(download.fileName.trim());
            Log.e("krishna", "" + download.url);
            File oldFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "SchoolConnectForTeachers/" + download.fileName.trim());
            Log.e("krishna oldFile",""+oldFile);
            downloadFilev1(_ctx, download, oldFile);
        }
    };

    /**
     * Handles taps on a lecture video. Videos live in a Lecture folder under the external-storage
     * root, not under Downloads. An existing file is opened through openURL; otherwise
     * FileDownloadService is started with the URL and the full output path, but only when online.
     */
    View.OnClickListener lecturePlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Download download = (Download) v.getTag();
            String FILE_NAME = download.fileName;
            String url = download.url;
            File oldFile = new File(Environment.getExternalStorageDirectory() + "/SchoolConnectForTeachers/Lecture/", FILE_NAME);
            Uri file_uri = Uri.fromFile(oldFile);
                if (oldFile.exists()) {
                    openURL(FILE_NAME, file_uri, url,"",0,download.type);
                } else {
                    if (Functions.isConnected(_ctx)) {
                        Log.e("url", "" + url);
                        Intent intent = new Intent(_ctx, FileDownloadService.class);
                        intent.putExtra("URL", "" + url);
                        intent.putExtra("OUTPUT_VIDEO_PATH", "" + oldFile.toString());
                        ContextCompat.startForegroundService(_ctx, intent);
                        showAlert("Please wait, video is getting downloaded");
                    } else {
                        Functions.NoInternetToast(_ctx);
                    }
                }

        }
    };

    /**
     * Collects every entry of the tapped row for the multi-file service. Entries start at index 1
     * of the split list, because index 0 is the text before the first '@'. Each entry is
     * "ext#name#url~size". The count field must not be larger than the number of entries, or get
     * throws.
     */
    View.OnClickListener myDownloadALLClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownloadAll downloadAll = (DownloadAll) v.getTag();
            ArrayList<String> allurl = new ArrayList<String>();
            ArrayList<String> allFileName = new ArrayList<String>();
            if(downloadAll.downloadType.equalsIgnoreCase("Moments")){

                List<String> partList = Arrays.asList(data.get(downloadAll.position).photos.split("\\s*@\\s*"));
                ArrayList<String> allList = new ArrayList<String>();
                allList.addAll(partList);
                for(int f=0; f<Integer.valueOf(data.get(downloadAll.position).photosCount); f++) {
                    // Example: "@jpg#a.jpg#u1~12KB@pdf#b.pdf#u2~3KB" with count 2 gives URLs [u1,
                    // u2] and names [a.jpg, b.pdf]. The name runs from the first '#' to the last,
                    // and the URL from the last '#' to the first '~'.
                    String playList = allList.get(f+1);
                    String fExt = playList.substring(0, playList.indexOf("#"));
                    String fName = playList.substring(playList.indexOf("#") + 1, playList.lastIndexOf("#"));
                    String fUrl = playList.substring(playList.lastIndexOf("#") + 1, playList.indexOf("~"));
                    allurl.add(fUrl);
                    allFileName.add(fName);
                }
            }else {
                List<String> partList = Arrays.asList(data.get(downloadAll.position).attachments.split("\\s*@\\s*"));
                ArrayList<String> allList = new ArrayList<String>();
                allList.addAll(partList);
                for(int f=0; f<Integer.valueOf(data.get(downloadAll.position).attachmentCount); f++) {
                    String playList = allList.get(f+1);
                    String fExt = playList.substring(0, playList.indexOf("#"));
                    String fName = playList.substring(playList.indexOf("#") + 1, playList.lastIndexOf("#"));
                    String fUrl = playList.substring(playList.lastIndexOf("#") + 1, playList.indexOf("~"));

                    allurl.add(fUrl);
                    allFileName.add(fName);
                }
            }

            // The app folder under the external-storage root is created if missing before the
            // service is asked to save into it.
            File file = new File(Environment.getExternalStorageDirectory(), "/SchoolConnectForTeachers");

                if (!file.exists() && !file.mkdirs()) {
                    file.mkdirs();
                }


            // Offline, only the no-internet toast is shown and the collected lists are dropped.
            if (Functions.isConnected(_ctx)) {
                newMultipleDownloadManager(allurl,allFileName);
            } else {
                Functions.NoInternetToast(_ctx);
            }
        }
    };



    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The order of checks matters. ALERT is tested first; then any item whose classWorkType is
     * "LECTURE" gets the lecture layout whatever its DataType; only then are circular, classwork
     * and moment tested. An item matching none of them is drawn as an alert. classWorkType must be
     * non-null for every non-alert item.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).DataType == DATA_TYPE.ALERT) {
            return ALERT;
        }  else if (data.get(position).classWorkType.equalsIgnoreCase("LECTURE")) {
            return LECTURE;
        }  else if (data.get(position).DataType == DATA_TYPE.CIRCULAR) {
            return CIRCULAR;
        } else if (data.get(position).DataType == DATA_TYPE.CLASSWORK) {
            return CLASSWORK;
        } else if (data.get(position).DataType == DATA_TYPE.MOMENT) {
            return MOMENT;
        }
        return ALERT;
    }

    /**
     * Must cover every value getItemViewType can return, 0 to 4 here.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Builds one row from data.get(position): inflates the layout for its view type, fills a
     * Holder, then fills text and attachment grids branch by branch. A progress dialog is shown at
     * the start and closed in finally. Any exception, such as a bad count or a malformed packed
     * string, is caught by the outer handler and the row is returned with whatever was filled so
     * far.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            showProgressDialog(false, "Loading messages..");
            final int type = getItemViewType(position);
            Holder holder = new Holder();

            if (type == ALERT) {
                // The layout is inflated with a null parent, so the row's root layout params come
                // from the ListView instead of the layout XML.
                convertView = LayoutInflater.from(_ctx).inflate(R.layout.item_alert, null);

                holder.liMain = convertView.findViewById(R.id.liMain);
                holder.linearAttch = convertView.findViewById(R.id.linearAttch);
                holder.txtAuthorName = convertView.findViewById(R.id.txtAuthorName);
                holder.txtExpiry = convertView.findViewById(R.id.txtExpiry);
                holder.txtType = convertView.findViewById(R.id.txtType);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.txtSentToTitle = convertView.findViewById(R.id.txtSentToTitle);
                holder.txtSentToData = convertView.findViewById(R.id.txtSentToData);
                holder.txtDesc = convertView.findViewById(R.id.txtDesc);
                holder.txtNewTag = convertView.findViewById(R.id.txtNewTag);
                holder.txtAttachment = convertView.findViewById(R.id.txtAttachment);
                holder.txtDownloadALL = convertView.findViewById(R.id.txtDownloadALL);
                holder.mygrid = convertView.findViewById(R.id.mygrid);
                holder.mygrid2 = convertView.findViewById(R.id.mygrid2);
                holder.imgDelete = convertView.findViewById(R.id.imgDelete);

                convertView.setTag(holder);

            } else if (type == LECTURE) {
                convertView = LayoutInflater.from(_ctx).inflate(R.layout.item_lecture_view, null);

                holder.linearAttch = convertView.findViewById(R.id.linearAttch);
                holder.viewLine = convertView.findViewById(R.id.viewLine);
                holder.txtAuthorName = convertView.findViewById(R.id.txtAuthorName);
                holder.txtDesc = convertView.findViewById(R.id.txtDesc);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.txtNewTag = convertView.findViewById(R.id.txtNewTag);
                holder.txtType = convertView.findViewById(R.id.txtType);
                holder.txtSubject = convertView.findViewById(R.id.txtSubject);
                holder.mygrid = convertView.findViewById(R.id.mygrid);
                holder.txtAttachment = convertView.findViewById(R.id.txtAttachment);
                holder.txtDownloadALL = convertView.findViewById(R.id.txtDownloadALL);
                holder.mygrid2 = convertView.findViewById(R.id.mygrid2);

                convertView.setTag(holder);
            } else if (type == CIRCULAR || type == CLASSWORK) {
                convertView = LayoutInflater.from(_ctx).inflate(R.layout.item_circular_view, null);

                holder.liMain = convertView.findViewById(R.id.liMain);
                holder.linearAttch = convertView.findViewById(R.id.linearAttch);
                holder.viewLine = convertView.findViewById(R.id.viewLine);
                holder.txtAuthorName = convertView.findViewById(R.id.txtAuthorName);
                holder.txtExpiry = convertView.findViewById(R.id.txtExpiry);
                holder.txtDesc = convertView.findViewById(R.id.txtDesc);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.txtNewTag = convertView.findViewById(R.id.txtNewTag);
                holder.txtType = convertView.findViewById(R.id.txtType);
                holder.txtSubject = convertView.findViewById(R.id.txtSubject);
                holder.mygrid = convertView.findViewById(R.id.mygrid);
                holder.txtAttachment = convertView.findViewById(R.id.txtAttachment);
                holder.txtDownloadALL = convertView.findViewById(R.id.txtDownloadALL);
                holder.txtSubmissionDate = convertView.findViewById(R.id.txtSubmissionDate);
                holder.txtSubmitClassWork = convertView.findViewById(R.id.txtSubmitClassWork);
                holder.mygrid2 = convertView.findViewById(R.id.mygrid2);
                holder.txtSentToTitle = convertView.findViewById(R.id.txtSentToTitle);
                holder.txtSentToData = convertView.findViewById(R.id.txtSentToData);
                holder.imgDelete = convertView.findViewById(R.id.imgDelete);
                holder.linearSentTo = convertView.findViewById(R.id.linearSentTo);

                convertView.setTag(holder);

            } else {
                convertView = LayoutInflater.from(_ctx).inflate(R.layout.item_moments, null);
                holder.liMain = convertView.findViewById(R.id.liMain);
                holder.linearAttch = convertView.findViewById(R.id.linearAttch);
                holder.txtAuthorName = convertView.findViewById(R.id.txtAuthorName);
                holder.txtExpiry = convertView.findViewById(R.id.txtExpiry);
                holder.txtDesc = convertView.findViewById(R.id.txtDesc);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.txtNewTag = convertView.findViewById(R.id.txtNewTag);
                holder.txtType = convertView.findViewById(R.id.txtType);
                holder.txtSubject = convertView.findViewById(R.id.txtSubject);
                holder.mygrid = convertView.findViewById(R.id.mygrid);

                holder.txtAttachment = convertView.findViewById(R.id.txtAttachment);
                holder.txtDownloadALL = convertView.findViewById(R.id.txtDownloadALL);
                holder.mygrid2 = convertView.findViewById(R.id.mygrid2);
                holder.txtSentToTitle = convertView.findViewById(R.id.txtSentToTitle);
                holder.imgDelete = convertView.findViewById(R.id.imgDelete);
                holder.txtSentToData = convertView.findViewById(R.id.txtSentToData);
                holder.linearSentTo = convertView.findViewById(R.id.linearSentTo);
                holder.viewLine = convertView.findViewById(R.id.viewLine);
                convertView.setTag(holder);
            }

            final int pos = position;


            // The "new" badge shows only for the exact text "true", ignoring case.
            if (data.get(pos).isNew.equalsIgnoreCase("true")) {
                holder.txtNewTag.setVisibility(View.VISIBLE);
            } else {
                holder.txtNewTag.setVisibility(View.GONE);
            }

            if (type == ALERT) {

                // Deleted alerts keep only the sender and a fixed notice, on a grey background,
                // with the delete icon, attachments and recipients hidden.
                if (data.get(pos).isDeleted.equalsIgnoreCase("Y")) {
                    holder.txtDesc.setText(Html.fromHtml("This message is deleted"));
                    holder.imgDelete.setVisibility(View.GONE);
                    holder.txtAuthorName.setText(data.get(pos).sentBy);
                    holder.liMain.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    holder.linearAttch.setVisibility(View.GONE);
                    holder.txtSentToTitle.setVisibility(View.GONE);
                    holder.txtNewTag.setVisibility(View.GONE);

                } else {

                    // Expiry text shows "Expired" in red for "Y" and "Active" in green for any
                    // other value.
                    if (data.get(pos).isExpired.equalsIgnoreCase("Y")) {
                        holder.txtExpiry.setTextColor(Color.RED);
                        holder.txtExpiry.setText("Expired");
                    } else {
                        holder.txtExpiry.setTextColor(Color.parseColor("#23A456"));
                        holder.txtExpiry.setText("Active");
                    }
                    holder.imgDelete.setVisibility(View.VISIBLE);
                    holder.linearAttch.setVisibility(View.VISIBLE);
                    holder.txtSentToTitle.setVisibility(View.VISIBLE);
                    holder.liMain.setBackgroundColor(Color.WHITE);
                    // The delete icon shows only when the logged-in user's pId equals the item's
                    // sentByID, ignoring case. The click listener is attached either way.
                    if(PrefUtils.getUserObject(_ctx).pId.equalsIgnoreCase(data.get(pos).sentByID))
                    {
                        holder.imgDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgDelete.setVisibility(View.GONE);
                    }
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adapterOnClickListener.onDelete(data.get(pos).alertTransId,"alert");
                        }
                    });

                    holder.txtDesc.setText(Html.fromHtml(data.get(pos).alertMessage));
                    // Links text that matches HTTP_PATTERN. The empty scheme means each link uses
                    // the matched text unchanged as its target.
                    Linkify.addLinks(holder.txtDesc.getTextView(), HTTP_PATTERN, "");
                    holder.txtDate.setText(Functions.getConvertedDate(data.get(pos).sentDate));
                    holder.txtAuthorName.setText(data.get(pos).sentBy);
                    // The recipient text is built here to test for emptiness and built again to
                    // display it.
                    if(getSentToData(data.get(pos).sentToCategory,data.get(pos).sentToData)!="")
                    {
                        holder.txtSentToTitle.setVisibility(View.VISIBLE);
                        holder.txtSentToData.setText(getSentToData(data.get(pos).sentToCategory,data.get(pos).sentToData));
                    }
                    else {
                        holder.txtSentToTitle.setVisibility(View.GONE);
                    }
                    // attachmentCount is a string. A non-numeric value throws
                    // NumberFormatException, which the outer catch turns into a toast.
                    if (Integer.valueOf(data.get(pos).attachmentCount) > 0) {
                        holder.linearAttch.setVisibility(View.VISIBLE);
                        holder.mygrid.setVisibility(View.VISIBLE);
                        holder.txtAttachment.setVisibility(View.VISIBLE);
                        holder.txtDownloadALL.setVisibility(View.VISIBLE);
                        holder.txtAttachment.setText("ATTACHMENT [" + data.get(pos).attachmentCount+"]");


                        List<String> partList = Arrays.asList(data.get(pos).attachments.split("\\s*@\\s*"));
                        ArrayList<String> allList = new ArrayList<String>();
                        allList.addAll(partList);

                        if(Integer.valueOf(data.get(pos).attachmentCount) == 1) {
                            holder.txtDownloadALL.setVisibility(View.GONE);
                        } else {
                            holder.txtDownloadALL.setVisibility(View.GONE);
                        }

                        // Both grids are cleared and set to two columns before the entries are
                        // added. Images go into mygrid and other files into mygrid2.
                        holder.mygrid.removeAllViews();
                        holder.mygrid2.removeAllViews();
                        holder.mygrid.setColumnCount(2);
                        holder.mygrid2.setColumnCount(2);

                        for (int f = 0; f < Integer.valueOf(data.get(pos).attachmentCount); f++) {
                            // Index f + 1 skips the empty element produced by the leading '@'.
                            String playList = allList.get(f + 1);
                            // Example entry "pdf#Notes.pdf#u1~40KB" gives fExt "pdf", fName
                            // "Notes.pdf" and fUrl "u1". A missing '#' or '~' throws, which ends
                            // the row in the outer catch.
                            final String fExt = playList.substring(0, playList.indexOf("#"));
                            final String fName = playList.substring(playList.indexOf("#") + 1, playList.lastIndexOf("#"));
                            final String fUrl = playList.substring(playList.lastIndexOf("#") + 1, playList.indexOf("~"));
                            // When the file is already on disk, the thumbnail loads from the local
                            // path and the download icon is hidden, so tapping opens it straight
                            // away.
                            String localURL = getLocalURL(fName);
                            Boolean localFlag = localFileExists(fName);
                            Download download = new Download();
                            download.url = fUrl;
                            download.type = "ALERT";
                            download.fileName = fName;
                            download.data = data.get(pos).attachments;
                            download.position = f;

                            DownloadAll downloadAll = new DownloadAll();
                            downloadAll.downloadType = "ALERT";
                            downloadAll.position = pos;

                            // The extension decides the tile. Image types get a Glide thumbnail at
                            // one tenth scale; everything else gets a file tile with a name label
                            // and a type icon.
                            if (ImageViewerActivity.isImageType(fExt)) {
                                View child = LayoutInflater.from(_ctx).inflate(R.layout.attachment_image, null);
                                ImageView imgDown = child.findViewById(R.id.imgDownload);
                                ImageView imageView = child.findViewById(R.id.imgProfile);
                                if (localFlag) {
                                    Glide.with(_ctx).load(localURL).thumbnail(0.1f).into(imageView);
                                } else {
                                    Glide.with(_ctx).load(fUrl).thumbnail(0.1f).into(imageView);
                                }
                                imageView.setTag(download);
                                imageView.setOnClickListener(myClick);
                                imgDown.setTag(download);
                                imgDown.setOnClickListener(myClick);
                                if (localFlag) {
                                    imgDown.setVisibility(View.GONE);
                                }
                                holder.txtDownloadALL.setTag(downloadAll);
                                holder.txtDownloadALL.setOnClickListener(myDownloadALLClick);

                                holder.mygrid.addView(child);
                            } else {
                                View child = LayoutInflater.from(_ctx).inflate(R.layout.attachment_pdf_vs, null);
                                TextView textView = child.findViewById(R.id.txtFileName);
                                // Labels longer than 15 characters are cut to 15, for example
                                // "Homework_Chapter3.pdf" becomes "Homework_Chapte". Shorter names
                                // lose their extension instead. A short name with no '.' makes
                                // substring throw, and the outer catch ends the row. The trailing
                                // spaces and end ellipsis control how the label fills its width.
                                if(fName.length() > 15) {
                                    textView.setText(fName.substring(0, 15)+"                                                                                ");
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                }else {
                                    textView.setText((fName.substring(0, fName.lastIndexOf(".")))+"                                                                                ");
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                }
                                ImageView imageView = child.findViewById(R.id.imgProfile);
                                ImageView imgDown = child.findViewById(R.id.imgDownload);
                                imageView.setTag(download);
                                imageView.setOnClickListener(myClick);
                                imgDown.setTag(download);
                                imgDown.setOnClickListener(myClick);
                                textView.setTag(download);
                                textView.setOnClickListener(myClick);
                                if (localFlag) {
                                    imgDown.setVisibility(View.GONE);
                                }

                                // Extensions not listed keep the default icon from the layout.
                                if (fExt.equalsIgnoreCase("pdf")) {
                                    imageView.setImageResource(R.drawable.pdf);
                                } else if (fExt.equalsIgnoreCase("docx") || fExt.equalsIgnoreCase("doc")) {
                                    imageView.setImageResource(R.drawable.doc);
                                } else if (fExt.equalsIgnoreCase("xlsx") || fExt.equalsIgnoreCase("xls")) {
                                    imageView.setImageResource(R.drawable.excel);
                                } else if (fExt.equalsIgnoreCase("pptx") || fExt.equalsIgnoreCase("ppt")) {
                                    imageView.setImageResource(R.drawable.ppt);
                                } else if (fExt.equalsIgnoreCase("mp3") || fExt.equalsIgnoreCase("wav") || fExt.equalsIgnoreCase("opus")|| fExt.equalsIgnoreCase("wma")) {
                                    imageView.setImageResource(R.drawable.audio);
                                }
                                holder.txtDownloadALL.setTag(downloadAll);
                                holder.txtDownloadALL.setOnClickListener(myDownloadALLClick);
                                holder.mygrid2.setVisibility(View.VISIBLE);
                                holder.mygrid2.addView(child);
                            }
                        }


                    } else {
                        holder.linearAttch.setVisibility(View.GONE);
                        holder.txtAttachment.setVisibility(View.GONE);
                        holder.txtDownloadALL.setVisibility(View.GONE);
                        holder.mygrid.setVisibility(View.GONE);
                    }
                }

            } else if (type == CIRCULAR || type == CLASSWORK) {

                // Deleted circulars and classwork keep only the sender, a fixed notice and the
                // classwork type, on a grey background. Recipients, subject, divider and the
                // submission link are hidden.
                if (data.get(pos).isDeleted.equalsIgnoreCase("Y")) {
                    holder.txtDesc.setText(Html.fromHtml("This message is deleted"));
                    holder.imgDelete.setVisibility(View.GONE);
                    holder.txtAuthorName.setText(data.get(pos).senderName);
                    holder.liMain.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    holder.linearAttch.setVisibility(View.GONE);
                    holder.txtSentToTitle.setVisibility(View.GONE);
                    holder.txtNewTag.setVisibility(View.GONE);
                    holder.txtSubmitClassWork.setVisibility(View.GONE);
                    holder.txtSubject.setVisibility(View.GONE);
                    holder.viewLine.setVisibility(View.GONE);
                    holder.linearSentTo.setVisibility(View.GONE);
                    holder.txtType.setText(data.get(pos).classWorkType);


                } else {

                    if (data.get(pos).isExpired.equalsIgnoreCase("Y")) {
                        holder.txtExpiry.setTextColor(Color.RED);
                        holder.txtExpiry.setText("Expired");
                    } else {
                        holder.txtExpiry.setTextColor(Color.parseColor("#23A456"));
                        holder.txtExpiry.setText("Active");
                    }
                    // Expiry is filled for both kinds but shown only for circulars.
                    if(type==CIRCULAR)
                    {
                        holder.txtExpiry.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtExpiry.setVisibility(View.GONE);
                    }
                    holder.linearSentTo.setVisibility(View.VISIBLE);
                    holder.imgDelete.setVisibility(View.VISIBLE);
                    holder.linearAttch.setVisibility(View.VISIBLE);
                    holder.txtSentToTitle.setVisibility(View.VISIBLE);
                    holder.liMain.setBackgroundColor(Color.WHITE);
                    if(PrefUtils.getUserObject(_ctx).pId.equalsIgnoreCase(data.get(pos).sentByID))
                    {
                        holder.imgDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgDelete.setVisibility(View.GONE);
                    }

                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // type is the final value captured when the row was built, so the
                            // delete call sends the circular id or the homework id matching this
                            // row's layout.
                            if(type==CIRCULAR)
                            {
                                adapterOnClickListener.onDelete(data.get(pos).circularTransId,"CIRCULAR");
                            }
                            else
                            {
                                adapterOnClickListener.onDelete(data.get(pos).homeworkId,"classwork");
                            }
                        }
                    });
                    // Homework whose subject is exactly "-" hides the subject line and the divider
                    // below it.
                    if (type == CLASSWORK && data.get(pos).classWorkType.equalsIgnoreCase("HOMEWORK") && data.get(pos).subject.equalsIgnoreCase("-")) {
                        holder.txtSubject.setVisibility(View.GONE);
                        holder.viewLine.setVisibility(View.GONE);
                    } else {
                        holder.txtSubject.setVisibility(View.VISIBLE);
                        holder.viewLine.setVisibility(View.VISIBLE);
                    }


                    if(getSentToData(data.get(pos).sentToCategory,data.get(pos).sentToData)!="")
                    {
                        holder.txtSentToTitle.setVisibility(View.VISIBLE);
                        holder.txtSentToData.setText(getSentToData(data.get(pos).sentToCategory,data.get(pos).sentToData));
                    }
                    else {
                        holder.txtSentToTitle.setVisibility(View.GONE);
                    }

                    // Submission link: homework allowing submissions, with a date set, opens
                    // SubmissionListActivity with maxMarks "0". An exam paper passes examMaxMarks
                    // instead. Otherwise the link is hidden.
                    if (data.get(pos).hwSubmitAllowed.equalsIgnoreCase("Y") && (!data.get(pos).classWorkDate.equalsIgnoreCase(""))) {
                        holder.txtSubmitClassWork.setText("View " + data.get(pos).classId + " - " + data.get(pos).divisionId + " Submission");
                        holder.txtSubmitClassWork.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                _ctx.startActivity(new Intent(_ctx,SubmissionListActivity.class).putExtra("classWorkTransId",""+data.get(pos).homeworkId).putExtra("classWorkType",""+data.get(pos).classWorkType).putExtra("maxMarks","0").putExtra("pId",PID).putExtra("instaDbValue",""+INSTA_DB_VALUE));
                            }
                        });
                    }  else if  (data.get(pos).classWorkType.equalsIgnoreCase("EXAM PAPER")) {
                        holder.txtSubmitClassWork.setText("View " + data.get(pos).classId + " - " + data.get(pos).divisionId + " Exam Submission");
                        holder.txtSubmitClassWork.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                _ctx.startActivity(new Intent(_ctx,SubmissionListActivity.class).putExtra("classWorkTransId",""+data.get(pos).homeworkId).putExtra("classWorkType",""+data.get(pos).classWorkType).putExtra("maxMarks",""+data.get(pos).examMaxMarks).putExtra("pId",PID).putExtra("instaDbValue",""+INSTA_DB_VALUE));
                            }
                        });
                    }  else {
                        holder.txtSubmitClassWork.setVisibility(View.GONE);
                    }

                    // With no classWorkDate, exam papers show marks and start/end, built by plain
                    // concatenation, so hour 9 and minute 5 display as "9:5". With a date, Joda
                    // parses it as ISO text and formats it as dd/MM/yyyy. A date that does not
                    // parse hides the field.
                    if (data.get(pos).classWorkDate.equalsIgnoreCase("")) {
                        if  (data.get(pos).classWorkType.equalsIgnoreCase("EXAM PAPER")) {
                            holder.txtSubmissionDate.setVisibility(View.VISIBLE);
                            String ExamStart = "";
                            String ExamEnd = "";

                            ExamStart = data.get(pos).examStartDate + " " + data.get(pos).examStartTimeHour + ":" + data.get(pos).examStartTimeMinute;
                            ExamEnd = data.get(pos).examEndDate + " " + data.get(pos).examEndTimeHour + ":" + data.get(pos).examEndTimeMinute;
                            holder.txtSubmissionDate.setText("Maximum Marks: " + data.get(pos).examMaxMarks + "\n\nExam Start: " + ExamStart + "\n\nExam End: " + ExamEnd);

                        } else {
                            holder.txtSubmissionDate.setVisibility(View.GONE);
                        }
                    } else {
                        holder.txtSubmissionDate.setVisibility(View.VISIBLE);
                        try {

                            String output = "";
                            DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
                            output = DateTime.parse(data.get(pos).classWorkDate).toString(fmt);
                            holder.txtSubmissionDate.setText("Submission Date: " + output);
                        } catch (Exception exc) {
                            Log.e("Exc ", exc.toString());
                            holder.txtSubmissionDate.setVisibility(View.GONE);
                        }
                    }

                    holder.txtSubject.setText(data.get(pos).subject);
                    holder.txtDesc.setText(Html.fromHtml(data.get(pos).description));
                    Linkify.addLinks(holder.txtDesc.getTextView(), HTTP_PATTERN, "");
                    holder.txtDate.setText(Functions.getConvertedDate(data.get(pos).sentDate));
                    holder.txtAuthorName.setText(data.get(pos).senderName);
                    if(type==CLASSWORK) {
                        holder.txtType.setText(data.get(pos).classWorkType);
                    }

                    // rowType is one field shared by the whole adapter, so it holds the type of
                    // the row built last.
                    if (type == CIRCULAR) {
                        rowType = "CIRCULAR";
                    } else {
                        rowType = "CLASSWORK";
                    }
                    // When there is no submitted file, the attachments are used and written back
                    // into the item in the name#url form of submitted files (class work stores them
                    // as type#name#url~size), so download.data and later passes read the same string.
                    String[] fileEntries = data.get(pos).submitedFile == null ? null : data.get(pos).submitedFile.split("@");
                    if (data.get(pos).submitedFile == null || data.get(pos).submitedFile.trim().length() == 0) {
                        fileEntries = data.get(pos).attachments.split("@");
                        // Rewrites each entry into name#url form. For example
                        // "@pdf#Notes.pdf#u1~40KB" becomes "@Notes.pdf#u1". The group takes
                        // everything between the first '#' and the last '~' of the entry.
                        data.get(pos).submitedFile = data.get(pos).attachments.replaceAll("@[^#@]*#([^@]*)~[^@]*", "@$1");
                    }

                    Log.e("attachmentCount", "" + fileEntries.length);
                    Log.e("attachmentCount", "" + fileEntries);


                    if (fileEntries != null && fileEntries.length > 0) {
                        holder.linearAttch.setVisibility(View.VISIBLE);
                        holder.mygrid.setVisibility(View.VISIBLE);
                        holder.txtAttachment.setVisibility(View.VISIBLE);
                        holder.txtDownloadALL.setVisibility(View.VISIBLE);
                        // The shown count is length - 1 because element 0 is the text before the
                        // first '@'. A lone element hides the label.
                        if(fileEntries.length>1) {
                            holder.txtAttachment.setText("ATTACHMENT [" + (fileEntries.length -1 )+ "]");
                        } else {
                            holder.txtAttachment.setVisibility(View.GONE);
                        }


                        // fileEntries splits on a plain '@' and allList also trims whitespace around it.
                        // Both give the same count, so indexes line up.
                        List<String> partList = Arrays.asList(data.get(pos).submitedFile.split("\\s*@\\s*"));
                        ArrayList<String> allList = new ArrayList<String>();
                        allList.addAll(partList);

                        if(fileEntries.length == 1) {
                            holder.txtDownloadALL.setVisibility(View.GONE);
                        } else {
                            holder.txtDownloadALL.setVisibility(View.GONE);
                        }

                        holder.mygrid.removeAllViews();
                        holder.mygrid2.removeAllViews();
                        holder.mygrid.setColumnCount(2);
                        holder.mygrid2.setColumnCount(2);

                        for (int f = 0; f < fileEntries.length; f++) {
                            // Each entry has its own try, so one malformed entry is logged and
                            // skipped while the rest of the row is still built.
                            try {

                                String playList = allList.get(f + 1);
                                // A submitted-file entry is "name#url". For example "Notes.pdf#u1"
                                // gives fName "Notes.pdf", fExt "pdf" and fUrl "u1". The extension
                                // is everything after the first '.'.
                                final String fName = playList.substring(0, playList.indexOf("#"));
                                final String fExt = fName.substring(fName.indexOf(".") + 1, fName.length()).trim();
                                String fUrl = playList.substring(playList.indexOf("#") + 1, playList.length()).trim();
                                String localURL = getLocalURL(fName);
                                Boolean localFlag = localFileExists(fName);
                                Download download = new Download();
                                download.url = fUrl;
                                download.type = "CLASSWORK";
                                download.fileName = fName;
                                download.data = data.get(pos).submitedFile;
                                download.position = f;
                                DownloadAll downloadAll = new DownloadAll();
                                downloadAll.downloadType = "CIRCULAR_CLASSWORK";
                                downloadAll.position = pos;

                                if (ImageViewerActivity.isImageType(fExt)) {
                                    View child = LayoutInflater.from(_ctx).inflate(R.layout.attachment_image, null);
                                    TextView imageSize = child.findViewById(R.id.txtImageSize);
                                    // Submitted-file entries carry no size, so image tiles show
                                    // "N/A".
                                    imageSize.setText("N/A");
                                    ImageView imgDown = child.findViewById(R.id.imgDownload);
                                    ImageView imageView = child.findViewById(R.id.imgProfile);
                                    if (localFlag) {
                                        Glide.with(_ctx).load(localURL).thumbnail(0.1f).into(imageView);
                                    } else {
                                        Glide.with(_ctx).load(fUrl).thumbnail(0.1f).into(imageView);
                                    }
                                    imageView.setTag(download);
                                    imageView.setOnClickListener(myClick);
                                    imgDown.setTag(download);
                                    imgDown.setOnClickListener(myClick);
                                    holder.txtDownloadALL.setTag(downloadAll);
                                    if (localFlag) {
                                        imgDown.setVisibility(View.GONE);
                                    }
                                    holder.txtDownloadALL.setOnClickListener(myDownloadALLClick);
                                    holder.mygrid.addView(child);
                                } else {
                                    View child = LayoutInflater.from(_ctx).inflate(R.layout.attachment_pdf_vs, null);
                                    TextView textView = child.findViewById(R.id.txtFileName);
                                    // Names longer than 11 characters show the first 11 plus " _"
                                    // and the extension, for example "Assignment_1.docx" becomes
                                    // "Assignment_ _docx". Shorter names lose their extension, and
                                    // an empty name gives an empty label.
                                    if(fName.length() > 11) {
                                        textView.setText(fName.substring(0, 11)+" _"+fExt);
                                        textView.setEllipsize(TextUtils.TruncateAt.END);
                                    }else if(fName.length() > 0){
                                        textView.setText((fName.substring(0, fName.lastIndexOf(".")))+"                                                                                ");
                                        textView.setEllipsize(TextUtils.TruncateAt.END);
                                    } else {
                                        textView.setText("");
                                    }
                                    ImageView imageView = child.findViewById(R.id.imgProfile);
                                    ImageView imgDown = child.findViewById(R.id.imgDownload);

                                    imageView.setTag(download);
                                    imageView.setOnClickListener(myClick);
                                    Log.e("Krishna",""+fUrl);
                                    imgDown.setTag(download);
                                    imgDown.setOnClickListener(myClick);
                                    textView.setTag(download);
                                    textView.setOnClickListener(myClick);
                                    if (localFlag) {
                                        imgDown.setVisibility(View.GONE);
                                    }
                                    if (fExt.equalsIgnoreCase("pdf")) {
                                        imageView.setImageResource(R.drawable.pdf);
                                    } else if (fExt.equalsIgnoreCase("docx") || fExt.equalsIgnoreCase("doc")) {
                                        imageView.setImageResource(R.drawable.doc);
                                    } else if (fExt.equalsIgnoreCase("xlsx") || fExt.equalsIgnoreCase("xls")) {
                                        imageView.setImageResource(R.drawable.excel);
                                    } else if (fExt.equalsIgnoreCase("pptx") || fExt.equalsIgnoreCase("ppt")) {
                                        imageView.setImageResource(R.drawable.ppt);
                                    } else if (fExt.equalsIgnoreCase("mp3") || fExt.equalsIgnoreCase("wav") || fExt.equalsIgnoreCase("opus") || fExt.equalsIgnoreCase("wma")) {
                                        imageView.setImageResource(R.drawable.audio);
                                    }
                                    holder.txtDownloadALL.setTag(downloadAll);
                                    holder.txtDownloadALL.setOnClickListener(myDownloadALLClick);
                                    holder.mygrid2.setVisibility(View.VISIBLE);
                                    holder.mygrid2.addView(child);
                                }
                            } catch (Exception exc) {
                                Log.e("EXC", exc.toString());
                            }
                        }
                    } else {
                        holder.linearAttch.setVisibility(View.GONE);
                        holder.txtAttachment.setVisibility(View.GONE);
                        holder.txtDownloadALL.setVisibility(View.GONE);
                        holder.mygrid.setVisibility(View.GONE);
                    }

                }
            } else if (type == LECTURE) {

                holder.txtSubject.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.GONE);
                holder.txtSubject.setText(data.get(pos).subject);
                // Lecture descriptions are set as plain text, not parsed as HTML, before links are
                // added.
                holder.txtDesc.setText(data.get(pos).description);
                Linkify.addLinks(holder.txtDesc.getTextView(), HTTP_PATTERN, "");
                holder.txtDate.setText(Functions.getConvertedDate(data.get(pos).sentDate));
                holder.txtAuthorName.setText(data.get(pos).senderName);
                if(type==CLASSWORK) {
                    holder.txtType.setText(data.get(pos).classWorkType);
                }

                rowType = "LECTURE";
                if (Integer.valueOf(data.get(pos).attachmentCount) > 0) {
                    holder.linearAttch.setVisibility(View.GONE);
                    holder.mygrid.setVisibility(View.VISIBLE);
                    holder.txtAttachment.setVisibility(View.VISIBLE);
                    holder.txtDownloadALL.setVisibility(View.VISIBLE);
                    holder.txtAttachment.setText("ATTACHMENT [" + data.get(pos).attachmentCount + "]");

                    List<String> partList = Arrays.asList(data.get(pos).attachments.split("\\s*@\\s*"));
                    ArrayList<String> allList = new ArrayList<String>();
                    allList.addAll(partList);

                    // "Download all" shows for lectures only when there is more than one
                    // attachment. Its tag sends the lecture's attachments string to
                    // myDownloadALLClick.
                    if(Integer.valueOf(data.get(pos).attachmentCount) == 1) {
                        holder.txtDownloadALL.setVisibility(View.GONE);
                    } else {
                        holder.txtDownloadALL.setVisibility(View.VISIBLE);
                    }
                    DownloadAll downloadAll = new DownloadAll();
                    downloadAll.downloadType = "LECTURE";
                    downloadAll.position = pos;
                    holder.txtDownloadALL.setTag(downloadAll);
                    holder.txtDownloadALL.setOnClickListener(myDownloadALLClick);

                    holder.mygrid.removeAllViews();
                    holder.mygrid2.removeAllViews();
                    holder.mygrid.setColumnCount(2);
                    holder.mygrid2.setColumnCount(2);

                    for (int f = 0; f < Integer.valueOf(data.get(pos).attachmentCount); f++) {
                        String playList = allList.get(f + 1);
                        // Same "ext#name#url~size" entry format as alerts. Entries with an empty
                        // extension are skipped by the branch below.
                        String fExt = playList.substring(0, playList.indexOf("#"));
                        String fName = playList.substring(playList.indexOf("#") + 1, playList.lastIndexOf("#"));
                        String fUrl = playList.substring(playList.lastIndexOf("#") + 1, playList.indexOf("~"));
                        final String fSize = playList.substring(playList.lastIndexOf("~") + 1, playList.length());

                        if (fExt.equalsIgnoreCase("")) {
                            // entries without an extension are skipped
                        } else {

                            // Lecture tags carry only url, type and fileName. lecturePlayClick
                            // passes empty data and position 0 to openURL.
                            Download download = new Download();
                            download.url = fUrl;
                            download.type = "LECTURE";
                            download.fileName = fName;


                            View child = LayoutInflater.from(_ctx).inflate(R.layout.attachment_video, null);
                            ImageView imageView = child.findViewById(R.id.imgProfile);
                            ImageView imgDown = child.findViewById(R.id.imgPlayIcon);
                            imageView.setTag(download);
                            imageView.setOnClickListener(lecturePlayClick);
                            holder.mygrid2.setVisibility(View.VISIBLE);
                            holder.mygrid2.addView(child);
                            Bitmap bmThumbnail;
                            String fileName = fName;
                            // The thumbnail is read from the downloaded copy in the Lecture
                            // folder. createVideoThumbnail returns null when that file is missing
                            // or unreadable, and then the play overlay is hidden.
                            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/SchoolConnectForTeachers/Lecture/");
                            File mFile = new File(mediaStorageDir, fileName);
                            String filePath = mFile.getAbsolutePath();
                            try {
                                bmThumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                                if (bmThumbnail != null) {
                                    imgDown.setVisibility(View.VISIBLE);
                                    imageView.setImageBitmap(bmThumbnail);
                                } else {
                                    imgDown.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                } else {
                    holder.linearAttch.setVisibility(View.GONE);
                    holder.txtAttachment.setVisibility(View.GONE);
                    holder.txtDownloadALL.setVisibility(View.GONE);
                    holder.mygrid.setVisibility(View.GONE);
                }

            } else {

                // Deleted albums keep only the sender and a fixed notice, on a grey background,
                // with the date, attachments, recipients, subject and divider hidden.
                if(data.get(pos).isDeleted.equalsIgnoreCase("Y")) {
                    holder.txtDesc.setText(Html.fromHtml("This message is deleted"));
                    holder.imgDelete.setVisibility(View.GONE);
                    holder.txtDate.setVisibility(View.GONE);
                    holder.txtAuthorName.setText(data.get(pos).sentBy);
                    holder.liMain.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    holder.linearAttch.setVisibility(View.GONE);
                    holder.txtSentToTitle.setVisibility(View.GONE);
                    holder.txtNewTag.setVisibility(View.GONE);
                    holder.txtSubject.setVisibility(View.GONE);
                    holder.viewLine.setVisibility(View.GONE);
                    holder.linearSentTo.setVisibility(View.GONE);


                } else {
                    holder.txtDate.setVisibility(View.VISIBLE);
                    holder.txtAuthorName.setText(data.get(pos).sentBy);
                    if (data.get(pos).isExpired.equalsIgnoreCase("Y")) {
                        holder.txtExpiry.setTextColor(Color.RED);
                        holder.txtExpiry.setText("Expired");
                    } else {
                        holder.txtExpiry.setTextColor(Color.parseColor("#23A456"));
                        holder.txtExpiry.setText("Active");
                    }
                    // The expiry text is filled as for the other kinds, but albums hide it.
                    holder.txtExpiry.setVisibility(View.GONE);

                    holder.txtSubject.setText(data.get(pos).albumTitle);
                    holder.txtDesc.setText(data.get(pos).albumDesc);
                    Linkify.addLinks(holder.txtDesc.getTextView(), HTTP_PATTERN, "");
                    if(getSentToData(data.get(pos).sentToCategory,data.get(pos).sentToData)!="")
                    {
                        holder.txtSentToTitle.setVisibility(View.VISIBLE);
                        holder.txtSentToData.setText(getSentToData(data.get(pos).sentToCategory,data.get(pos).sentToData));
                    }
                    else {
                        holder.txtSentToTitle.setVisibility(View.GONE);
                    }
                    if(PrefUtils.getUserObject(_ctx).pId.equalsIgnoreCase(data.get(pos).sentByID))
                    {
                        holder.imgDelete.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgDelete.setVisibility(View.GONE);
                    }
                    // Album deletion sends albumId with the "MOMENT" kind to the host listener.
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adapterOnClickListener.onDelete(data.get(pos).albumId,"MOMENT");
                        }
                    });
                    holder.txtDate.setText(Functions.getConvertedDate(data.get(pos).sentDate));


                    // Album photos use the same "ext#name#url~size" entries as alerts, read from
                    // photos and photosCount, and their tiles show the size part.
                    if (Integer.valueOf(data.get(pos).photosCount) > 0) {
                        holder.linearAttch.setVisibility(View.VISIBLE);
                        holder.mygrid.setVisibility(View.VISIBLE);
                        holder.txtAttachment.setVisibility(View.VISIBLE);
                        holder.txtDownloadALL.setVisibility(View.VISIBLE);
                        holder.txtAttachment.setText("ATTACHMENT [" + data.get(pos).photosCount+"]");

                        List<String> partList = Arrays.asList(data.get(pos).photos.split("\\s*@\\s*"));
                        ArrayList<String> allList = new ArrayList<String>();
                        allList.addAll(partList);

                        if(Integer.valueOf(data.get(pos).photosCount) == 1) {
                            holder.txtDownloadALL.setVisibility(View.GONE);
                        } else {
                            holder.txtDownloadALL.setVisibility(View.GONE);
                        }

                        holder.mygrid.removeAllViews();
                        holder.mygrid2.removeAllViews();
                        holder.mygrid.setColumnCount(2);
                        holder.mygrid2.setColumnCount(2);

                        for (int f = 0; f < Integer.valueOf(data.get(pos).photosCount); f++) {
                            // Index f + 1 skips the element before the first '@'. photosCount must
                            // not be larger than the number of entries, or the outer catch ends
                            // the row.
                            String playList = allList.get(f + 1);
                            String fExt = playList.substring(0, playList.indexOf("#"));
                            String fName = playList.substring(playList.indexOf("#") + 1, playList.lastIndexOf("#"));
                            String fUrl = playList.substring(playList.lastIndexOf("#") + 1, playList.indexOf("~"));
                            String fSize = playList.substring(playList.lastIndexOf("~") + 1, playList.length());

                            String localURL = getLocalURL(fName);
                            Boolean localFlag = localFileExists(fName);
                            Download download = new Download();
                            download.url = fUrl;
                            download.type = "MOMENTS";
                            download.fileName = fName;
                            download.data = data.get(pos).photos;
                            download.position = f;

                            DownloadAll downloadAll = new DownloadAll();
                            downloadAll.downloadType = "Moments";
                            downloadAll.position = pos;
                            if (ImageViewerActivity.isImageType(fExt)) {
                                View child = LayoutInflater.from(_ctx).inflate(R.layout.attachment_image, null);
                                TextView imageSize = child.findViewById(R.id.txtImageSize);
                                imageSize.setText(fSize);
                                ImageView imgDown = child.findViewById(R.id.imgDownload);
                                ImageView imageView = child.findViewById(R.id.imgProfile);
                                if (localFlag) {
                                    Glide.with(_ctx).load(localURL).thumbnail(0.1f).into(imageView);
                                } else {
                                    Glide.with(_ctx).load(fUrl).thumbnail(0.1f).into(imageView);
                                }
                                imageView.setTag(download);
                                imageView.setOnClickListener(myClick);
                                imgDown.setTag(download);
                                imgDown.setOnClickListener(myClick);
                                holder.txtDownloadALL.setTag(downloadAll);
                                if (localFlag) {
                                    imgDown.setVisibility(View.GONE);
                                }
                                holder.txtDownloadALL.setOnClickListener(myDownloadALLClick);
                                holder.mygrid.addView(child);
                            } else {
                                View child = LayoutInflater.from(_ctx).inflate(R.layout.attachment_pdf_vs, null);
                                TextView textView = child.findViewById(R.id.txtFileName);
                                // Same label rule as submitted files: more than 11 characters
                                // gives the first 11 plus " _" and the extension. A short name
                                // with no '.' throws and ends the row in the outer catch.
                                if(fName.length() > 11) {
                                    textView.setText(fName.substring(0, 11)+" _"+fExt);
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                }else {
                                    textView.setText((fName.substring(0, fName.lastIndexOf(".")))+"                                                                                ");
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                }
                                ImageView imageView = child.findViewById(R.id.imgProfile);
                                ImageView imgDown = child.findViewById(R.id.imgDownload);
                                imageView.setTag(download);
                                imageView.setOnClickListener(myClick);
                                imgDown.setTag(download);
                                imgDown.setOnClickListener(myClick);
                                textView.setTag(download);
                                textView.setOnClickListener(myClick);
                                if (localFlag) {
                                    imgDown.setVisibility(View.GONE);
                                }

                                if (fExt.equalsIgnoreCase("pdf")) {
                                    imageView.setImageResource(R.drawable.pdf);
                                } else if (fExt.equalsIgnoreCase("docx") || fExt.equalsIgnoreCase("doc")) {
                                    imageView.setImageResource(R.drawable.doc);
                                } else if (fExt.equalsIgnoreCase("xlsx") || fExt.equalsIgnoreCase("xls")) {
                                    imageView.setImageResource(R.drawable.excel);
                                } else if (fExt.equalsIgnoreCase("pptx") || fExt.equalsIgnoreCase("ppt")) {
                                    imageView.setImageResource(R.drawable.ppt);
                                } else if (fExt.equalsIgnoreCase("mp3") || fExt.equalsIgnoreCase("wav") || fExt.equalsIgnoreCase("opus")|| fExt.equalsIgnoreCase("wma")) {
                                    imageView.setImageResource(R.drawable.audio);
                                }
                                holder.txtDownloadALL.setTag(downloadAll);
                                holder.txtDownloadALL.setOnClickListener(myDownloadALLClick);
                                holder.mygrid2.setVisibility(View.VISIBLE);
                                holder.mygrid2.addView(child);
                            }
                        }

                    } else {
                        holder.linearAttch.setVisibility(View.GONE);
                        holder.txtAttachment.setVisibility(View.GONE);
                        holder.txtDownloadALL.setVisibility(View.GONE);
                        holder.mygrid.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building a row shows its message and returns the row as built so
            // far.
            MDToast.makeText(_ctx, e.getMessage(), Toast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
        } finally {
            // Runs after both success and failure, so the dialog shown at the start of getView is
            // closed for every row.
            hideProgressDialog();
        }
        return convertView;
    }

    Pattern HTTP_PATTERN = Pattern.compile("[a-z]+:\\/\\/[^ \\n]*");

    /**
     * Asks for storage write permission with request code 1. The answer arrives in the activity's
     * permission-result callback, not in this adapter.
     */
    private void checkPermissionNormal() {
        ActivityCompat.requestPermissions(activityCompat,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Checks if the app has permission to write to device storage
     */

    private boolean checkWriteExternalPermission() {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        // checkCallingOrSelfPermission also reports the app's own grants when called outside an
        // IPC call.
        int res = _ctx.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }


}
