/*
 * Signs a teacher in with two chained server calls, then stores the returned data in the local
 * database. A tap on the login view first checks connectivity and that both fields are filled. It
 * then checks whether the typed user ID is already in the local user table. If not, the older
 * login call checks the credentials and the admin level, and on success the newer call fetches the
 * profile, alerts, circulars, classwork and moments. A background task writes that payload and its
 * delete lists through DatabaseHandler. Back on the main thread it hides the progress dialog,
 * checks for a forced update and either opens the home screen or finishes. The progress dialog
 * shown by the first call stays up across both calls and is hidden on each failure branch or after
 * saving.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.garritia.schoolconnect.teacher.HomeScreens.HomeActivity;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.LoginRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.OldLoginRequest;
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
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfEditText;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.firebasepush.SCFirebaseInstanceIDService;
import com.garritia.schoolconnect.teacher.helper.DatabaseHandler;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the login and forgot-password views, both of which are wired
 * in init().
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in init(). The ID and password text is read again at several points of the flow:
     * in both requests and when ProcessLoginDATA is built. An edit made during a login is
     * therefore picked up by the later steps.
     */
    TfTextView txtLogin, txtForgotPassword;
    TfEditText etUserID;
    TextInputEditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The token is stored only when it is non-empty, so a null or blank token leaves any
        // earlier saved token in place. Both requests read it back from PrefUtils as deviceKey.
        String token = SCFirebaseInstanceIDService.getDeviceToken();
        if (token != null && token.length() > 0) {
            PrefUtils.setDeviceToken(LoginActivity.this, token);
        }

        Log.e("alex token ->", ">>" + token);

        // init() runs before any click can arrive, because onClick dereferences the fields it
        // binds.
        init();
        checkPermission();
    }

    /**
     * Asks for storage write access with request code 1. onCreate does not wait for the answer,
     * and createFolderForLogWriting later runs either way.
     */
    private void checkPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Binds the four views and registers this activity as the click listener for the two clickable
     * ones.
     */
    private void init() {
        txtLogin = findViewById(R.id.txtLogin);
        txtLogin.setOnClickListener(this);

        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        txtForgotPassword.setOnClickListener(this);

        etUserID = findViewById(R.id.etUserID);
        etPassword = findViewById(R.id.etPassword);
    }

    /**
     * Dispatches by view ID. The login branch needs a connection and both fields filled before
     * anything else runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtLogin:
                if (Functions.isConnected(LoginActivity.this)) {

                    // TextUtils.isEmpty tests only length, so input made only of spaces passes
                    // here. It is trimmed later and sent as an empty string.
                    if (TextUtils.isEmpty(etUserID.getText()) || TextUtils.isEmpty(etPassword.getText())) {
                        MDToast.makeText(this, "Please enter UserID & Password", Toast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
                    } else {

                        // Scans every saved UserID case-insensitively against the trimmed input.
                        // For example, a saved 'T100' blocks a login typed as ' t100 '.
                        boolean alreadyLoggedIn = false;
                        try {

                            DatabaseHandler handler = new DatabaseHandler(LoginActivity.this);
                            handler.openDataBase();
                            // A null or empty cursor leaves alreadyLoggedIn false, so the login
                            // goes ahead.
                            Cursor cur = handler.getUserMaster();

                            if (cur != null) {

                                if(cur.getCount() > 0){
                                    // moveToFirst is needed because a fresh cursor sits before the
                                    // first row. The do-while then visits each row until a match
                                    // breaks out.
                                    cur.moveToFirst();

                                    do {
                                        String savedUserID = cur.getString(cur.getColumnIndexOrThrow("UserID"));
                                        if(savedUserID.equalsIgnoreCase(etUserID.getText().toString().trim())){
                                            alreadyLoggedIn = true;
                                            break;
                                        }

                                    } while (cur.moveToNext());

                                }
                                // Reached on both the match and no-match paths, because break only
                                // leaves the do-while.
                                cur.close();

                            }

                            // A user ID already in the local user table is refused without any
                            // network call.
                            if(alreadyLoggedIn){
                                MDToast.makeText(this, "User already  logged-in", Toast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                            }else{
                                callOldLoginAPI();
                            }

                            // The database is closed right after the check. ProcessLoginDATA later
                            // opens its own handler for the writes.
                            handler.close();

                        }catch (Exception e){

                        }
                    }


                } else {
                    Functions.NoInternetToast(LoginActivity.this);
                }

                break;

            case R.id.txtForgotPassword:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * First login step: checks the credentials and the account role before the full data fetch.
     * The progress dialog shown here is hidden only by a failure branch of this call, by a failure
     * branch of callLoginAPI, or by ProcessLoginDATA after saving.
     */
    private void callOldLoginAPI() {

        try {
            showProgressDialog(false);
            OldLoginRequest request = new OldLoginRequest();
            // Values are trimmed here and again in callLoginAPI, so both requests send the same
            // text.
            request.userName = etUserID.getText().toString().trim();
            request.password = etPassword.getText().toString().trim();
            request.deviceKey = PrefUtils.getDeviceToken(LoginActivity.this);
            request.deviceType = Functions.getDeviceModel(LoginActivity.this);
            request.appVersion = Functions.getVersionName(LoginActivity.this);

            // Retrofit's enqueue runs the request off the main thread and delivers onResponse or
            // onFailure on Android's main thread, where the toasts and dialog calls below run.
            RestClient.get().oldLogin(request).enqueue(new Callback<UserObject>() {
                @Override
                public void onResponse(Call<UserObject> call, Response<UserObject> response) {

                    // A null body, as Retrofit gives for a non-2xx HTTP status, is reported as a
                    // generic error. loginStatus is compared case-insensitively, so 'SUCCESS' also
                    // counts.
                    if (response.body() != null) {
                        if ((response.body().loginStatus).equalsIgnoreCase("success")) {

                            Log.e("login res", "" + response.body().toString());

                            // Username, password and class are saved before the role check below,
                            // whatever its outcome.
                            PrefUtils.setUserName(LoginActivity.this, etUserID.getText().toString().trim());
                            PrefUtils.setUserPassword(LoginActivity.this, etPassword.getText().toString().trim());
                            PrefUtils.setTeacherClass(LoginActivity.this, response.body().className);

                            // This one user ID, compared case-insensitively against the untrimmed
                            // field text, skips the admin-level check. Every other account whose
                            // adminLevel is '1' is refused, and the dialog is hidden.
                            if (etUserID.getText().toString().equalsIgnoreCase("cv155237")) {
                                PrefUtils.setUserObject(LoginActivity.this, response.body());
                                callLoginAPI();
                            } else if (response.body().adminLevel.equalsIgnoreCase("1")) {
                                hideProgressDialog();
                                MDToast.makeText(LoginActivity.this, "You are not authorized to login!", Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();

                            } else {
                                // The whole response is persisted before the second call begins.
                                // The dialog is left showing because callLoginAPI and
                                // ProcessLoginDATA hide it on their own outcomes.
                                PrefUtils.setUserObject(LoginActivity.this, response.body());
                                callLoginAPI();
                            }

                        } else {
                            hideProgressDialog();
                            MDToast.makeText(LoginActivity.this, "Login failed,Please check credentials!", Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();

                        }
                    } else {
                        hideProgressDialog();
                        MDToast.makeText(LoginActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }


                }

                // Network or parsing failures end the flow with a generic warning after the dialog
                // is removed.
                @Override
                public void onFailure(Call<UserObject> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(LoginActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Second login step: requests the full teacher payload. albumId '0', firstCall 'Y' and source
     * 'TEACHER' are fixed values. lastFetchDate is the value that ProcessLoginDATA advances after
     * each fetch.
     */
    private void callLoginAPI() {
        try {

            LoginRequest request = new LoginRequest();
            request.userName = etUserID.getText().toString().trim();
            request.password = etPassword.getText().toString().trim();
            request.deviceKey = PrefUtils.getDeviceToken(LoginActivity.this);
            request.deviceType = Functions.getDeviceModel(LoginActivity.this);
            request.appVersion = Functions.getVersionName(LoginActivity.this);
            request.albumId = "0";
            request.lastFetchDate = PrefUtils.getLastFetchDate(LoginActivity.this);
            request.firstCall = "Y";
            request.source = "TEACHER";

            Log.e("alex->", "" + request.toString());

            RestClient.get().doLogin(request)
                    .enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (response.body() != null) {
                                // ResponseCode is a string inside the body, separate from the HTTP
                                // status. Only '200' goes on; any other value shows the server's
                                // resultMsg.
                                if ((response.body().ResponseCode).equalsIgnoreCase("200")) {

                                    // Stored as text through string concatenation, so a null
                                    // messageExpiryDate is saved as 'null'.
                                    PrefUtils.setMessageExpiryDate(LoginActivity.this, "" + response.body().messageExpiryDate);

                                    // Saving runs on an AsyncTask worker, keeping the database
                                    // writes off the main thread. The dialog is hidden in its
                                    // onPostExecute.
                                    new ProcessLoginDATA().execute(response.body());
                                } else {
                                    hideProgressDialog();
                                    MDToast.makeText(LoginActivity.this, response.body().resultMsg, Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                                }
                            } else {
                                hideProgressDialog();
                                MDToast.makeText(LoginActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }


                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            hideProgressDialog();
                            MDToast.makeText(LoginActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    });

        } catch (Exception e) {

        }
    }

    /**
     * Writes the login payload into the local database in the background, then completes the login
     * on the main thread. The ID and password are captured when the task is built on the main
     * thread, before doInBackground starts, so the worker never reads the views.
     */
    public class ProcessLoginDATA extends AsyncTask<LoginResponse, Void, LoginResponse> {

        final String localUserID = etUserID.getText().toString().trim();
        final String localUserPassword = etPassword.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LoginResponse doInBackground(LoginResponse... values) {
            // Only the first argument is used; callLoginAPI passes exactly one response.
            LoginResponse response = values[0];

            // If saving throws, the earlier fetch date is put back, so these items are fetched again.
            String lastFetchDate = PrefUtils.getLastFetchDate(LoginActivity.this);
            // The fetch date is advanced before any write, so the new value stands once every save
            // below succeeds.
            PrefUtils.setLastFetchDate(LoginActivity.this);

            try {

                DatabaseHandler handler = new DatabaseHandler(LoginActivity.this);
                handler.openDataBase();

                // The payload's studentName field is what is kept as the teacher name. It is also
                // passed as the student-name column below.
                PrefUtils.setTeacherName(LoginActivity.this, response.studentName);

                // One user-master row joins the profile, school and SSO details with the
                // credentials typed locally. onClick scans this same table to refuse a repeat
                // login.
                handler.saveUserMaster(response.pId, response.schoolName, response.schoolLogo, response.parentName, response.studentName,
                        response.className, response.divisionName, response.rollNo, localUserID, localUserPassword, response.instDbValue,
                        response.feesDbName, response.feesEntryType, response.configProp, response.localhostProp, response.admissionType, response.sectionName, response.ssoName, response.ssoPass, response.gender, response.profilePhoto, response.websiteURL);

                // Each list field is flattened into one string for a single column. Attachments
                // become '@type#name#location~size' per item, so two files give
                // '@pdf#a.pdf#/x~10@jpg#b.jpg#/y~20'. Attachment lists are read without null
                // checks, so a null one throws into the catch below.
                for (int i = 0; i < response.ALERT.size(); i++) {
                    Alert alertRes = response.ALERT.get(i);
                    final List<Attachment> arrayAttachments = alertRes.attachments;
                    String allAttachments = "";
                    for (int j = 0; j < arrayAttachments.size(); j++) {
                        allAttachments += "@" + arrayAttachments.get(j).fileType + "#" + arrayAttachments.get(j).fileName + "#" + arrayAttachments.get(j).fileLocation + "~" + arrayAttachments.get(j).fileSize;
                    }

                    // Recipients become '@class#division$roll%first*last' per entry, for example
                    // '@5#A$12%F*L'. A null or empty list stores an empty string.
                    String senttocategory = alertRes.senttocategory;
                    String sentto = "";
                    if (alertRes.sentto != null) {
                        List<SentToData> arraySentToList = alertRes.sentto;

                        for (int j = 0; j < arraySentToList.size(); j++) {
                            sentto += "@" + arraySentToList.get(j).classes + "#" + arraySentToList.get(j).division + "$" + arraySentToList.get(j).rollNo + "%" + arraySentToList.get(j).studentFirstName + "*" + arraySentToList.get(j).studentLastName;
                        }
                    }

                    // The attachment count is passed as text, for example '2', alongside the
                    // joined string.
                    handler.saveAlert(response.pId, response.instDbValue, alertRes.alertTransId, alertRes.alertMessage, alertRes.sentDate,
                            alertRes.sentBy, alertRes.alertTransId, "" + arrayAttachments.size(), allAttachments, senttocategory, sentto, alertRes.sentByID, alertRes.startDate, alertRes.expiryDate);

                }

                for (int i = 0; i < response.CIRCULAR.size(); i++) {
                    Circular circularRes = response.CIRCULAR.get(i);
                    final List<AttachmentOther> circularAttachments = circularRes.attachments;
                    String allAttachments = "";
                    for (int j = 0; j < circularAttachments.size(); j++) {
                        allAttachments += "@" + circularAttachments.get(j).fileType + "#" + circularAttachments.get(j).fileName + "#" + circularAttachments.get(j).filePath + "~" + circularAttachments.get(j).fileSize;
                    }

                    // saveCircular takes this shorter '@name#path' form per attachment, for
                    // example '@n.pdf#/c' for one file.
                    String singleAttachment = "";
                    for (int j = 0; j < circularAttachments.size(); j++) {
                        singleAttachment += "@" + circularAttachments.get(j).fileName + "#" + circularAttachments.get(j).filePath;
                    }

                    String senttocategory = circularRes.senttocategory;
                    String sentto = "";
                    if (circularRes.sentto != null) {
                        List<SentToData> arraySentToList = circularRes.sentto;

                        for (int j = 0; j < arraySentToList.size(); j++) {
                            sentto += "@" + arraySentToList.get(j).classes + "#" + arraySentToList.get(j).division + "$" + arraySentToList.get(j).rollNo + "%" + arraySentToList.get(j).studentFirstName + "*" + arraySentToList.get(j).studentLastName;
                        }
                    }

                    handler.saveCircular(response.pId, response.instDbValue, circularRes.circularTransId, circularRes.subject, circularRes.description, circularRes.sentDate, circularRes.senderName, "" + circularAttachments.size(), singleAttachment, senttocategory, sentto, circularRes.sentByID, circularRes.startDate, circularRes.expiryDate);
                }

                for (int i = 0; i < response.CLASSWORK.size(); i++) {
                    ClassWork classWorkRes = response.CLASSWORK.get(i);
                    final List<AttachmentOther> arrayAttachments = classWorkRes.attachments;
                    String allAttachments = "";
                    for (int j = 0; j < arrayAttachments.size(); j++) {
                        allAttachments += "@" + arrayAttachments.get(j).fileType + "#" + arrayAttachments.get(j).fileName + "#" + arrayAttachments.get(j).filePath + "~" + arrayAttachments.get(j).fileSize;
                    }

                    // Files already submitted against the classwork are joined the same
                    // '@name#path' way. A null submitedFile list throws into the catch below.
                    final List<SubmittedAttachment> arraySubmittedAttachments = classWorkRes.submitedFile;
                    String submittedAttachments = "";
                    for (int j = 0; j < arraySubmittedAttachments.size(); j++) {
                        submittedAttachments += "@" + arraySubmittedAttachments.get(j).fileName + "#" + arraySubmittedAttachments.get(j).filePath;
                    }

                    String senttocategory = classWorkRes.senttocategory;
                    String sentto = "";
                    if (classWorkRes.sentto != null) {
                        List<SentToData> arraySentToList = classWorkRes.sentto;

                        for (int j = 0; j < arraySentToList.size(); j++) {
                            sentto += "@" + arraySentToList.get(j).classes + "#" + arraySentToList.get(j).division + "$" + arraySentToList.get(j).rollNo + "%" + arraySentToList.get(j).studentFirstName + "*" + arraySentToList.get(j).studentLastName;
                        }
                    }

                    // Exam start and end dates, hours and minutes are passed as separate fields,
                    // so no time is parsed here.
                    handler.saveClassWork(response.pId, response.instDbValue, classWorkRes.classWorkTransId, classWorkRes.classWorkType, classWorkRes.classWorkDate,
                            classWorkRes.subject, classWorkRes.description, classWorkRes.sentDate, classWorkRes.senderName, "" + arrayAttachments.size(),
                            allAttachments, classWorkRes.hwSubmitAllowed, classWorkRes.homeworkId, classWorkRes.submitStatus, submittedAttachments, classWorkRes.classId,
                            classWorkRes.divisionId, classWorkRes.examStartDate, classWorkRes.examStartTimeHour, classWorkRes.examStartTimeMinute, classWorkRes.examEndDate,
                            classWorkRes.examEndTimeHour, classWorkRes.examEndTimeMinute, classWorkRes.examMaxMarks, senttocategory, sentto, classWorkRes.sentByID, classWorkRes.startDate, classWorkRes.expiryDate);
                }

                for (int i = 0; i < response.MOMENTS.size(); i++) {
                    Moment momentRes = response.MOMENTS.get(i);

                    // Photos use the same '@type#name#location~size' layout as alert attachments,
                    // filled from imageName and imageLoc.
                    final List<Photos> arrayPhotos = momentRes.photos;
                    String allPhotos = "";
                    for (int j = 0; j < arrayPhotos.size(); j++) {
                        allPhotos += "@" + arrayPhotos.get(j).fileType + "#" + arrayPhotos.get(j).imageName + "#" + arrayPhotos.get(j).imageLoc + "~" + arrayPhotos.get(j).fileSize;
                    }

                    String senttocategory = momentRes.senttocategory;
                    String sentto = "";
                    if (momentRes.sentto != null) {
                        List<SentToData> arraySentToList = momentRes.sentto;

                        for (int j = 0; j < arraySentToList.size(); j++) {
                            sentto += "@" + arraySentToList.get(j).classes + "#" + arraySentToList.get(j).division + "$" + arraySentToList.get(j).rollNo + "%" + arraySentToList.get(j).studentFirstName + "*" + arraySentToList.get(j).studentLastName;
                        }
                    }
                    handler.saveMoment(response.pId, response.instDbValue, momentRes.albumId, momentRes.albumTitle, momentRes.albumDesc,
                            momentRes.imageName, momentRes.imageLoc, momentRes.sentDate, momentRes.sentBy, "" + arrayPhotos.size(), allPhotos,
                            senttocategory, sentto, momentRes.sentByID, momentRes.startDate, momentRes.expiryDate);
                }

                // Each ID in the server's delete list is removed locally. The comma-joined copy,
                // for example '7,9,' trimmed to '7,9', feeds only the log lines.
                String deletedIDs = "";
                for (int i = 0; i < response.ALERT_DELETE.size(); i++) {
                    String deleteAlertID = response.ALERT_DELETE.get(i);
                    deletedIDs = deletedIDs + deleteAlertID + ",";
                    handler.deleteAlert(deleteAlertID);
                }

                if (deletedIDs != "") {
                    Log.e("old message id", "" + deletedIDs);
                    Log.e("new message id", "" + deletedIDs.substring(0, deletedIDs.length() - 1));
                }

                // Classwork deletions follow the same remove-and-log pattern as alerts.
                String deletedClassWorkIDs = "";
                for (int i = 0; i < response.CLASSWORK_DELETE.size(); i++) {
                    String deleteClassworkID = response.CLASSWORK_DELETE.get(i);
                    deletedClassWorkIDs = deletedClassWorkIDs + deleteClassworkID + ",";
                    handler.deleteClassWork(deleteClassworkID);
                }

                if (deletedClassWorkIDs != "") {
                    Log.e("old message id", "" + deletedClassWorkIDs);
                    Log.e("new message id", "" + deletedClassWorkIDs.substring(0, deletedClassWorkIDs.length() - 1));
                }

                String deletedCircularIDs = "";
                for (int i = 0; i < response.CIRCULAR_DELETE.size(); i++) {
                    String deleteCircularID = response.CIRCULAR_DELETE.get(i);
                    deletedCircularIDs = deletedCircularIDs + deleteCircularID + ",";
                    handler.deleteCircular(deleteCircularID);
                }

                if (deletedCircularIDs != "") {
                    Log.e("old message id", "" + deletedCircularIDs);
                    Log.e("new message id", "" + deletedCircularIDs.substring(0, deletedCircularIDs.length() - 1));
                }

                // Moment deletions follow the same pattern, the last step before the handler is
                // closed.
                String deletedMomentIDs = "";
                for (int i = 0; i < response.MOMENTS_DELETE.size(); i++) {
                    String deleteMomentID = response.MOMENTS_DELETE.get(i);
                    deletedMomentIDs = deletedMomentIDs + deleteMomentID + ",";
                    handler.deleteMoment(deleteMomentID);
                }

                if (deletedMomentIDs != "") {
                    Log.e("old message id", "" + deletedMomentIDs);
                    Log.e("new message id", "" + deletedMomentIDs.substring(0, deletedMomentIDs.length() - 1));
                }

                handler.close();
            } catch (Exception e) {
                // Any exception, including one from a null list above, puts back the fetch date
                // read earlier. The response is still returned, so onPostExecute runs either way.
                PrefUtils.setLastFetchDate(LoginActivity.this, lastFetchDate);
            }

            return response;
        }

        @Override
        protected void onPostExecute(LoginResponse res) {
            super.onPostExecute(res);
            hideProgressDialog();
            createFolderForLogWriting();
            // checkUpdate returns at once. Any update dialog it shows does not hold back the
            // navigation below.
            checkUpdate(res.teacherPlayStoreAppVersion, res.teacherForceUpdate);
            MDToast.makeText(LoginActivity.this, res.resultMsg, Toast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

            // The launching intent's 'firstTime' extra picks the exit. 'true', in any case, marks
            // the user logged in and opens HomeActivity with isFromNotification 'false'. Any other
            // value just finishes this screen.
            if (getIntent().getStringExtra("firstTime").equalsIgnoreCase("true")) {
                PrefUtils.setLogin(LoginActivity.this, true);

                startActivity(new Intent(LoginActivity.this, HomeActivity.class).putExtra("isFromNotification", "false"));
                finish();
            } else {
                finish();
            }
        }

    }

    /**
     * Creates the crash-log folder under external storage after each successful login. mkdirs is
     * skipped when the folder exists, and any exception is ignored.
     */
    private void createFolderForLogWriting() {
        try {

            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "SchoolConnectForTeachers/Crash/");
            if (!folder.exists()) {
                folder.mkdirs();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds a dialog whose only button opens the store listing. It cannot be dismissed by back or
     * by a tap outside.
     */
    private void showUpdateDialog(String res) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("New Update Available!");
        dialog.setMessage(res);
        dialog.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                try {
                    // The market: scheme targets an installed store app. If none handles it,
                    // ActivityNotFoundException falls back to the web listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garritia.schoolconnect.teachernew")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garritia.schoolconnect.teachernew")));
                }
            }
        });
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the update dialog only when all of these hold: both values are non-empty, the flag is
     * 'Y' or 'true' in any case, and the installed version name differs from appVersion as text.
     * Example: server '2.1', flag 'Y', installed '2.0' shows it; installed '2.1' or flag 'N' does
     * not. Any difference counts, so an installed version newer than the server's also shows it.
     */
    public void checkUpdate(String appVersion, String forceFullyUpgrade) {

        if (!appVersion.equalsIgnoreCase("") && !forceFullyUpgrade.equalsIgnoreCase("")) {
            if (forceFullyUpgrade.equalsIgnoreCase("Y") || forceFullyUpgrade.equalsIgnoreCase("true")) {
                String installedVersion = Functions.getVersionName(LoginActivity.this);

                if (!installedVersion.equalsIgnoreCase(appVersion)) {
                    showUpdateDialog("We have resolved some important Issues. Please Update your App before using further");
                }
            }
        }
    }

}
