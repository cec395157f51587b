/*
 * Runs the teacher's home screen. On creation it loads the locally stored accounts and, when
 * launched from the splash screen or a push notification, syncs each account with a login call. A
 * background task saves the returned alerts, circulars, class work and albums, then shows a
 * HomeFragment for the first account. Each time the floating action menu opens, it is rebuilt from
 * server access flags, and one click listener routes its buttons by a numeric view tag. Lifecycle
 * callbacks keep a lecture-upload bar in step with FileUploadService, restart from the splash
 * screen after 20 idle minutes, and offer a store update when the server reports a newer version.
 */
package com.garritia.schoolconnect.teacher.HomeScreens;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garritia.schoolconnect.teacher.AddMarksActivity;
import com.garritia.schoolconnect.teacher.BaseActivity;
import com.garritia.schoolconnect.teacher.ChatHistoryActivity;
import com.garritia.schoolconnect.teacher.InputExamAttendanceActivity;
import com.garritia.schoolconnect.teacher.InputExamRemarksActivity;
import com.garritia.schoolconnect.teacher.LoginActivity;
import com.garritia.schoolconnect.teacher.R;
import com.garritia.schoolconnect.teacher.ReportCardActivity;
import com.garritia.schoolconnect.teacher.SendACHActivity;
import com.garritia.schoolconnect.teacher.SendAttendanceActivity;
import com.garritia.schoolconnect.teacher.SendCircularActivity;
import com.garritia.schoolconnect.teacher.SendClassWorkActivity;
import com.garritia.schoolconnect.teacher.SendLectureActivity;
import com.garritia.schoolconnect.teacher.SendPhotoAlbumActivity;
import com.garritia.schoolconnect.teacher.SplashActivity;
import com.garritia.schoolconnect.teacher.WebViewActivity;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.LoginRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.OldLoginRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.UpdateDeviceKeyRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.Alert;
import com.garritia.schoolconnect.teacher.api.responsepojos.Attachment;
import com.garritia.schoolconnect.teacher.api.responsepojos.AttachmentOther;
import com.garritia.schoolconnect.teacher.api.responsepojos.Circular;
import com.garritia.schoolconnect.teacher.api.responsepojos.ClassWork;
import com.garritia.schoolconnect.teacher.api.responsepojos.DeleteMessageResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.LoginResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.Moment;
import com.garritia.schoolconnect.teacher.api.responsepojos.Photos;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportLinkInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportLinkObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.SentToData;
import com.garritia.schoolconnect.teacher.api.responsepojos.SubmittedAttachment;
import com.garritia.schoolconnect.teacher.api.responsepojos.UpdateDeviceKeyResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserMaster;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.firebasepush.SCFirebaseInstanceIDService;
import com.garritia.schoolconnect.teacher.firebasepush.SCFirebaseMessagingService;
import com.garritia.schoolconnect.teacher.ftp.FileUploadService;
import com.garritia.schoolconnect.teacher.helper.AlertDetailSpinnerAdapter;
import com.garritia.schoolconnect.teacher.helper.AppConstants;
import com.garritia.schoolconnect.teacher.helper.DatabaseHandler;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.MessageEvent;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import droidninja.filepicker.FilePickerBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several views and lists below are static, so they hold whatever the most recently created
 * instance assigned and are reachable without an instance; HomeFragment receives filter changes
 * through a static call rather than through this object.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Being static, these hold the views of the latest created activity; txtLectureProgress,
     * liLectureProgress and txtCancel make up the upload bar that checkLectureIsInProgress and
     * FileUploadServiceDestroyReceiver show and hide.
     */
    public static TfTextView txtLogout, txtRefresh, txtFilter, txtLectureProgress, txtCancel;
    /**
     * Holds the current feed filter label; showFilterDialog preselects the matching entry of
     * filterItem, and onResume resets it to "All" every time the screen comes back.
     */
    public static String filterValue = "";
    /**
     * Holds the signed-in profile read from preferences; getSchoolFeatures and the class/division
     * picker overwrite className, divName and teacherType on it and write it back through
     * PrefUtils.setUserObject.
     */
    UserObject userObject;
    FloatingActionMenu menu;
    CharSequence[] filterItem;
    public TfTextView txtTeacherName;
    public TfTextView txtSchoolName;

    ImageView imgSchoolLogo;
    /**
     * Holds one entry per row of the local user master table, filled by fetchUserMaster;
     * getLatestData loops over it, and showTabs and the chat redirect treat entry 0 as the active
     * account.
     */
    static ArrayList<UserMaster> masterList;
    /**
     * Starts as an empty UserMaster and becomes masterList entry 0 in showTabs; its UserID and
     * Pass feed the feature login, and its pId is passed to the marks, remarks and report screens.
     */
    UserMaster currentUserMaster;
    boolean isActivityPause = false;
    /**
     * Stays 0.0 until ProcessLoginDATA parses the server's version string, so onResume skips
     * checkUpdate until at least one sync has finished.
     */
    double SERVER_APP_VERSION = 0.0;
    /**
     * Access flags are copied from the feature login as the server's strings, usually "Y" or "N",
     * and showPerformanceOption compares them ignoring case to build its list. The "N" defaults
     * keep the matching items out until a login sets them. ATTENDANCE_TYPE goes to the exam
     * attendance screen as its type extra.
     */
    String LECTURESEND, REMARKS_REQUIRED = "N", ATTENDANCE_REQUIRED = "N", MARKS_REQUIRED = "N", ATTENDANCE_TYPE = "M",
            TEACHER_CONSOLIDATED_ACCESS = "N", TEACHER_REPORT_CARD_ACCESS = "N", SAP = "N", SAPPR = "N";
    /**
     * getLatestData writes per-account new-tag counts for masterList positions 0, 1 and 2 into
     * these three badges, in that order, hiding a badge when its count is 0.
     */
    public static TextView txtNewTag1, txtNewTag2, txtNewTag3;

    LinearLayout liLectureProgress;
    View shadowView;

    BottomSheetDialog dialog;

    /**
     * Fields for the class and division picker shown to admins and principals. dialogClassDivData
     * holds the rows from fetchClassDiv, the two string lists feed the spinners, and the selected
     * pair is written into userObject when Show is tapped.
     */
    AlertDialog classdivDialog;
    Spinner spClass, spDivision;
    ArrayList<String> alertClassList, alertDivisionList;
    AlertDetailSpinnerAdapter alertDetailSpinnerAdapter, alertDivisionSpinnerAdapter;
    ArrayList<ReportLinkObject> dialogClassDivData;
    String selectedDialogClass, selectedDialogDiv;

    /**
     * Hides the lecture upload bar when the stop broadcast arrives; onStart registers it for that
     * single action and onStop unregisters it, so it reacts only while the screen is visible.
     */
    BroadcastReceiver FileUploadServiceDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Without a handler argument, onReceive already runs on the main thread, so
            // runOnUiThread executes the body at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtLectureProgress.setVisibility(View.GONE);
                    liLectureProgress.setVisibility(View.GONE);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // userObject must be read before fetchUserMaster runs, because that call can go on through
        // getLatestData to showTabs, which reads its studentName for the welcome text.
        userObject = PrefUtils.getUserObject(this);
        currentUserMaster = new UserMaster();
        // filterItem holds the labels offered by showFilterDialog; the chosen label itself, not
        // its index, becomes filterValue.
        filterItem = getResources().getStringArray(R.array.filter);

        // init must run first, because fetchUserMaster can reach showTabs, which writes into
        // txtSchoolName, txtTeacherName and imgSchoolLogo.
        init();
        fetchUserMaster();

        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after a permanent denial, so the request is made only when none of the four permissions
        // calls for an explanation. Permissions that are already granted come back as granted
        // without a prompt.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            // Request the permissions
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.POST_NOTIFICATIONS
            }, 1);
        }

        Log.e("token updated", "---" + PrefUtils.getupdateToken(HomeActivity.this));
        // Sends the push token unless the stored flag reads "false" in any letter case;
        // updateDeviceToken sets it to "true" after any server response.
        if (!PrefUtils.getupdateToken(HomeActivity.this).equalsIgnoreCase("false")) {
            Log.e("token updated", "---");
            updateDeviceToken();
        }
    }

    /**
     * Walks the running-service list and matches by fully qualified class name, returning false
     * when no entry matches. On recent Android versions the list holds only the caller's own
     * services, which still covers FileUploadService because it belongs to this app.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from onResume, so the upload bar reflects a service that started or ended while the
     * screen was hidden; the receiver covers stops that happen while the screen is visible.
     */
    private void checkLectureIsInProgress() {
        if (isMyServiceRunning(FileUploadService.class)) {
            txtLectureProgress.setVisibility(View.VISIBLE);
            liLectureProgress.setVisibility(View.VISIBLE);
        } else {
            txtLectureProgress.setVisibility(View.GONE);
            liLectureProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and wires the filter, cancel-upload, menu and logout listeners. The menu's
     * action buttons are not created here; getSchoolFeatures adds them each time the menu opens.
     */
    private void init() {
        txtNewTag1 = findViewById(R.id.isNew);

        txtLogout = findViewById(R.id.txtLogout);
        txtRefresh = findViewById(R.id.txtRefresh);
        txtTeacherName = findViewById(R.id.txtTeacherName);
        txtFilter = findViewById(R.id.txtFilter);
        txtLectureProgress = findViewById(R.id.txtLectureProgress);
        txtCancel = findViewById(R.id.txtCancel);
        liLectureProgress = findViewById(R.id.liLectureProgress);
        shadowView = findViewById(R.id.shadowView);

        imgSchoolLogo = findViewById(R.id.imgSchoolLogo);
        imgSchoolLogo.setVisibility(View.VISIBLE);

        txtSchoolName = findViewById(R.id.txtSchoolName);
        menu = findViewById(R.id.menu);

        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });

        // The toast appears at once after the stop request. The bar itself is hidden only by
        // FileUploadServiceDestroyReceiver, or by checkLectureIsInProgress on the next resume.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fileUploadServiceIntent = new Intent(HomeActivity.this, FileUploadService.class);
                stopService(fileUploadServiceIntent);
                MDToast.makeText(HomeActivity.this, "Lecture upload cancelled", Toast.LENGTH_SHORT).show();
            }
        });


        // A tap on a closed menu does not open it directly. It starts getSchoolFeatures, which
        // rebuilds the buttons and calls menu.open on success. Without a connection only a toast
        // is shown and the menu stays closed. A tap on an open menu just closes it.
        menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!menu.isOpened()) {
                    if (Functions.isConnected(HomeActivity.this))
                        getSchoolFeatures();
                    else
                        Functions.NoInternetToast(HomeActivity.this);
                } else
                    menu.close(true);
            }
        });

        // Logout always goes through the confirmation dialog in showAlert, which names the
        // account's studentName.
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert();
            }
        });

    }

    /**
     * Re-runs the older login call with the current account to read its access flags, then
     * rebuilds the action menu from scratch. Each button carries a number under the
     * R.id.floatingActionMenu tag that actionMenuClick switches on: 1 lecture, 2 alert, 3
     * circular, 4 class/home work, 5 photo album, 6 attendance, 7 online test, 8 performance, 9
     * class info. The same number is passed to addMenuButton as its position. An exception while
     * building the request is swallowed.
     */
    private void getSchoolFeatures() {
        try {
            showProgressDialog(false);
            OldLoginRequest loginRequest = new OldLoginRequest();
            // These values come from currentUserMaster, which is filled only by showTabs; before
            // that the request carries the empty UserMaster's fields.
            loginRequest.userName = currentUserMaster.UserID;
            loginRequest.password = currentUserMaster.Pass;
            loginRequest.deviceKey = PrefUtils.getDeviceToken(HomeActivity.this);

            Log.e("---->", PrefUtils.getTeacherClass(HomeActivity.this) + "");

            // This runs only after the menu listener has confirmed a connection; the progress
            // dialog opened above is closed in both callbacks.
            RestClient.get().oldLogin(loginRequest).enqueue(new Callback<UserObject>() {
                @Override
                public void onResponse(Call<UserObject> call, Response<UserObject> response) {
                    hideProgressDialog();
                    if (response.body() != null) {
                        // Class, division and teacher type are copied and saved before loginStatus
                        // is checked, so any non-null body, even a failed login, updates the
                        // stored profile.
                        userObject.className = response.body().className;
                        userObject.divName = response.body().divName;
                        userObject.teacherType = response.body().teacherType;

                        PrefUtils.setUserObject(HomeActivity.this, userObject);

                        // A null loginStatus, a non-success status and a null body each end in a
                        // different toast, and in none of these cases is the menu rebuilt or
                        // opened.
                        if (response.body().loginStatus == null)
                            MDToast.makeText(HomeActivity.this, "Not able to fetch login. Please try after sometime!", Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                        else if (response.body().loginStatus != null)
                            if (response.body().loginStatus.equalsIgnoreCase("success")) {

                                // The value is kept for the lecture button's label and is later
                                // passed to SendLectureActivity as the lectureSend extra.
                                LECTURESEND = response.body().ACCESS.improvementSend;
                                // Clears the buttons from the previous opening, so repeated
                                // openings do not stack duplicates.
                                menu.removeAllMenuButtons();

                                // The stored class name is read back by showPerformanceOption,
                                // where classes IX and X get the report-card web view and no ADD
                                // CO-SCHOLASTICS entry.
                                PrefUtils.setTeacherClass(HomeActivity.this, response.body().className);

                                // Both APP_ACCESS flags are saved as booleans; the schoolType
                                // check later switches showPerformanceOption to the combined CONS
                                // / REPORT CARD entry.
                                if (response.body().APP_ACCESS.Performance_Edit_Marks_Locking.equalsIgnoreCase("Y"))
                                    PrefUtils.setEditMarksLocking(HomeActivity.this, true);
                                else
                                    PrefUtils.setEditMarksLocking(HomeActivity.this, false);

                                if (response.body().APP_ACCESS.schoolType.equalsIgnoreCase("GOA"))
                                    PrefUtils.setGoaSchool(HomeActivity.this, true);
                                else
                                    PrefUtils.setGoaSchool(HomeActivity.this, false);

                                // Class info appears only when the school enables it and the
                                // user's admin level equals the class-teacher constant.
                                if (response.body().APP_ACCESS.myClassInfo.equalsIgnoreCase("Y") && userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_CLASS_TEACHER)) {
                                    FloatingActionButton fab_my_class_info = new FloatingActionButton(HomeActivity.this);
                                    fab_my_class_info.setLabelText("My Class Info");
                                    fab_my_class_info.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_my_class_info.setImageResource(R.drawable.icon_myclass_info);
                                    fab_my_class_info.setTag(R.id.floatingActionMenu, 9);
                                    menu.addMenuButton(fab_my_class_info, 9);
                                    fab_my_class_info.setOnClickListener(actionMenuClick);
                                }

                                if (response.body().ACCESS.lectureSend.equalsIgnoreCase("Y")) {
                                    FloatingActionButton fab_lecture = new FloatingActionButton(HomeActivity.this);
                                    // improvementSend changes only the label; both labels open
                                    // SendLectureActivity, which receives the same flag as an
                                    // extra.
                                    if (LECTURESEND.equalsIgnoreCase("Y"))
                                        fab_lecture.setLabelText("Send Lecture");
                                    else
                                        fab_lecture.setLabelText("Send Lecture Link");

                                    fab_lecture.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_lecture.setImageResource(R.drawable.icon_lecture);
                                    fab_lecture.setTag(R.id.floatingActionMenu, 1);
                                    menu.addMenuButton(fab_lecture, 1);
                                    fab_lecture.setOnClickListener(actionMenuClick);

                                }
                                if (response.body().ACCESS.alertSend.equalsIgnoreCase("Y")) {
                                    FloatingActionButton fab_alert = new FloatingActionButton(HomeActivity.this);
                                    fab_alert.setLabelText("Send Alert");
                                    fab_alert.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_alert.setImageResource(R.drawable.icon_alert);
                                    fab_alert.setTag(R.id.floatingActionMenu, 2);
                                    menu.addMenuButton(fab_alert, 2);
                                    fab_alert.setOnClickListener(actionMenuClick);

                                }
                                if (response.body().ACCESS.circularSend.equalsIgnoreCase("Y")) {
                                    FloatingActionButton fab_circular = new FloatingActionButton(HomeActivity.this);
                                    fab_circular.setLabelText("Send Circular");
                                    fab_circular.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_circular.setImageResource(R.drawable.icon_circular);
                                    fab_circular.setTag(R.id.floatingActionMenu, 3);
                                    menu.addMenuButton(fab_circular, 3);
                                    fab_circular.setOnClickListener(actionMenuClick);

                                }
                                if (response.body().ACCESS.voiceSend.equalsIgnoreCase("Y")) {
                                    FloatingActionButton fab_homework = new FloatingActionButton(HomeActivity.this);
                                    fab_homework.setLabelText("Send CW/HW");
                                    fab_homework.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_homework.setImageResource(R.drawable.icon_homework);
                                    fab_homework.setTag(R.id.floatingActionMenu, 4);
                                    // The homeWorkSend flag rides on the button under a second tag
                                    // and is read back in actionMenuClick case 4 as the extra for
                                    // SendClassWorkActivity.
                                    fab_homework.setTag(R.id.homeWorkSend, response.body().ACCESS.homeWorkSend);
                                    menu.addMenuButton(fab_homework, 4);
                                    fab_homework.setOnClickListener(actionMenuClick);

                                }
                                if (response.body().ACCESS.photoalbumSend.equalsIgnoreCase("Y")) {
                                    FloatingActionButton fab_photo = new FloatingActionButton(HomeActivity.this);
                                    fab_photo.setLabelText("Send Photo Album");
                                    fab_photo.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_photo.setImageResource(R.drawable.icon_photo_album);
                                    fab_photo.setTag(R.id.floatingActionMenu, 5);
                                    menu.addMenuButton(fab_photo, 5);
                                    fab_photo.setOnClickListener(actionMenuClick);
                                }
                                if (response.body().ACCESS.attendanceSend.equalsIgnoreCase("Y")) {
                                    FloatingActionButton fab_attendance = new FloatingActionButton(HomeActivity.this);
                                    fab_attendance.setLabelText("Add Attendance");
                                    fab_attendance.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_attendance.setImageResource(R.drawable.icon_attendance);
                                    fab_attendance.setTag(R.id.floatingActionMenu, 6);
                                    menu.addMenuButton(fab_attendance, 6);
                                    fab_attendance.setOnClickListener(actionMenuClick);
                                }
                                if (response.body().ACCESS.examPaperMarks.equalsIgnoreCase("Y")) {
                                    FloatingActionButton fab_virtual_class = new FloatingActionButton(HomeActivity.this);
                                    fab_virtual_class.setLabelText("MCQ Online Test");
                                    fab_virtual_class.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_virtual_class.setImageResource(R.drawable.icon_lecture);
                                    fab_virtual_class.setTag(R.id.floatingActionMenu, 7);
                                    menu.addMenuButton(fab_virtual_class, 7);
                                    fab_virtual_class.setOnClickListener(actionMenuClick);
                                }
                                // The Performance button is the only path to showPerformanceOption
                                // and exists only when appreciationSend is "Y". Because
                                // MARKS_REQUIRED is set to that same value here, ADD MARKS and
                                // EDIT / VALIDATE MARKS are always the first two performance
                                // items.
                                if (response.body().ACCESS.appreciationSend.equalsIgnoreCase("Y")) {
                                    MARKS_REQUIRED = "" + response.body().ACCESS.appreciationSend;
                                    TEACHER_CONSOLIDATED_ACCESS = "" + response.body().ACCESS.teacherConsolidatedAccess;
                                    TEACHER_REPORT_CARD_ACCESS = "" + response.body().ACCESS.teacherReportCardAccess;

                                    // Exam remarks and exam attendance are offered only to class
                                    // teachers. For everyone else both flags are forced to "N", so
                                    // an earlier class-teacher login in this activity cannot leave
                                    // them on.
                                    if (userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_CLASS_TEACHER)) {
                                        REMARKS_REQUIRED = "" + response.body().ACCESS.remarksRequired;
                                        ATTENDANCE_REQUIRED = "" + response.body().ACCESS.attendanceRequired;
                                        ATTENDANCE_TYPE = "" + response.body().ACCESS.attendancetype;
                                    } else {
                                        REMARKS_REQUIRED = "N";
                                        ATTENDANCE_REQUIRED = "N";
                                    }

                                    // If reading the SAP flags throws, SAP and SAPPR keep their
                                    // earlier values, which start as "N".
                                    try

                                    {
                                        SAP = response.body().ACCESS.sapShow;
                                        SAPPR = response.body().ACCESS.sapprShow;
                                    } catch (Exception e) {

                                    }

                                    FloatingActionButton fab_performance = new FloatingActionButton(HomeActivity.this);
                                    fab_performance.setLabelText("Performance");
                                    fab_performance.setButtonSize(FloatingActionButton.SIZE_MINI);
                                    fab_performance.setImageResource(R.drawable.icon_performance);
                                    fab_performance.setTag(R.id.floatingActionMenu, 8);
                                    menu.addMenuButton(fab_performance, 8);
                                    fab_performance.setOnClickListener(actionMenuClick);
                                }
                                // Opens the freshly built menu without animation; this is the
                                // opening that the menu button's click handed over to this
                                // callback.
                                menu.open(false);
                            } else
                                MDToast.makeText(HomeActivity.this, "Login failed,Please check credentials!", Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                    } else
                        MDToast.makeText(HomeActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }

                @Override
                public void onFailure(Call<UserObject> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(HomeActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Preselects the entry equal to filterValue and falls back to position 0 when none matches;
     * for example, with filterValue "All" stored at index 2, row 2 starts checked. On OK, the
     * checked label becomes filterValue and is passed to HomeFragment.FilterChanged.
     */
    public void showFilterDialog() {
        int selpos = 0;
        for (int i = 0; i < filterItem.length; i++) {
            if (filterItem[i].equals(filterValue))
                selpos = i;
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(filterItem, selpos, null)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The checked row is read from the dialog's list view because the item
                        // listener is null, so tapping a row records nothing by itself.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        filterValue = filterItem[selectedPosition].toString();
                        HomeFragment.FilterChanged(filterValue);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * EventBus throws if this instance is already registered; the catch swallows that together
     * with any receiver registration error.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
            IntentFilter filter = new IntentFilter("com.garritia.schoolconnect.teachernew.FILE_UPLOAD_STOP");
            registerReceiver(FileUploadServiceDestroyReceiver, filter);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread for each posted MessageEvent while the activity sits between onStart
     * and onStop, showing its message as a short toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(MessageEvent event) {
        Toast.makeText(this, "" + event.getMessage(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Calls updateAllNewTags on the local database when the screen leaves view, then undoes both
     * registrations made in onStart. All steps share one try block, so an exception in an earlier
     * step skips the later ones.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            DatabaseHandler db = new DatabaseHandler(this);
            db.openDataBase();
            db.updateAllNewTags();
            db.close();

            unregisterReceiver(FileUploadServiceDestroyReceiver);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPause = true;
        try {
            // The time stored here is the mark that onResume measures the idle gap against.
            PrefUtils.setLastAppOpenTime(HomeActivity.this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            checkLectureIsInProgress();
            DateTime currentDate = new DateTime();
            // Elapsed time is cut to whole minutes by integer division. For example, 1,199,999 ms
            // gives 19 and keeps the screen, while 1,200,000 ms gives 20 and restarts from
            // SplashActivity with CLEAR_TOP and NEW_TASK. Either way the stored time is refreshed,
            // and any parse or date error skips the whole check.
            DateTime lastAppOpenDate = DateTime.parse(PrefUtils.getLastAppOpenTime(HomeActivity.this));

            long elapsedMillis = currentDate.getMillis() - lastAppOpenDate.getMillis();
            long difference = elapsedMillis / (1000 * 60);
            // After 20 minutes away the app restarts from the splash screen
            if (difference >= 20) {
                PrefUtils.setLastAppOpenTime(HomeActivity.this);
                Intent i = new Intent(HomeActivity.this, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            } else {
                PrefUtils.setLastAppOpenTime(HomeActivity.this);
            }
        } catch (Exception e) {

        }
        // The filter is reset on every resume, so a filter picked earlier does not survive leaving
        // the screen, and showFilterDialog then preselects the "All" entry.
        filterValue = "All";
        // The update check repeats on each resume only after ProcessLoginDATA has set a server
        // version.
        if (SERVER_APP_VERSION > 0.0)
            checkUpdate();

        // Reloads the accounts when the number of user master rows differs from masterList's size,
        // for example after an account was added or removed in another screen.
        try {
            DatabaseHandler db = new DatabaseHandler(this);
            db.openDataBase();
            Cursor cursor = db.getUserMaster();
            if (masterList != null & masterList.size() != cursor.getCount())
                fetchUserMaster();
        } catch (Exception e) {

        }
        try {
            Log.e("tabPos", "" + getIntent().getIntExtra("tabPos", 0));
            // When the messaging service reports data saved in the background, the home fragment
            // is rebuilt from the stored data. The flag is cleared in finally, so the refresh runs
            // once even if showTabs throws.
            if (SCFirebaseMessagingService.isDataUpdatedInBackground()) {
                try {
                    showProgressDialog(false, "Refreshing screen for new messages..");
                    showTabs();
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                } finally {
                    // Closes the "Refreshing" dialog opened above, whether showTabs succeeded or
                    // threw.
                    hideProgressDialog();
                    SCFirebaseMessagingService.setDataUpdatedInBackground(false);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses between a full sync and showing stored data. A launch from a push notification (both
     * the Type and google.message_id extras present) or from the splash screen (the
     * ComingFromSplashActivity extra) calls the login API for every account. Any other launch just
     * shows the tabs from the local database.
     */
    private void getLatestData() {
        boolean comingFromNotification = false;
        boolean comingFromSplash = false;
        Bundle bundle = getIntent().getExtras();
        String type = null, googleMessageID = null, fromSplash = null;
        if (bundle != null) {
            type = bundle.getString("Type");// this is required for push notification management
            googleMessageID = bundle.getString("google.message_id");
            fromSplash = bundle.getString("ComingFromSplashActivity");
        }

        if ((type != null) && (googleMessageID != null)) {
            comingFromNotification = true;
            // The test notification is shown only when the instance-id service's test switch is
            // on; it does not affect the sync.
            if (SCFirebaseInstanceIDService.isShowTestNotification()) {
                Intent notificationIntent = new Intent(this, HomeActivity.class);
                SCFirebaseMessagingService.showTestNotification(this, notificationIntent, ("Yes Received Background message as well type  " + type));
            }
        }
        if (fromSplash != null)
            comingFromSplash = true;

        if (comingFromNotification || comingFromSplash) {
            // Each account gets its own login call with moveToTab true, so every successful sync
            // ends in showTabs. The calls run concurrently and may finish in any order. Without a
            // connection, nothing is done for that account.
            for (int i = 0; i < masterList.size(); i++) {

                if (Functions.isConnected(this)) {
                    callLoginAPI(masterList.get(i).UserID, masterList.get(i).Pass, true, masterList.get(i).pId);

                    try {
                        DatabaseHandler db = new DatabaseHandler(HomeActivity.this);
                        int count = 0;
                        // Badge counts are read from the local database for the first three
                        // accounts only, and a count of 0 hides the badge; for example, a count of
                        // 4 at position 1 shows "4" on txtNewTag2. The counts reflect the database
                        // before this sync's save, because the login call is still in flight.
                        switch (i) {
                            case 0:
                                count = db.getNewTagCount(masterList.get(i).pId);
                                if (count == 0)
                                    txtNewTag1.setVisibility(View.GONE);
                                else {
                                    txtNewTag1.setVisibility(View.VISIBLE);
                                    txtNewTag1.setText("" + count);
                                }
                                break;
                            case 1:
                                count = db.getNewTagCount(masterList.get(i).pId);//fetch tag count from local database
                                if (count == 0)
                                    txtNewTag2.setVisibility(View.GONE);
                                else {
                                    txtNewTag2.setVisibility(View.VISIBLE);
                                    txtNewTag2.setText("" + count);
                                }
                                break;
                            case 2:
                                count = db.getNewTagCount(masterList.get(i).pId);//fetch tag count from local database
                                if (count == 0)
                                    txtNewTag3.setVisibility(View.GONE);
                                else {
                                    txtNewTag3.setVisibility(View.VISIBLE);
                                    txtNewTag3.setText("" + count);
                                }
                                break;
                        }
                        db.close();
                    } catch (Exception e) {

                    }
                }
            }
        } else
            showTabs();
    }



    /**
     * Syncs one account through the login API. The request carries the credentials, device
     * details, the album id stored for pId and the last fetch date, with firstCall "N" and source
     * "TEACHER". On success the response goes to ProcessLoginDATA and the method returns, leaving
     * showTabs to its onPostExecute. On a failed status, a null body, a network failure or an
     * exception while building the call, the tabs are shown at once when moveToTab is true.
     */
    private void callLoginAPI(String UserID, String Pass, boolean moveToTab, String pId) {
        try {
            showProgressDialog(false, getString(R.string.intialize_msg_please_wait));

            LoginRequest loginRequest = new LoginRequest();
            loginRequest.userName = UserID;
            loginRequest.password = Pass;
            loginRequest.deviceKey = PrefUtils.getDeviceToken(HomeActivity.this);
            loginRequest.deviceType = Functions.getDeviceModel(HomeActivity.this);
            loginRequest.appVersion = Functions.getVersionName(this);
            loginRequest.albumId = PrefUtils.getMomentId(this, pId);

            loginRequest.lastFetchDate = PrefUtils.getLastFetchDate(this);
            loginRequest.firstCall = "N";
            loginRequest.source = "TEACHER";
            RestClient.get().doLogin(loginRequest).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    hideProgressDialog();
                    if (response.body() != null)
                        if (response.body().loginStatus.equalsIgnoreCase("success")) {
                            // The expiry date is stored as text; string concatenation turns a null
                            // value into the word "null".
                            PrefUtils.setMessageExpiryDate(HomeActivity.this, "" + response.body().messageExpiryDate);
                            // ProcessLoginDATA shows the tabs once the new messages are saved.
                            new ProcessLoginDATA(moveToTab).execute(response.body());
                            return;

                        } else
                            MDToast.makeText(HomeActivity.this, response.body().resultMsg, Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                    else
                        MDToast.makeText(HomeActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    if (moveToTab)
                        showTabs();
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    if (moveToTab)
                        showTabs();
                    hideProgressDialog();
                    MDToast.makeText(HomeActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {
            MDToast.makeText(this, e.getMessage(), Toast.LENGTH_LONG, MDToast.TYPE_WARNING).show();

            if (moveToTab)
                showTabs();
            hideProgressDialog();
        }
    }

    /**
     * A single click handler serves every menu button. The switch key is the integer that
     * getSchoolFeatures stored under R.id.floatingActionMenu, and each case closes the menu
     * without animation before leaving.
     */
    private View.OnClickListener actionMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = "";
            switch ((int) v.getTag(R.id.floatingActionMenu)) {
                case 0:
                    menu.close(false);
                    try {
                        url = userObject.ADVERTIZE.hyperLink + "/login/validate_login?email=" + currentUserMaster.UserID + "&password=" + Uri.encode(currentUserMaster.Pass);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {

                    }
                    break;
                case 1:
                    menu.close(false);
                    // Only one lecture upload may run at a time: while FileUploadService is
                    // running, a non-cancelable notice appears instead of the send screen.
                    if (isMyServiceRunning(FileUploadService.class)) {
                        new android.app.AlertDialog.Builder(HomeActivity.this)
                                .setMessage("Previous Lecture is already in process. You can upload only one lecture at a time.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else
                        startActivity(new Intent(HomeActivity.this, SendLectureActivity.class).putExtra("lectureSend", "" + LECTURESEND));

                    break;
                case 2:
                    menu.close(false);
                    startActivity(new Intent(HomeActivity.this, SendACHActivity.class));
                    break;
                case 3:
                    menu.close(false);
                    startActivity(new Intent(HomeActivity.this, SendCircularActivity.class));
                    break;
                case 4:
                    menu.close(false);
                    // Reads the flag that getSchoolFeatures stored on this button; the "" +
                    // concatenation below turns a missing tag into the text "null".
                    String homeWorkSend = (String) v.getTag(R.id.homeWorkSend);

                    startActivity(new Intent(HomeActivity.this, SendClassWorkActivity.class).putExtra("homeWorkSend", "" + homeWorkSend));
                    break;
                case 5:
                    menu.close(false);
                    startActivity(new Intent(HomeActivity.this, SendPhotoAlbumActivity.class));
                    break;
                case 6:
                    menu.close(false);
                    // Attendance goes through startReport, so admins and principals choose a class
                    // and division before SendAttendanceActivity opens.
                    startReport("SendAttendanceActivity", "all");
                    break;

                case 7:
                    menu.close(false);
                    try {
                        // The studentName value is URL-encoded as UTF-8 for the query; an encoding
                        // or launch error is swallowed and nothing opens.
                        url = "https://online.onlinetest.example/login?pid=" + userObject.pId + "&school_id=" + userObject.instDbValue + "&id=" + userObject.pId + "&username=" + currentUserMaster.UserID + "&password=" + Uri.encode(currentUserMaster.Pass) + "&name=" + URLEncoder.encode(userObject.studentName, "UTF-8");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {

                    }
                    break;
                case 8:
                    menu.close(false);
                    showPerformanceOption();
                    break;
                case 9:
                    menu.close(false);
                    try {
                        // Tries a browser-specific navigate scheme first. When no app handles it,
                        // ActivityNotFoundException triggers a plain ACTION_VIEW of the same
                        // address, and any other error is swallowed. The user name comes from
                        // PrefUtils.getUserName, not from currentUserMaster.
                        url = "https://configportal.example/config/index.html?config=studentsFieldsSelection&school=" + userObject.instDbValue + "&userID=" + PrefUtils.getUserName(HomeActivity.this);
                        Uri webpage = Uri.parse("googlechrome://navigate?url=" + url);
                        Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    } catch (Exception e) {

                    }

                    break;
            }
        }
    };

    /**
     * Admins and principals first fetch the classes and divisions linked to the report template
     * named by dbWhere; everyone else opens the target screen directly.
     */
    private void startReport(String type, String dbWhere) {
        if (userObject.isAdminOrPrincipal())
            fetchClassDiv(type, dbWhere);
        else
            startActivity(type, dbWhere);
    }

    /**
     * Overload keyed by a type string. "SendAttendanceActivity", in any letter case, opens
     * attendance; any other type, such as "report" or "consolidated", opens ReportCardActivity
     * with the current pId and that type.
     */
    public void startActivity(String type, String dbWhere) {
        if (type.compareToIgnoreCase("SendAttendanceActivity") == 0)
            startActivity(new Intent(HomeActivity.this, SendAttendanceActivity.class));
        else
            startActivity(new Intent(HomeActivity.this, ReportCardActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", type));
    }

    /**
     * Builds the performance list from the access flags, so positions shift with what is enabled.
     * The handler uses fixed meanings only for the first two positions and compares item text from
     * position 2 on. At most 8 items can appear (2 marks entries, remarks, attendance, 2 report
     * entries from either branch, SAP and SAPPR), so cases 0 to 7 cover every position.
     */
    private void showPerformanceOption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("PERFORMANCE");

        FilePickerBuilder.getInstance();
        final ArrayList<String> menuList = new ArrayList<String>();

        if (MARKS_REQUIRED.equalsIgnoreCase("Y")) {
            menuList.add("ADD MARKS");
            menuList.add("EDIT / VALIDATE MARKS");
        }

        if (REMARKS_REQUIRED.equalsIgnoreCase("Y"))
            menuList.add("EXAM REMARKS");

        if (ATTENDANCE_REQUIRED.equalsIgnoreCase("Y"))
            menuList.add("EXAM ATTENDANCE");

        // When the stored school-type flag is set and report-card access is "Y", one combined
        // entry takes the place of REPORT CARD and CONSOLIDATED SHEET. Classes other than IX and X
        // also get ADD CO-SCHOLASTICS; for example, class VIII lists CONS / REPORT CARD followed
        // by ADD CO-SCHOLASTICS.
        if (TEACHER_REPORT_CARD_ACCESS.equalsIgnoreCase("Y") && PrefUtils.getGoaSchool(this)) {
            menuList.add("CONS / REPORT CARD");
            if (PrefUtils.getTeacherClass(this).equalsIgnoreCase("IX") || PrefUtils.getTeacherClass(this).equalsIgnoreCase("X")) {

            } else
                menuList.add("ADD CO-SCHOLASTICS");
        } else {
            if (TEACHER_REPORT_CARD_ACCESS.equalsIgnoreCase("Y"))
                menuList.add("REPORT CARD");

            if (TEACHER_CONSOLIDATED_ACCESS.equalsIgnoreCase("Y"))
                menuList.add("CONSOLIDATED SHEET");
        }
        if (SAP.equalsIgnoreCase("Y"))
            menuList.add("ADD SAP");
        if (SAPPR.equalsIgnoreCase("Y"))
            menuList.add("ADD SAPPR");

        // Copies the list into a String[] because setItems takes an array and the click handler
        // reads labels back from it by position.
        String[] items = Arrays.copyOf(menuList.toArray(), menuList.toArray().length, String[].class);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: with remarks off, attendance on and the second branch's report card on,
                // the list is ADD MARKS, EDIT / VALIDATE MARKS, EXAM ATTENDANCE, REPORT CARD.
                // Position 2 then opens exam attendance, and position 3 goes through startReport.
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, AddMarksActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "add"));
                        break;
                    case 1:
                        dialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, AddMarksActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "edit"));
                        break;
                    case 2:
                        dialog.dismiss();
                        // ADD CO-SCHOLASTICS is only ever added right after CONS / REPORT CARD, so
                        // its earliest position is 3, and this case has no branch for it.
                        if (items[2].equalsIgnoreCase("EXAM REMARKS")) {
                            startActivity(new Intent(HomeActivity.this, InputExamRemarksActivity.class).putExtra("pId", "" + currentUserMaster.pId));
                        } else if (items[2].equalsIgnoreCase("EXAM ATTENDANCE")) {
                            startActivity(new Intent(HomeActivity.this, InputExamAttendanceActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "" + ATTENDANCE_TYPE));
                        } else if (items[2].equalsIgnoreCase("REPORT CARD")) {
                            startReport("report", "ReportCard");
                        } else if (items[2].equalsIgnoreCase("CONSOLIDATED SHEET")) {
                            startReport("consolidated", "Consolidated");
                        } else if (items[2].equalsIgnoreCase("CONS / REPORT CARD")) {
                            // Classes IX and X open the report-card view and every other class
                            // opens the consolidated view. The address is built from the stored
                            // user name and the URL-encoded stored credential and shown inside
                            // WebViewActivity.
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            if (PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("IX") || PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("X")) {
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewReportCard"));
                            } else
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewConsolidated"));
                            startActivity(i);
                        } else if (items[2].equalsIgnoreCase("ADD SAP")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapMarks");
                            startActivity(i);
                        } else if (items[2].equalsIgnoreCase("ADD SAPPR")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapprMarks");
                            startActivity(i);
                        }
                        break;
                    // Positions 3 to 7 repeat the same text checks as position 2, plus ADD
                    // CO-SCHOLASTICS; only the index read from items differs.
                    case 3:
                        dialog.dismiss();
                        if (items[3].equalsIgnoreCase("EXAM REMARKS")) {
                            startActivity(new Intent(HomeActivity.this, InputExamRemarksActivity.class).putExtra("pId", "" + currentUserMaster.pId));
                        } else if (items[3].equalsIgnoreCase("EXAM ATTENDANCE")) {
                            startActivity(new Intent(HomeActivity.this, InputExamAttendanceActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "" + ATTENDANCE_TYPE));
                        } else if (items[3].equalsIgnoreCase("REPORT CARD")) {
                            startReport("report", "ReportCard");
                        } else if (items[3].equalsIgnoreCase("CONSOLIDATED SHEET")) {
                            startReport("consolidated", "Consolidated");
                        } else if (items[3].equalsIgnoreCase("CONS / REPORT CARD")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            if (PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("IX") || PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("X")) {
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewReportCard"));
                            } else
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewConsolidated"));
                            startActivity(i);
                        } else if (items[3].equalsIgnoreCase("ADD CO-SCHOLASTICS")) {
                            // Unlike the other portal pages, co-scholastic marks open through
                            // ACTION_VIEW in an outside app rather than in WebViewActivity.
                            String url1 = "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewCoScholasticMarks";
                            Uri webpage = Uri.parse(url1);
                            Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(i);
                        } else if (items[3].equalsIgnoreCase("ADD SAP")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapMarks");
                            startActivity(i);
                        } else if (items[3].equalsIgnoreCase("ADD SAPPR")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapprMarks");
                            startActivity(i);
                        }
                        break;
                    case 4:
                        dialog.dismiss();
                        if (items[4].equalsIgnoreCase("EXAM REMARKS")) {
                            startActivity(new Intent(HomeActivity.this, InputExamRemarksActivity.class).putExtra("pId", "" + currentUserMaster.pId));
                        } else if (items[4].equalsIgnoreCase("EXAM ATTENDANCE")) {
                            startActivity(new Intent(HomeActivity.this, InputExamAttendanceActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "" + ATTENDANCE_TYPE));
                        } else if (items[4].equalsIgnoreCase("REPORT CARD")) {
                            startReport("report", "ReportCard");
                        } else if (items[4].equalsIgnoreCase("CONSOLIDATED SHEET")) {
                            startReport("consolidated", "Consolidated");
                        } else if (items[4].equalsIgnoreCase("CONS / REPORT CARD")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            if (PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("IX") || PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("X")) {
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewReportCard"));
                            } else
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewConsolidated"));
                            startActivity(i);
                        } else if (items[4].equalsIgnoreCase("ADD CO-SCHOLASTICS")) {
                            String url1 = "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewCoScholasticMarks";
                            Uri webpage = Uri.parse(url1);
                            Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(i);
                        } else if (items[4].equalsIgnoreCase("ADD SAP")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapMarks");
                            startActivity(i);
                        } else if (items[4].equalsIgnoreCase("ADD SAPPR")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapprMarks");
                            startActivity(i);
                        }
                        break;
                    case 5:
                        dialog.dismiss();
                        if (items[5].equalsIgnoreCase("EXAM REMARKS")) {
                            startActivity(new Intent(HomeActivity.this, InputExamRemarksActivity.class).putExtra("pId", "" + currentUserMaster.pId));
                        } else if (items[5].equalsIgnoreCase("EXAM ATTENDANCE")) {
                            startActivity(new Intent(HomeActivity.this, InputExamAttendanceActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "" + ATTENDANCE_TYPE));
                        } else if (items[5].equalsIgnoreCase("REPORT CARD")) {
                            startReport("report", "ReportCard");
                        } else if (items[5].equalsIgnoreCase("CONSOLIDATED SHEET")) {
                            startReport("consolidated", "Consolidated");
                        } else if (items[5].equalsIgnoreCase("CONS / REPORT CARD")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            if (PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("IX") || PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("X")) {
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewReportCard"));
                            } else
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewConsolidated"));
                            startActivity(i);
                        } else if (items[5].equalsIgnoreCase("ADD CO-SCHOLASTICS")) {
                            String url1 = "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewCoScholasticMarks";
                            Uri webpage = Uri.parse(url1);
                            Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(i);
                        } else if (items[5].equalsIgnoreCase("ADD SAP")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapMarks");
                            startActivity(i);
                        } else if (items[5].equalsIgnoreCase("ADD SAPPR")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapprMarks");
                            startActivity(i);
                        }
                        break;
                    case 6:
                        dialog.dismiss();
                        if (items[6].equalsIgnoreCase("EXAM REMARKS")) {
                            startActivity(new Intent(HomeActivity.this, InputExamRemarksActivity.class).putExtra("pId", "" + currentUserMaster.pId));
                        } else if (items[6].equalsIgnoreCase("EXAM ATTENDANCE")) {
                            startActivity(new Intent(HomeActivity.this, InputExamAttendanceActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "" + ATTENDANCE_TYPE));
                        } else if (items[6].equalsIgnoreCase("REPORT CARD")) {
                            startReport("report", "ReportCard");
                        } else if (items[6].equalsIgnoreCase("CONSOLIDATED SHEET")) {
                            startReport("consolidated", "Consolidated");
                        } else if (items[6].equalsIgnoreCase("CONS / REPORT CARD")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            if (PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("IX") || PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("X")) {
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewReportCard"));
                            } else
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewConsolidated"));
                            startActivity(i);
                        } else if (items[6].equalsIgnoreCase("ADD CO-SCHOLASTICS")) {
                            String url1 = "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewCoScholasticMarks";
                            Uri webpage = Uri.parse(url1);
                            Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(i);
                        } else if (items[6].equalsIgnoreCase("ADD SAP")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapMarks");
                            startActivity(i);
                        } else if (items[6].equalsIgnoreCase("ADD SAPPR")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapprMarks");
                            startActivity(i);
                        }
                        break;
                    case 7:
                        dialog.dismiss();
                        if (items[7].equalsIgnoreCase("EXAM REMARKS")) {
                            startActivity(new Intent(HomeActivity.this, InputExamRemarksActivity.class).putExtra("pId", "" + currentUserMaster.pId));
                        } else if (items[7].equalsIgnoreCase("EXAM ATTENDANCE")) {
                            startActivity(new Intent(HomeActivity.this, InputExamAttendanceActivity.class).putExtra("pId", "" + currentUserMaster.pId).putExtra("type", "" + ATTENDANCE_TYPE));
                        } else if (items[7].equalsIgnoreCase("REPORT CARD")) {
                            startReport("report", "ReportCard");
                        } else if (items[7].equalsIgnoreCase("CONSOLIDATED SHEET")) {
                            startReport("consolidated", "Consolidated");
                        } else if (items[7].equalsIgnoreCase("CONS / REPORT CARD")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            if (PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("IX") || PrefUtils.getTeacherClass(HomeActivity.this).equalsIgnoreCase("X")) {
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewReportCard"));
                            } else
                                i.putExtra("url", ("https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewConsolidated"));
                            startActivity(i);
                        } else if (items[7].equalsIgnoreCase("ADD CO-SCHOLASTICS")) {
                            String url1 = "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=webViewCoScholasticMarks";
                            Uri webpage = Uri.parse(url1);
                            Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(i);
                        } else if (items[7].equalsIgnoreCase("ADD SAP")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapMarks");
                            startActivity(i);
                        } else if (items[7].equalsIgnoreCase("ADD SAPPR")) {
                            Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                            i.putExtra("url", "https://www.schoolportal.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(HomeActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(HomeActivity.this)) + "&viewName=addSapprMarks");
                            startActivity(i);
                        }
                        break;
                }
            }
        });
        // Tapping outside the list or pressing back dismisses it without action.
        AlertDialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        d.show();
    }

    /**
     * Compares the installed versionName, parsed as a double, with SERVER_APP_VERSION. For
     * example, installed 2.4 against server 2.5 shows the update dialog, while equal values show
     * nothing. A missing package is only printed.
     */
    public void checkUpdate() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            double APP_VERSION = Double.valueOf(packageInfo.versionName);
            if (SERVER_APP_VERSION > APP_VERSION)
                showUpdateDialog("We have resolved some important Issues. Please Update your App before using further");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the class/division picker from dialogClassDivData, which fetchClassDiv must have
     * filled. Class ids pass through a TreeSet, which drops duplicates and sorts them as strings;
     * rows (V,A), (V,B), (IV,A) give the class list IV, V. Choosing a class fills the division
     * spinner through classOnItemSelectedListener.
     */
    public void showClassDivSelectionDialog(String type, String dbWhere) {
        AlertDialog.Builder classdivBuilder = new AlertDialog.Builder(this);
        View dialogView = (LayoutInflater.from(this)).inflate(R.layout.activity_select_clas_div, null);
        classdivBuilder.setView(dialogView);

        spClass = dialogView.findViewById(R.id.spClass);
        spDivision = dialogView.findViewById(R.id.spDivision);
        TfTextView txtShow = dialogView.findViewById(R.id.btnShow);

        alertClassList = new ArrayList<>();
        Set<String> classHashSet = new TreeSet<String>();

        for (int i = 0; i < dialogClassDivData.size(); i++) {
            classHashSet.add(dialogClassDivData.get(i).CLASS_ID);
        }
        for (String classId : classHashSet) {
            alertClassList.add(classId);
        }
        alertDetailSpinnerAdapter = new AlertDetailSpinnerAdapter(HomeActivity.this, R.layout.spinner_item, alertClassList);
        spClass.setAdapter(alertDetailSpinnerAdapter);
        // Once the adapter is set, the spinner selects position 0 and fires the listener after
        // layout, so the division list is filled for the first class without a tap.
        spClass.setOnItemSelectedListener(classOnItemSelectedListener);


        // On Show, the selected pair is written into userObject and saved through PrefUtils before
        // startActivity(type, dbWhere) runs; without a connection only a toast is shown and the
        // dialog stays open.
        txtShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Functions.isConnected(HomeActivity.this)) {
                    spClass.getSelectedItem().toString();
                    spDivision.getSelectedItem().toString();

                    classdivDialog.dismiss();
                    userObject.className = selectedDialogClass;
                    userObject.divName = selectedDialogDiv;

                    PrefUtils.setUserObject(HomeActivity.this, userObject);

                    startActivity(type, dbWhere);

                } else
                    Functions.NoInternetToast(HomeActivity.this);
            }
        });
        // Kept in classdivDialog so that the Show handler can dismiss it.
        classdivDialog = classdivBuilder.create();
        classdivDialog.show();
    }

    /**
     * Requests the class/division rows for pId, instDbValue and the report template key.
     * dialogClassDivData is reset first, so an earlier result is not reused. A success status with
     * at least one row opens the picker, an empty list or another status shows a warning, and a
     * null body ends in the logged catch.
     */
    private void fetchClassDiv(String type, String dbWhere) {
        try {
            showProgressDialog(false);
            dialogClassDivData = new ArrayList<>();

            RestClient.getSchoolConnectClient().

                    getClassDivBasedOnReportTemplate(userObject.pId, userObject.instDbValue, dbWhere).enqueue(new Callback<ReportLinkInfoResponse>() {
                @Override
                public void onResponse(Call<ReportLinkInfoResponse> call, Response<ReportLinkInfoResponse> response) {
                    hideProgressDialog();
                    try {
                        if (response.body().status.equalsIgnoreCase("success")) {
                            if (response.body().data.size() > 0) {
                                dialogClassDivData = response.body().data;
                                showClassDivSelectionDialog(type, dbWhere);
                            } else {
                                MDToast.makeText(HomeActivity.this, "No Class div found for selected user", Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        } else
                            MDToast.makeText(HomeActivity.this, response.body().message, Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ReportLinkInfoResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(HomeActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }



    /**
     * Rebuilds the division list for the chosen class by matching CLASS_ID ignoring case. It keeps
     * each row's DIV_ID in server order, duplicates included; for example, rows (V,A), (V,B),
     * (IV,A) with V chosen give A, B.
     */
    AdapterView.OnItemSelectedListener classOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (alertClassList.size() > 0) {
                selectedDialogClass = alertClassList.get(position);
                alertDivisionList = new ArrayList<String>();
                for (int i = 0; i < dialogClassDivData.size(); i++) {
                    if (dialogClassDivData.get(i).CLASS_ID.compareToIgnoreCase(selectedDialogClass) == 0)
                        alertDivisionList.add(dialogClassDivData.get(i).DIV_ID);
                }
                alertDivisionSpinnerAdapter = new AlertDetailSpinnerAdapter(HomeActivity.this, R.layout.spinner_item, alertDivisionList);
                spDivision.setAdapter(alertDivisionSpinnerAdapter);
                spDivision.setOnItemSelectedListener(divOnItemSelectedListener);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Records the picked division. It uses the same guard on alertClassList, since divisions exist
     * only once a class list has been built.
     */
    AdapterView.OnItemSelectedListener divOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (alertClassList.size() > 0) {
                selectedDialogDiv = alertDivisionList.get(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    /**
     * The market scheme opens the store app; when no app handles it, the store's web page for the
     * same package id opens instead.
     */
    private void showUpdateDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("New Update Available!");
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Update Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garritia.schoolconnect.teachernew")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garritia.schoolconnect.teachernew")));
                        }
                    }
                });
        AlertDialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        d.setCancelable(true);
        d.show();
    }

    /**
     * Shows a modal message with only an OK button; neither outside taps nor back dismiss it.
     */
    private void showAlertValidation(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog d = builder.create();
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();

    }

    /**
     * Asks to confirm logout for currentUserMaster. Yes deletes that account's row: if no rows
     * remain, login is marked off and LoginActivity opens with firstTime "true"; otherwise the
     * activity restarts with its own intent, so fetchUserMaster reloads the remaining accounts. No
     * only closes the dialog.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are your sure you wish to Logout for " + currentUserMaster.studentName + " ?")
                .setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    DatabaseHandler db = new DatabaseHandler(HomeActivity.this);
                    db.openDataBase();
                    db.deleteData(currentUserMaster);
                    Cursor userMasterCursor = db.getUserMaster();
                    MDToast.makeText(HomeActivity.this, "Logged out successfully for " + currentUserMaster.studentName, Toast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                    dialog.dismiss();
                    if (userMasterCursor == null || userMasterCursor.getCount() == 0) {
                        PrefUtils.setLogin(HomeActivity.this, false);
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class)
                                .putExtra("firstTime", "true"));
                        finish();
                    } else {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                    db.close();
                } catch (Exception e) {

                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog d = builder.create();
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();

    }

    /**
     * Rebuilds masterList from every user master row, copying each column by name.
     * getColumnIndexOrThrow makes a missing column throw; the outer catch swallows it, and
     * getLatestData is then never reached. If the launch intent carries communicationId,
     * ChatHistoryActivity opens for account 0 with its class, division and section. getLatestData
     * runs last because it reads the freshly filled list.
     */
    private void fetchUserMaster() {
        try {
            masterList = new ArrayList<>();
            DatabaseHandler db = new DatabaseHandler(HomeActivity.this);
            db.openDataBase();

            Cursor cursor = db.getUserMaster();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    UserMaster master = new UserMaster();
                    master.schoolName = cursor.getString(cursor.getColumnIndexOrThrow("schoolName"));
                    master.schoolLogo = cursor.getString(cursor.getColumnIndexOrThrow("schoolLogo"));
                    master.pId = cursor.getString(cursor.getColumnIndexOrThrow("pId"));
                    master.parentName = cursor.getString(cursor.getColumnIndexOrThrow("parentName"));
                    master.studentName = cursor.getString(cursor.getColumnIndexOrThrow("studentName"));
                    master.className = cursor.getString(cursor.getColumnIndexOrThrow("className"));
                    master.divisionName = cursor.getString(cursor.getColumnIndexOrThrow("divisionName"));
                    master.rollNo = cursor.getString(cursor.getColumnIndexOrThrow("rollNo"));
                    master.UserID = cursor.getString(cursor.getColumnIndexOrThrow("UserID"));
                    master.Pass = cursor.getString(cursor.getColumnIndexOrThrow("Pass"));
                    master.instDbValue = cursor.getString(cursor.getColumnIndexOrThrow("instDbValue"));
                    master.feesDbName = cursor.getString(cursor.getColumnIndexOrThrow("feesDbName"));
                    master.feesEntryType = cursor.getString(cursor.getColumnIndexOrThrow("feesEntryType"));
                    master.admissionType = cursor.getString(cursor.getColumnIndexOrThrow("admissionType"));
                    master.configProp = cursor.getString(cursor.getColumnIndexOrThrow("configProp"));
                    master.localhostProp = cursor.getString(cursor.getColumnIndexOrThrow("localhostProp"));
                    master.sectionName = cursor.getString(cursor.getColumnIndexOrThrow("sectionName"));
                    master.ssoName = cursor.getString(cursor.getColumnIndexOrThrow("ssoName"));
                    master.ssoPass = cursor.getString(cursor.getColumnIndexOrThrow("ssoPass"));
                    master.gender = cursor.getString(cursor.getColumnIndexOrThrow("gender"));
                    master.profilePhoto = cursor.getString(cursor.getColumnIndexOrThrow("profilePhoto"));
                    master.websiteURL = cursor.getString(cursor.getColumnIndexOrThrow("websiteURL"));
                    master.isFeesTC = cursor.getString(cursor.getColumnIndexOrThrow("isFeesTC"));
                    masterList.add(master);
                } while (cursor.moveToNext());
            }

            if (getIntent().getStringExtra("communicationId") != null) {
                Intent intent = new Intent(HomeActivity.this, ChatHistoryActivity.class);
                intent.putExtra("pid", masterList.get(0).pId);
                intent.putExtra("instadb", masterList.get(0).instDbValue);
                intent.putExtra("class", masterList.get(0).className);
                intent.putExtra("div", masterList.get(0).divisionName);
                intent.putExtra("section", masterList.get(0).sectionName);
                intent.putExtra("communicationId", "" + getIntent().getStringExtra("communicationId"));
                startActivity(intent);
            }
            db.close();
            getLatestData();
        } catch (Exception e) {

        }
    }

    /**
     * Shows account 0: the school name rendered from HTML, the welcome text from
     * userObject.studentName, the logo loaded by Glide, and a new HomeFragment for its pId. The
     * isFinishing/isDestroyed guard matters because this is reached from network callbacks and
     * onPostExecute, possibly after the activity has closed.
     */
    private void showTabs() {
        if (!(isFinishing() || isDestroyed())) {
            // currentUserMaster is set here, and later menu logins, logout and the performance
            // screens read this value.
            currentUserMaster = masterList.get(0);
            txtSchoolName.setText("" + Html.fromHtml(masterList.get(0).schoolName));
            txtTeacherName.setText("Welcome " + userObject.studentName + ",");

            Glide.with(this)
                    .load(masterList.get(0).schoolLogo)
                    .into(imgSchoolLogo);


            // The pId goes both to the constructor and to the "studentId" argument, alongside the
            // welcome text as "title".
            HomeFragment homeFragment = new HomeFragment(masterList.get(0).pId);
            Bundle arguments = new Bundle();
            arguments.putString("studentId", masterList.get(0).pId);
            arguments.putString("title", "Welcome " + userObject.studentName + ",");
            homeFragment.setArguments(arguments);


            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes any HomeFragment already in mainFrameContainer, so the repeated
            // calls from several account syncs leave only one fragment.
            fragmentTransaction.replace(R.id.mainFrameContainer, homeFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Sends pId and instDbValue from the stored profile together with the device token, model and
     * app version. Any HTTP response, even an error status, sets the flag to "true"; a network
     * failure leaves it unchanged.
     */
    private void updateDeviceToken() {
        try {
            UpdateDeviceKeyRequest updateDeviceKeyRequest = new UpdateDeviceKeyRequest();
            updateDeviceKeyRequest.pId = PrefUtils.getUserObject(HomeActivity.this).pId;
            updateDeviceKeyRequest.instDbValue = PrefUtils.getUserObject(HomeActivity.this).instDbValue;
            updateDeviceKeyRequest.deviceKey = PrefUtils.getDeviceToken(HomeActivity.this);
            updateDeviceKeyRequest.deviceType = Functions.getDeviceModel(HomeActivity.this);
            updateDeviceKeyRequest.appVersion = Functions.getVersionName(this);
            Log.e("token updated", "" + updateDeviceKeyRequest.toString());

            RestClient.get().updateDeviceKey(updateDeviceKeyRequest).enqueue(new Callback<UpdateDeviceKeyResponse>() {
                @Override
                public void onResponse(Call<UpdateDeviceKeyResponse> call, Response<UpdateDeviceKeyResponse> response) {
                    PrefUtils.setupdateToken(HomeActivity.this, "true");
                    Log.e("token updated", "" + response.toString());
                }

                @Override
                public void onFailure(Call<UpdateDeviceKeyResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Reports the comma-joined ids of messages removed locally, for one message type. The response
     * is ignored, and a failure only hides the progress dialog and logs. It is called from
     * ProcessLoginDATA's background thread, but enqueue returns at once and Retrofit delivers the
     * callbacks on the main thread.
     */
    private void deleteMessageFromServer(String messageIds, String messageType) {
        try {

            RestClient.getMessagingClient().deleteMessageFromServer(PrefUtils.getUserObject(HomeActivity.this).instDbValue, PrefUtils.getUserObject(HomeActivity.this).pId, messageType, messageIds).enqueue(new Callback<DeleteMessageResponse>() {
                @Override
                public void onResponse(Call<DeleteMessageResponse> call, Response<DeleteMessageResponse> response) {

                }

                @Override
                public void onFailure(Call<DeleteMessageResponse> call, Throwable t) {
                    hideProgressDialog();
                    Log.e("dev res ==", "" + t.toString());
                }
            });

        } catch (Exception e) {
            Log.e("dev res ==", "" + e.toString());
            Log.e("FeesHome", "getUserConfiguration_error", e);
            Log.e("FeesHome", e.toString());
        }
    }

    /**
     * Saves one login response into the local database off the main thread. Then, on the main
     * thread, it records the server's app version, checks for an update and, when moveToTab is
     * set, shows the tabs.
     */
    public class ProcessLoginDATA extends AsyncTask<LoginResponse, Void, LoginResponse> {
        private final boolean moveToTab;

        ProcessLoginDATA(boolean moveToTab) {
            this.moveToTab = moveToTab;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected LoginResponse doInBackground(LoginResponse... response) {
            // Only the first argument is used; callLoginAPI always passes exactly one response.
            LoginResponse loginResponse = response[0];
            // If saving throws, the earlier fetch date is put back, so these items are fetched again.
            String lastFetchDate = PrefUtils.getLastFetchDate(HomeActivity.this);
            PrefUtils.setLastFetchDate(HomeActivity.this);
            try {
                DatabaseHandler db = new DatabaseHandler(HomeActivity.this);
                db.openDataBase();
                PrefUtils.setTeacherName(HomeActivity.this, loginResponse.studentName);
                // Refreshes the account's row with the response's profile fields before any
                // message lists are saved.
                db.updateUserMaster(loginResponse.pId, loginResponse.schoolName, loginResponse.schoolLogo, loginResponse.parentName, loginResponse.studentName, loginResponse.className, loginResponse.divisionName, loginResponse.rollNo, loginResponse.instDbValue, loginResponse.feesDbName, loginResponse.feesEntryType, loginResponse.configProp, loginResponse.localhostProp, loginResponse.admissionType, loginResponse.sectionName, loginResponse.ssoName, loginResponse.ssoPass, loginResponse.gender, loginResponse.profilePhoto, loginResponse.websiteURL);

                // Each alert is flattened into strings. Every attachment adds
                // "@type#name#location~size", so two files give "@pdf#a.pdf#x~10@jpg#b.jpg#y~20".
                // The attachment count goes in as text, and alertTransId is passed in two argument
                // slots.
                for (int i = 0; i < loginResponse.ALERT.size(); i++) {
                    String attachments = "";
                    Alert alertData = loginResponse.ALERT.get(i);
                    List<Attachment> attachmentList = alertData.attachments;
                    for (int k = 0; k < attachmentList.size(); k++)
                        attachments = attachments + "@" + attachmentList.get(k).fileType + "#" + attachmentList.get(k).fileName + "#" + attachmentList.get(k).fileLocation + "~" + attachmentList.get(k).fileSize;

                    String toCategory = alertData.senttocategory;
                    String sentTo_List = "";
                    // Recipients, when present, are flattened as "@class#division$roll%first*last"
                    // per entry; a null list leaves the string empty.
                    if (alertData.sentto != null) {
                        List<SentToData> sentto = alertData.sentto;
                        for (int s = 0; s < sentto.size(); s++)
                            sentTo_List = sentTo_List + "@" + sentto.get(s).classes + "#" + sentto.get(s).division + "$" + sentto.get(s).rollNo + "%" + sentto.get(s).studentFirstName + "*" + sentto.get(s).studentLastName;
                    }
                    db.saveAlert(loginResponse.pId, loginResponse.instDbValue, alertData.alertTransId, alertData.alertMessage, alertData.sentDate, alertData.sentBy, alertData.alertTransId, attachmentList.size() + "", attachments, toCategory, sentTo_List, alertData.sentByID, alertData.startDate, alertData.expiryDate);
                }

                // Each circular is saved with filesName, which holds "@name#path" for each file,
                // as its file list, together with its recipients string.
                for (int i = 0; i < loginResponse.CIRCULAR.size(); i++) {
                    String attachments = "";
                    Circular circular = loginResponse.CIRCULAR.get(i);
                    List<AttachmentOther> attachmentList = circular.attachments;
                    for (int k = 0; k < attachmentList.size(); k++)
                        attachments = attachments + "@" + attachmentList.get(k).fileType + "#" + attachmentList.get(k).fileName + "#" + attachmentList.get(k).filePath + "~" + attachmentList.get(k).fileSize;

                    String filesName = "";
                    for (int f = 0; f < attachmentList.size(); f++)
                        filesName = filesName + "@" + attachmentList.get(f).fileName + "#" + attachmentList.get(f).filePath;


                    String toCategory = circular.senttocategory;
                    String sentTo_List = "";
                    if (circular.sentto != null) {
                        List<SentToData> sentto = circular.sentto;
                        for (int s = 0; s < sentto.size(); s++)
                            sentTo_List = sentTo_List + "@" + sentto.get(s).classes + "#" + sentto.get(s).division + "$" + sentto.get(s).rollNo + "%" + sentto.get(s).studentFirstName + "*" + sentto.get(s).studentLastName;
                    }

                    db.saveCircular(loginResponse.pId, loginResponse.instDbValue, circular.circularTransId, circular.subject, circular.description, circular.sentDate, circular.senderName, attachmentList.size() + "", filesName, toCategory, sentTo_List, circular.sentByID, circular.startDate, circular.expiryDate);
                }

                for (int i = 0; i < loginResponse.CLASSWORK.size(); i++) {
                    String attachments = "";
                    ClassWork classWork = loginResponse.CLASSWORK.get(i);
                    List<AttachmentOther> attachmentOthers = classWork.attachments;
                    for (int k = 0; k < attachmentOthers.size(); k++)
                        attachments = attachments + "@" + attachmentOthers.get(k).fileType + "#" + attachmentOthers.get(k).fileName + "#" + attachmentOthers.get(k).filePath + "~" + attachmentOthers.get(k).fileSize;

                    // Files already submitted for the homework are joined as "@name#path" per
                    // file, apart from the teacher's attachments string.
                    String submittedFiles = "";
                    List<SubmittedAttachment> subfile_List = classWork.submitedFile;
                    for (int k = 0; k < subfile_List.size(); k++)
                        submittedFiles = submittedFiles + "@" + subfile_List.get(k).fileName + "#" + subfile_List.get(k).filePath;

                    String toCategory = classWork.senttocategory;
                    String sentTo_List = "";
                    if (classWork.sentto != null) {
                        List<SentToData> sentto = classWork.sentto;
                        for (int s = 0; s < sentto.size(); s++)
                            sentTo_List = sentTo_List + "@" + sentto.get(s).classes + "#" + sentto.get(s).division + "$" + sentto.get(s).rollNo + "%" + sentto.get(s).studentFirstName + "*" + sentto.get(s).studentLastName;
                    }

                    // The exam start, end and max-marks fields are passed through exactly as
                    // received, alongside the attachment, submission and recipient strings.
                    db.saveClassWork(loginResponse.pId, loginResponse.instDbValue, classWork.classWorkTransId, classWork.classWorkType, classWork.classWorkDate, classWork.subject, classWork.description, classWork.sentDate, classWork.senderName, attachmentOthers.size() + "", attachments, classWork.hwSubmitAllowed, classWork.homeworkId, classWork.submitStatus, submittedFiles, classWork.classId, classWork.divisionId, classWork.examStartDate, classWork.examStartTimeHour, classWork.examStartTimeMinute, classWork.examEndDate, classWork.examEndTimeHour, classWork.examEndTimeMinute, classWork.examMaxMarks, toCategory, sentTo_List, classWork.sentByID, classWork.startDate, classWork.expiryDate);
                }

                // Album photos use the same "@type#name#location~size" layout, built from each
                // photo's imageName and imageLoc.
                for (int i = 0; i < loginResponse.MOMENTS.size(); i++) {
                    String attachments = "";
                    Moment moment = loginResponse.MOMENTS.get(i);
                    List<Photos> photosList = moment.photos;
                    for (int k = 0; k < photosList.size(); k++)
                        attachments = attachments + "@" + photosList.get(k).fileType + "#" + photosList.get(k).imageName + "#" + photosList.get(k).imageLoc + "~" + photosList.get(k).fileSize;

                    String toCategory = moment.senttocategory;
                    String sentTo_List = "";
                    if (moment.sentto != null) {
                        List<SentToData> sentto = moment.sentto;
                        for (int s = 0; s < sentto.size(); s++)
                            sentTo_List = sentTo_List + "@" + sentto.get(s).classes + "#" + sentto.get(s).division + "$" + sentto.get(s).rollNo + "%" + sentto.get(s).studentFirstName + "*" + sentto.get(s).studentLastName;
                    }

                    db.saveMoment(loginResponse.pId, loginResponse.instDbValue, moment.albumId, moment.albumTitle, moment.albumDesc, moment.imageName, moment.imageLoc, moment.sentDate, moment.sentBy, photosList.size() + "", attachments, toCategory, sentTo_List, moment.sentByID, moment.startDate, moment.expiryDate);
                }

                // Delete the removed messages locally, then report their ids to the server
                String deletedAlertIDs = "";
                for (int i = 0; i < loginResponse.ALERT_DELETE.size(); i++) {
                    String deletedID = loginResponse.ALERT_DELETE.get(i);
                    deletedAlertIDs = deletedAlertIDs + deletedID + ",";
                    db.deleteAlert(deletedID);
                }

                // The server call is made only when the loop added at least one id.
                if (deletedAlertIDs != "") {
                    Log.e("old message id", "" + deletedAlertIDs);
                    // Drops the trailing comma that the loop leaves behind: "12,15," becomes
                    // "12,15".
                    deletedAlertIDs = deletedAlertIDs.substring(0, deletedAlertIDs.length() - 1);
                    Log.e("new message id", "" + deletedAlertIDs);
                    // The type strings are sent exactly as written: "alert", "classwork",
                    // "CIRCULAR" and "MOMENT".
                    deleteMessageFromServer(deletedAlertIDs, "alert");
                }

                String deletedClassWorkIDs = "";
                for (int i = 0; i < loginResponse.CLASSWORK_DELETE.size(); i++) {
                    String deletedID = loginResponse.CLASSWORK_DELETE.get(i);
                    deletedClassWorkIDs = deletedClassWorkIDs + deletedID + ",";
                    db.deleteClassWork(deletedID);
                }

                if (deletedClassWorkIDs != "") {
                    Log.e("old message id", "" + deletedClassWorkIDs);
                    deletedClassWorkIDs = deletedClassWorkIDs.substring(0, deletedClassWorkIDs.length() - 1);
                    Log.e("new message id", "" + deletedClassWorkIDs);
                    deleteMessageFromServer(deletedClassWorkIDs, "classwork");
                }

                String deletedCircularIDs = "";
                for (int i = 0; i < loginResponse.CIRCULAR_DELETE.size(); i++) {
                    String deletedID = loginResponse.CIRCULAR_DELETE.get(i);
                    deletedCircularIDs = deletedCircularIDs + deletedID + ",";
                    db.deleteCircular(deletedID);
                }

                if (deletedCircularIDs != "") {
                    Log.e("old message id", "" + deletedCircularIDs);
                    deletedCircularIDs = deletedCircularIDs.substring(0, deletedCircularIDs.length() - 1);
                    Log.e("new message id", "" + deletedCircularIDs);
                    deleteMessageFromServer(deletedCircularIDs, "CIRCULAR");
                }

                String deletedMomentIDs = "";
                for (int i = 0; i < loginResponse.MOMENTS_DELETE.size(); i++) {
                    String deletedID = loginResponse.MOMENTS_DELETE.get(i);
                    deletedMomentIDs = deletedMomentIDs + deletedID + ",";
                    db.deleteMoment(deletedID);
                }

                if (deletedMomentIDs != "") {
                    Log.e("old message id", "" + deletedMomentIDs);
                    deletedMomentIDs = deletedMomentIDs.substring(0, deletedMomentIDs.length() - 1);
                    Log.e("new message id", "" + deletedMomentIDs);
                    deleteMessageFromServer(deletedMomentIDs, "MOMENT");
                }
                db.close();
            } catch (Exception e) {
                PrefUtils.setLastFetchDate(HomeActivity.this, lastFetchDate);
            }
            // The response is returned even when saving failed, so onPostExecute still checks the
            // version and shows the tabs.
            return loginResponse;
        }

        @Override
        protected void onPostExecute(LoginResponse loginResponse) {
            super.onPostExecute(loginResponse);
            try {
                // A missing or non-numeric version string leaves SERVER_APP_VERSION unchanged.
                // checkUpdate then runs regardless, and with the value still 0.0 it shows no
                // dialog for any positive installed version.
                SERVER_APP_VERSION = Double.valueOf(loginResponse.teacherPlayStoreAppVersion);
            } catch (Exception e) {

            }
            checkUpdate();
            if (moveToTab)
                showTabs();
        }
    }
}
