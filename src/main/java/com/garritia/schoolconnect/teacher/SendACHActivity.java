/*
 * Lets a teacher or administrator write an alert and send it to a chosen group of recipients. At
 * start the screen loads the category list. Picking a category fetches class names, teacher ids
 * and class-division pairs; picking a class fetches its divisions; picking a division fetches
 * students, so each spinner listener starts the next request. Two dialogs let the user tick
 * class-division pairs or students, and Save copies that working choice into a saved list and
 * draws it on the form. The Next button checks the fields and asks for confirmation, then sends
 * one multipart upload with the text, the comma-joined id lists, the expiry window and an optional
 * gallery JPEG. All of these callbacks share the selections, ids and file details held in activity
 * fields.
 */
package com.garritia.schoolconnect.teacher;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ablanco.imageprovider.ImageProvider;
import com.ablanco.imageprovider.ImageSource;
import com.gun0912.tedpermission.PermissionListener;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertCategoryRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertDetailRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertDivisionRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertStudentRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.ClassDivisionList;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitAlertRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.AlertDivisionResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.AlertGroupObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.AlertStudentObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.FileUploadResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.AlertCategorySpinnerAdapter;
import com.garritia.schoolconnect.teacher.helper.AlertDetailSpinnerAdapter;
import com.garritia.schoolconnect.teacher.helper.AppConstants;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The progress dialog comes from BaseActivity through showProgressDialog and hideProgressDialog.
 * Both the success and the failure callback of each request below hide it.
 */
public class SendACHActivity extends BaseActivity {

    ImageView imgClose;
    TfTextView btnUploadImage;
    TfTextView textFileName;
    /**
     * Compressed JPEG that the gallery picker writes into the app's files directory. Null means no
     * attachment, and uploadAlertAPI adds a file part only when it is set. Detaching with imgClose
     * sets it back to null, and so does any upload response.
     */
    File ALERT_FILE;
    LinearLayout liAttach;
    /**
     * Logged-in user read from preferences in onCreate. Its instDbValue, pId and adminLevel go
     * into each request, so it must be loaded before init runs and before any API call.
     */
    UserObject userObject;

    AlertCategorySpinnerAdapter alertCategorySpinnerAdapter;
    AlertDetailSpinnerAdapter alertDetailSpinnerAdapter;
    AlertDetailSpinnerAdapter alertDivisionSpinnerAdapter;
    /**
     * Entries of spCategory, using the same indexes as the spinner positions. Index 0 is always
     * the Select placeholder with id "0". The category listener and the student response both use
     * the selected position to index into this list.
     */
    ArrayList<AlertGroupObject> alertGroupObjects;
    /**
     * Every student returned for the chosen class and division, replaced on each student request.
     * showCustomDialog sorts it in place, and the student rows rely on row index i matching index
     * i in this list.
     */
    ArrayList<AlertStudentObject> alertStudentList;
    /**
     * Class names for spClass, with "Select Class" at index 0 once filled. showCustomClassDialog
     * also walks this list to order its class-division rows by class.
     */
    ArrayList<String> alertClassList;
    /**
     * Entries of spDivision: "Select Division" first; then, only when there are two or more
     * divisions, one entry joining them all with commas; then each division on its own.
     */
    ArrayList<String> alertDivisionList;
    /**
     * Containers on the form that setLinearData and setLinearClassDivData clear and redraw from
     * the current selections.
     */
    LinearLayout liStudentData;
    LinearLayout liClassDiv;
    LayoutInflater mInflater;
    TfTextView btnShow;
    TfTextView btnEditStudentList;
    TfTextView btnShowClasses;
    Spinner spCategory;
    Spinner spClass;
    Spinner spDivision;
    Spinner spLanguage;
    Spinner spText;
    EditText etDesc;
    TfTextView txtNext;

    /**
     * Row that opens the expiry date picker. It is visible only when the message expiry preference
     * is "Y".
     */
    LinearLayout liExamDate;
    LinearLayout liClass;

    /**
     * Today's date, captured each time the picker opens and used as its starting day.
     */
    private int mYear, mMonth, mDay;
    ImageProvider imageProvider;
    TfTextView txtExamDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_ach);

        // The user must be read before init and before the first request, because both build
        // requests from its values.
        userObject = PrefUtils.getUserObject(this);
        initToolbar();
        init();
        // Only the category list is requested at start. The class, division and student lists
        // follow from the user's spinner choices.
        if (Functions.isConnected(SendACHActivity.this)) {
            callCategoryAPI();
        } else {
            Functions.NoInternetToast(SendACHActivity.this);
        }
        checkPermission();


    }

    /**
     * Asks for the storage and camera permissions with request code 1 every time the screen is
     * created.
     */
    private void checkPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                1);

    }

    /**
     * Requests the categories this user may send to and fills spCategory. The list is recreated
     * before the request, so a second call does not append to older entries.
     */
    private void callCategoryAPI() {
        try {
            alertGroupObjects = new ArrayList<>();

            showProgressDialog(false);
            AlertCategoryRequest request = new AlertCategoryRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.adminLevel = userObject.adminLevel;

            RestClient.get().getAlertCategoryList(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    try {
                        // The body is a JSON object with arbitrary keys. Each value is an object
                        // holding groupId and groupName, so the keys themselves are not kept.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("result", "" + jsonObject.toString());
                        Iterator keys = jsonObject.keys();

                        // Placeholder at index 0 so the spinner starts with no category. The
                        // category listener sees its id "0" and makes no detail request.
                        alertGroupObjects.add(new AlertGroupObject("0", "Select"));
                        while (keys.hasNext()) {
                            String currentDynamicKey = (String) keys.next();
                            Log.e("currentDynamicKey", "" + currentDynamicKey);
                            JSONObject groupJson = jsonObject.getJSONObject(currentDynamicKey);
                            String groupId = groupJson.getString("groupId");
                            String groupName = groupJson.getString("groupName");
                            Log.e("groupName", "" + groupName);
                            // Administrators and principals are offered only the two custom
                            // groups, matched by name without case; every other admin level gets
                            // every group returned. For example, an admin who receives Class,
                            // Custom Classes and Custom Students ends with Select, Custom Classes
                            // and Custom Students.
                            if (userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_ADMIN) || userObject.adminLevel.equalsIgnoreCase(AppConstants.ADMIN_LEVEL_PRINCIPAL)) {
                                if (groupName.equalsIgnoreCase(CUSTOM_CLASSES) || groupName.equalsIgnoreCase(CUSTOM_STUDENT)) {

                                    alertGroupObjects.add(new AlertGroupObject(groupId, groupName));
                                }
                            } else {
                                alertGroupObjects.add(new AlertGroupObject(groupId, groupName));
                            }

                        }
                        // The listener is set after the adapter. Android then reports the initial
                        // selection at position 0, and the listener treats that as the
                        // placeholder.
                        alertCategorySpinnerAdapter = new AlertCategorySpinnerAdapter(SendACHActivity.this, R.layout.spinner_item, alertGroupObjects);
                        spCategory.setAdapter(alertCategorySpinnerAdapter);
                        spCategory.setOnItemSelectedListener(categoryOnItemSelectedListener);

                    } catch (Exception e) {
                        // A null body, bad JSON or a missing groupId or groupName is only logged,
                        // and the spinner then gets no new adapter.
                        Log.e("#Exc", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendACHActivity.this, getString(R.string.err_something_went_wrong),
                            Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });

        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * True while the matching select-all box ticks every row. The row listeners ignore the toggles
     * it makes; afterwards a row toggle counts again.
     */
    boolean CLASS_SELECT_ALL_CLICKED = false;
    boolean STUDENT_SELECT_ALL_CLICKED = false;
    /**
     * Working student selection, rebuilt by the dialog checkboxes and by each student response.
     * This is the list that uploadAlertAPI sends.
     */
    ArrayList<AlertStudentObject> selectStudentList = new ArrayList<>();
    /**
     * Saved student selection. Only the dialog's Save writes it, and it is used to pretick rows
     * when the dialog opens again.
     */
    ArrayList<AlertStudentObject> tempStudentList = new ArrayList<>();
    /**
     * Teacher ids taken from the TEACHERS key of the detail response; they are sent comma-joined.
     */
    ArrayList<String> teacherIdList = new ArrayList<>();
    /**
     * Every class-division pair from the detail response. The dialog rows, and the tag lookups
     * behind them, resolve against this list.
     */
    ArrayList<ClassDivisionList> classDivList = new ArrayList<>();

    /**
     * Working and saved class-division picks, handled the same way as the student pair above: the
     * dialog edits the first, and Save copies it into the second.
     */
    ArrayList<ClassDivisionList> selectClassDivListList = new ArrayList<>();
    ArrayList<ClassDivisionList> tempSelectClassDivListList = new ArrayList<>();
    /**
     * Parent ids of every fetched student, reset on each student response.
     */
    ArrayList<String> parentIdList = new ArrayList<>();
    /**
     * Group names, compared without case against the group names the server returns.
     */
    String CUSTOM_STUDENT = "Custom Students";
    String CUSTOM_CLASSES = "Custom Classes";

    /**
     * Fetches the data for the chosen group: class names, teacher ids and class-division pairs,
     * each under its own top-level key. Keys are matched without case, and any other key is
     * ignored.
     */
    private void callAlertDetailAPI() {
        try {
            alertClassList = new ArrayList<>();

            showProgressDialog(false);
            AlertDetailRequest request = new AlertDetailRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.adminLevel = userObject.adminLevel;

            request.groupId = SELECTED_GROUP_ID;
            request.groupName = SELECTED_GROUP_NAME;

            RestClient.get().getAlertDetails(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("teacherResult1 ", "" + jsonObject.toString());
                        Iterator keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String currentDynamicKey = (String) keys.next();
                            jsonObject.getString(currentDynamicKey);
                            if (currentDynamicKey.equalsIgnoreCase("classList")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("classList");
                                // An empty classList hides the class and division spinners. The
                                // Next checks test visibility, so they then skip class and
                                // division.
                                if (jsonArray.length() > 0) {
                                    // For Custom Classes the classes are picked in the dialog, not
                                    // in the spinner. For other groups the class spinner takes the
                                    // place of the dialog button.
                                    if (SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_CLASSES)) {
                                        spClass.setVisibility(View.GONE);
                                        txtClassLabel.setVisibility(View.GONE);
                                    } else {
                                        btnShowClasses.setVisibility(View.GONE);
                                        spClass.setVisibility(View.VISIBLE);
                                        txtClassLabel.setVisibility(View.VISIBLE);
                                    }
                                    // alertClassList was recreated when this request started, so
                                    // the placeholder always lands at index 0.
                                    alertClassList.add("Select Class");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        alertClassList.add(jsonArray.getString(i));
                                    }

                                    alertDetailSpinnerAdapter = new AlertDetailSpinnerAdapter(SendACHActivity.this, R.layout.spinner_item, alertClassList);
                                    spClass.setAdapter(alertDetailSpinnerAdapter);
                                    spClass.setOnItemSelectedListener(classOnItemSelectedListener);
                                } else {
                                    spDivision.setVisibility(View.GONE);
                                    spClass.setVisibility(View.GONE);
                                    txtClassLabel.setVisibility(View.GONE);
                                }
                            }


                            if (currentDynamicKey.equalsIgnoreCase("TEACHERS")) {
                                // Filled only when the response has a TEACHERS key. Otherwise the
                                // list stays empty, as the category listener cleared it.
                                teacherIdList = new ArrayList<>();
                                JSONObject teachersJson = jsonObject.getJSONObject("TEACHERS");
                                Iterator teacherKeys = teachersJson.keys();
                                while (teacherKeys.hasNext()) {
                                    String teacherKey = (String) teacherKeys.next();
                                    teacherIdList.add(teacherKey);
                                    Log.e("curtteacherDynamicKey", "" + teacherKey);
                                }

                            }
                            // Rebuilt from scratch. Each object under classDivList supplies
                            // classDivId, divisionName, className and classOrder, all read as
                            // strings; the outer key is not kept.
                            if (currentDynamicKey.equalsIgnoreCase("classDivList")) {
                                classDivList = new ArrayList<>();
                                JSONObject classDivsJson = jsonObject.getJSONObject("classDivList");
                                Iterator classDivKeys = classDivsJson.keys();
                                while (classDivKeys.hasNext()) {
                                    String key = (String) classDivKeys.next();
                                    JSONObject classDivJson = classDivsJson.getJSONObject(key);
                                    classDivList.add(new ClassDivisionList(classDivJson.getString("classDivId"),
                                            classDivJson.getString("divisionName"),
                                            classDivJson.getString("className"),
                                            classDivJson.getString("classOrder")));
                                }

                            }
                        }
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }

                    // Runs after the try block, so it also runs when parsing stopped part-way. The
                    // class dialog then shows whatever alertClassList and classDivList already
                    // hold.
                    if (SELECTED_GROUP_NAME.equalsIgnoreCase(AppConstants.GROUP_ID_CUSTOM_CLASSES)) {
                        Log.e("#Exc", "showCustomClassDialog " + SELECTED_GROUP_NAME);

                        showCustomClassDialog();
                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendACHActivity.this, getString(R.string.err_something_went_wrong),
                            Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });

        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * Current picks, set by the spinner listeners and read when requests are built.
     * SELECTED_DIVISION holds a division name or "ALL", and the category listener rewrites the
     * group id to "custom" for a group named Class.
     */
    String SELECTED_GROUP_ID = "";
    String SELECTED_CLASS = "";
    String SELECTED_DIVISION = "";

    /**
     * Fetches the divisions of SELECTED_CLASS and rebuilds spDivision. Choosing a division in that
     * spinner then asks for students.
     */
    private void callAlertDivisionAPI() {
        try {
            alertDivisionList = new ArrayList<>();

            showProgressDialog(false);
            AlertDivisionRequest request = new AlertDivisionRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.adminLevel = userObject.adminLevel;

            request.className = SELECTED_CLASS;
            request.groupId = SELECTED_GROUP_ID;
            request.groupName = SELECTED_GROUP_NAME;

            RestClient.get().getDivisions(request).enqueue(new Callback<AlertDivisionResponse>() {
                @Override
                public void onResponse(Call<AlertDivisionResponse> call, Response<AlertDivisionResponse> response) {
                    hideProgressDialog();
                    try {
                        // This response is typed, unlike the raw JSON responses elsewhere. A null
                        // body or a null list throws, and the error is only logged.
                        String result = response.body().divisionList.toString();
                        if (response.body().divisionList.size() > 0) {
                            if (SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_CLASSES)) {
                                spDivision.setVisibility(View.GONE);
                            } else {
                                spDivision.setVisibility(View.VISIBLE);
                            }
                            Log.e("result divison", "" + result);
                            alertDivisionList.add("Select Division");
                            // Worked example: divisions A, B and C give Select Division, "A,B,C",
                            // A, B, C. A single division A gives only Select Division and A, with
                            // no joined entry.
                            if (response.body().divisionList.size() > 1) {
                                alertDivisionList.add(TextUtils.join(",", response.body().divisionList));
                            }
                            alertDivisionList.addAll(response.body().divisionList);
                            alertDivisionSpinnerAdapter = new AlertDetailSpinnerAdapter(SendACHActivity.this, R.layout.spinner_item, alertDivisionList);
                            spDivision.setAdapter(alertDivisionSpinnerAdapter);
                            spDivision.setOnItemSelectedListener(divisionOnItemSelectedListener);
                        } else {
                            // With no divisions the spinner is hidden, so Next no longer requires
                            // a division.
                            spDivision.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }

                }

                @Override
                public void onFailure(Call<AlertDivisionResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendACHActivity.this, getString(R.string.err_something_went_wrong),
                            Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });

        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * Fetches the students of SELECTED_CLASS and SELECTED_DIVISION, which is a name or "ALL". With
     * isShowPopUp the student dialog opens when the list is not empty. The Custom Students group
     * also opens it, but only once per response.
     */
    private void callStudentListAPI(boolean isShowPopUp) {
        try {
            alertStudentList = new ArrayList<>();

            showProgressDialog(false);
            AlertStudentRequest request = new AlertStudentRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.adminLevel = userObject.adminLevel;

            request.className = SELECTED_CLASS;
            request.divisionName = SELECTED_DIVISION;

            RestClient.get().getClassDivStudData(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    try {
                        // Every fetched student starts selected, so a normal class send reaches
                        // the whole class. Opening the dialog replaces this default with a
                        // selection rebuilt from the saved list.
                        selectStudentList = new ArrayList<>();
                        parentIdList = new ArrayList<>();
                        String result = response.body().string();
                        Log.e("student result", "" + result);
                        // An empty object only adds a toast. Parsing still runs and leaves the
                        // lists empty.
                        if (result.equalsIgnoreCase("{}")) {
                            MDToast.makeText(SendACHActivity.this, "No Student List Found!, Please select different class or division",
                                    Toast.LENGTH_SHORT).show();
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        Iterator keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String currentDynamicKey = (String) keys.next();
                            Log.e("currentDynamicKey", "" + currentDynamicKey);
                            // Each value is a student object, and all seven fields are required. A
                            // missing field stops the loop in the catch: students added so far
                            // stay, and no dialog opens.
                            JSONObject studentJson = jsonObject.getJSONObject(currentDynamicKey);
                            String parentId = studentJson.getString("parentId");
                            String divName = studentJson.getString("divName");
                            String studLastName = studentJson.getString("studLastName");
                            String rollNo = studentJson.getString("rollNo");
                            String studFirstName = studentJson.getString("studFirstName");
                            String className = studentJson.getString("className");
                            String mobileNo = studentJson.getString("mobileNo");

                            parentIdList.add(parentId);
                            alertStudentList.add(new AlertStudentObject(parentId, divName, studLastName, rollNo, studFirstName, className, mobileNo));
                            // The full list and the selection each get their own new instance of
                            // the student.
                            selectStudentList.add(new AlertStudentObject(parentId, divName, studLastName, rollNo, studFirstName, className, mobileNo));
                        }

                        boolean isDialogShowed = false;
                        if (isShowPopUp) {

                            if (alertStudentList.size() > 0) {
                                isDialogShowed = true;
                                showCustomDialog();
                            } else {
                                MDToast.makeText(SendACHActivity.this, "No Student List Found!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Finds the current group by the spinner position in alertGroupObjects,
                        // since the two share indexes.
                        if (alertGroupObjects.get(spCategory.getSelectedItemPosition()).groupName.equalsIgnoreCase(AppConstants.CUSTOM_STUDENT)) {

                            if (alertStudentList.size() > 0) {
                                if (!isDialogShowed) {
                                    showCustomDialog();
                                }

                            }
                        }

                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendACHActivity.this, getString(R.string.err_something_went_wrong),
                            Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });

        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * Builds the alert and sends it as one multipart request, then closes the screen when the
     * reply contains "successfully". The id lists are flattened into comma-joined strings first.
     */
    private void uploadAlertAPI() {
        try {
            alertStudentList = new ArrayList<>();

            showProgressDialog(false);

            String CATEGORY_NAME = "";

            String parentId = "";
            // Only the group with id "GroupStud" sends parentId and CATEGORY_NAME; other groups
            // send both as empty strings.
            if (SELECTED_GROUP_ID.equalsIgnoreCase("GroupStud")) {
                parentId = "GroupStud";
                CATEGORY_NAME = CUSTOM_STUDENT;
            }
            String divName = "";
            // Custom groups send the selected class-division ids. Worked example: ids 12 and 15
            // build "12,15,", and the trailing comma is then cut to give "12,15". Other groups
            // send an empty string.
            if (SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_CLASSES) || SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_STUDENT)) {
                for (int i = 0; i < selectClassDivListList.size(); i++) {
                    divName = divName + selectClassDivListList.get(i).classDivId + ",";
                }

            }
            // The empty check keeps substring from getting an end index of -1.
            if (!divName.isEmpty()) {
                divName = divName.substring(0, divName.length() - 1);
            }

            String StudentParentId = "";

            // The same join is used for the parent ids in selectStudentList and, below, for
            // teacherIdList. An empty list leaves an empty string.
            for (int i = 0; i < selectStudentList.size(); i++) {
                StudentParentId = StudentParentId + selectStudentList.get(i).parentId + ",";
            }

            if (!StudentParentId.isEmpty()) {
                StudentParentId = StudentParentId.substring(0, StudentParentId.length() - 1);
            }

            String teacherIdString = "";

            for (int i = 0; i < teacherIdList.size(); i++) {
                teacherIdString = teacherIdString + teacherIdList.get(i) + ",";
            }

            if (!teacherIdString.isEmpty()) {
                teacherIdString = teacherIdString.substring(0, teacherIdString.length() - 1);
            }

            MultipartBody.Part body = null;
            // The file is read fully into an okio Buffer and sent again from a ByteString
            // snapshot. The part body therefore holds the bytes in memory instead of reading the
            // file when OkHttp writes the request.
            if (ALERT_FILE != null) {

                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), ALERT_FILE);

                Buffer buf = new Buffer();
                requestFile.writeTo(buf);
                ByteString byteString = buf.snapshot();

                requestFile = RequestBody.create(requestFile.contentType(), byteString);

                // MultipartBody.Part is used to send also the actual file name
                body = MultipartBody.Part.createFormData("file", FILE_NAME, requestFile);
                FILE_NAME = ALERT_FILE.getName();
            }

            // The start time is now, in the device's default time zone and with the same pattern
            // as the expiry.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            String startDateCurrent = dateFormat.format(calendar.getTime());

            // A picked date, in yyyy-MM-dd form, gets the end of that day appended.
            String EXPIRY_DATE_END = EXPIRY_DATE + " 23:59:59";

            // Without a chosen expiry date the message expires six months from now
            if (PrefUtils.getMessageExpiryDate(SendACHActivity.this).equalsIgnoreCase("") ||
                    PrefUtils.getMessageExpiryDate(SendACHActivity.this).equalsIgnoreCase("N")) {
                Calendar expiryCalendar = Calendar.getInstance();
                expiryCalendar.add(Calendar.MONTH, 6);
                EXPIRY_DATE_END = dateFormat.format(expiryCalendar.getTime());

            }

            Log.e("start date", "" + startDateCurrent);
            Log.e("expiry date", "" + EXPIRY_DATE_END);
            showProgressDialog(false);

            // adminLevel and instDbValue go as plain strings and every other value as a text part;
            // the order must match the parameters of uploadAlert. The description is trimmed and
            // URL-encoded in UTF-8, and spText supplies the text of its selected item.
            Call<FileUploadResponse> call = RestClient.getMultiPart().uploadAlert("" + userObject.adminLevel,
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + divName),

                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + SELECTED_CLASS),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + parentId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + CATEGORY_NAME),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + URLEncoder.encode(etDesc.getText().toString().trim(), "UTF-8")),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + SELECTED_DIVISION),

                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + FILE_EXTENSION),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + FILE_NAME),

                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + SELECTED_GROUP_ID),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + SELECTED_GROUP_NAME),

                    "" + userObject.instDbValue,


                    RequestBody.create(MediaType.parse("multipart/form-data"), "Other"),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + userObject.pId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + StudentParentId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + teacherIdString),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "App"),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + spText.getSelectedItem().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + startDateCurrent),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + EXPIRY_DATE_END),

                    body
            );

            call.enqueue(new Callback<FileUploadResponse>() {
                @Override
                public void onResponse(Call<FileUploadResponse> call, Response<FileUploadResponse> response) {
                    Log.e("Dana circular res", "" + response.toString());
                    hideProgressDialog();
                    try {
                        // Attachment state is cleared on any reply, success or not, so the user
                        // must pick the image again before trying once more.
                        ALERT_FILE = null;
                        FILE_EXTENSION = "";
                        FILE_NAME = "";
                        liAttach.setVisibility(View.GONE);
                        btnUploadImage.setVisibility(View.VISIBLE);

                        // Success is found by the word "successfully" in the result text, matched
                        // with case. A null body falls into the catch and shows the general
                        // warning.
                        if (response.body().result.contains("successfully")) {
                            MDToast.makeText(SendACHActivity.this, "Alert sent successfully",
                                    Toast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            finish();
                        } else {
                            MDToast.makeText(SendACHActivity.this, "Unable to send Alert, Please try later!",
                                    Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                        MDToast.makeText(SendACHActivity.this, "Something went wrong, Please try later!",
                                Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                }

                @Override
                public void onFailure(Call<FileUploadResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendACHActivity.this, "Something went wrong, Please try later!",
                            Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {
            // A failure before the request is queued, such as in encoding or reading the file, is
            // only logged.
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    private void submitAlertAPI() {
        try {
            alertStudentList = new ArrayList<>();

            showProgressDialog(false);
            SubmitAlertRequest request = new SubmitAlertRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.adminLevel = userObject.adminLevel;
            request.groupId = SELECTED_GROUP_ID;
            request.groupName = SELECTED_GROUP_NAME;
            request.custGroupName = "";
            request.custGroupId = "";

            request.teacherId = teacherIdList;
            request.className = SELECTED_CLASS;
            request.divName = SELECTED_DIVISION;

            if (SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_CLASSES) || SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_STUDENT)) {
                ArrayList<String> classDivArray = new ArrayList<>();
                for (int i = 0; i < selectClassDivListList.size(); i++) {
                    classDivArray.add(selectClassDivListList.get(i).classDivId);
                }
                request.classDivList = classDivArray;
            } else {
                request.classDivList = new ArrayList<>();
            }

            ArrayList<String> studentParentArray = new ArrayList<>();
            for (int i = 0; i < selectStudentList.size(); i++) {
                studentParentArray.add(selectStudentList.get(i).parentId);
            }

            request.parentId = studentParentArray;

            request.language = "Other";
            request.selectText = spText.getSelectedItem().toString();
            request.sentVia = "App";
            request.discription = URLEncoder.encode(etDesc.getText().toString().replaceAll("\\n", "<br />"), "UTF-8");
            Log.e("submit alert req", "" + request.toString());

            RestClient.get().submitAlert(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    try {
                        String result = response.body().string();
                        Log.e("submit result", "" + result);

                        if (result.contains("\"status\":\"success\"")) {
                            MDToast.makeText(SendACHActivity.this, "Alert sent successfully",
                                    Toast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            finish();
                        } else {
                            MDToast.makeText(SendACHActivity.this, "Unable to send Alert, Please try later!",
                                    Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                        MDToast.makeText(SendACHActivity.this, "Something went wrong, Please try later!",
                                Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendACHActivity.this, getString(R.string.err_something_went_wrong),
                            Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });

        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    TfTextView txtClassLabel;

    /**
     * Binds the views and sets up every button. It must run after setContentView and before any
     * API callback, because the callbacks use these views.
     */
    private void init() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageProvider = new ImageProvider(this);
        liExamDate = findViewById(R.id.liExamDate);
        txtExamDate = findViewById(R.id.txtExamDate);
        liStudentData = findViewById(R.id.liStudentData);
        liClassDiv = findViewById(R.id.liClassDiv);
        liAttach = findViewById(R.id.liAttach);
        liClass = findViewById(R.id.liClass);

        txtClassLabel = findViewById(R.id.txtClassLabel);
        txtNext = findViewById(R.id.txtNext);
        btnEditStudentList = findViewById(R.id.btnEditStudentList);

        spClass = findViewById(R.id.spClass);
        spDivision = findViewById(R.id.spDivision);
        spCategory = findViewById(R.id.spCategory);
        spLanguage = findViewById(R.id.spLanguage);
        spText = findViewById(R.id.spText);
        btnShow = findViewById(R.id.btnShow);
        btnShowClasses = findViewById(R.id.btnShowClasses);
        etDesc = findViewById(R.id.etDesc);
        btnUploadImage = findViewById(R.id.btnUploadImage);
        textFileName = findViewById(R.id.textFileName);
        imgClose = findViewById(R.id.imgClose);


        // Reopens the class dialog, which preticks the saved pairs.
        btnShowClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomClassDialog();
            }
        });

        btnEditStudentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });


        // The form starts with no attachment. The picker shows this row once a file has been
        // written.
        liAttach.setVisibility(View.GONE);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the file reference is cleared here, and the upload then sends no file part.
                ALERT_FILE = null;
                liAttach.setVisibility(View.GONE);
                btnUploadImage.setVisibility(View.VISIBLE);
            }
        });


        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Functions.isConnected(SendACHActivity.this)) {
                    callStudentListAPI(true);
                } else {
                    Functions.NoInternetToast(SendACHActivity.this);
                }
            }
        });

        // "Y" shows the expiry row and makes a picked date required in the Next checks. Any other
        // value hides the row.
        if (PrefUtils.getMessageExpiryDate(SendACHActivity.this).equalsIgnoreCase("Y")) {
            liExamDate.setVisibility(View.VISIBLE);
        } else {
            liExamDate.setVisibility(View.GONE);
        }

        liExamDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ImageProvider is a Kotlin API, so the callback is a Function1 that returns Unit;
                // the Java side returns null.
                imageProvider.getImage(ImageSource.GALLERY, new Function1<Bitmap, Unit>() {
                    @Override
                    public Unit invoke(Bitmap bitmap) {
                        // A null bitmap means no image was chosen, and nothing changes.
                        if (bitmap != null) {
                            File file = new File(getApplicationContext().getFilesDir(), "SchoolConnectForTeachers");
                            try {

                                // mkdir returns false when the folder already exists, as it does
                                // after the first image; only the printed message differs.
                                if (file.mkdir()) {
                                    System.out.println("Directory created");
                                } else {
                                    System.out.println("Directory is not created");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int sizeInBytes = bitmap.getByteCount();

                            double sizeInMB = sizeInBytes / 10000000L;
                            Log.e("size", "" + sizeInMB);

                            if (sizeInMB < 30.0) {
                                // The file is named by the current time in milliseconds, so each
                                // pick makes a new file in the folder.
                                long time = System.currentTimeMillis();
                                String fileName = time + ".jpeg";


                                File myFile = new File(getApplicationContext().getFilesDir(),
                                        "SchoolConnectForTeachers/" + fileName);
                                // Write the bytes in file
                                try (
                                        FileOutputStream fos = new FileOutputStream(myFile)) {

                                    // Written as JPEG at quality 50. ALERT_FILE is set only after
                                    // compress returns without an IOException.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                    ALERT_FILE = myFile;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Log.e("exc unable to create file", "" + e.toString());
                                }
                                FILE_EXTENSION = "jpeg";
                                FILE_NAME = fileName;
                                liAttach.setVisibility(View.VISIBLE);
                                btnUploadImage.setVisibility(View.GONE);
                            } else {
                                MDToast.makeText(SendACHActivity.this, "Please select less then 30MB File",
                                        Toast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                            }

                        }
                        return null;
                    }
                });


            }
        });


        // Checks the form in a fixed order and shows only the first problem found. The confirm
        // dialog opens only when every check passes and the device is online. Custom Classes has
        // its own shorter path; every other group, Custom Students included, uses the spinner
        // checks.
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_CLASSES)) {
                    // Custom Classes needs at least one class-division pair, a description and,
                    // when the preference requires it, an expiry date. The student list is not
                    // checked on this path.
                    if (selectClassDivListList.size() == 0) {
                        MDToast.makeText(SendACHActivity.this, "Please select atleast one class division",
                                2, 0).show();

                    } else if (etDesc.getText().length() == 0 ||
                            etDesc.getText().toString().equalsIgnoreCase("")) {
                        MDToast.makeText(SendACHActivity.this, "Please enter description!",
                                2, 0).show();

                    } else if (PrefUtils.getMessageExpiryDate(SendACHActivity.this).equalsIgnoreCase("Y") && EXPIRY_DATE.equalsIgnoreCase("")) {
                        MDToast.makeText(SendACHActivity.this, "Please select message expiry date!",
                                2, 0).show();
                    } else {
                        if (Functions.isConnected(SendACHActivity.this)) {
                            Log.e("xvxvxv", "1");
                            showConfirmAlert();
                        } else {
                            Functions.NoInternetToast(SendACHActivity.this);
                        }
                    }


                } else {
                    // Position 0 is the Select placeholder.
                    if (spCategory.getSelectedItemPosition() == 0) {
                        MDToast.makeText(SendACHActivity.this, "Please select category!",
                                2, MDToast.LENGTH_SHORT).show();

                    } else if (spClass != null && spClass.getVisibility() == View.VISIBLE && (spClass.getSelectedItem() == null || spClass.getSelectedItem().toString().equalsIgnoreCase("Select Class"))) {
                        MDToast.makeText(SendACHActivity.this, "Please select class!",
                                2, MDToast.LENGTH_SHORT).show();

                    } else if (spDivision != null && spDivision.getVisibility() == View.VISIBLE && (spDivision.getSelectedItem() == null || spDivision.getSelectedItem().toString().equalsIgnoreCase("Select Division"))) {
                        MDToast.makeText(SendACHActivity.this, "Please select division!",
                                2, MDToast.LENGTH_SHORT).show();

                    } else if (etDesc.getText().length() == 0 ||
                            etDesc.getText().toString().equalsIgnoreCase("")) {
                        MDToast.makeText(SendACHActivity.this, "Please enter description!",
                                2, MDToast.LENGTH_SHORT).show();

                    } else if (selectStudentList.size() == 0) {
                        MDToast.makeText(SendACHActivity.this, "Please select student!",
                                2, MDToast.LENGTH_SHORT).show();

                    } else if (PrefUtils.getMessageExpiryDate(SendACHActivity.this).equalsIgnoreCase("Y") && EXPIRY_DATE.equalsIgnoreCase("")) {
                        MDToast.makeText(SendACHActivity.this, "Please select message expiry date!",
                                2, 0).show();
                    } else {
                        if (Functions.isConnected(SendACHActivity.this)) {
                            Log.e("xvxvxv", "2");
                            showConfirmAlert();
                        } else {
                            Functions.NoInternetToast(SendACHActivity.this);
                        }
                    }
                }
            }
        });

    }

    /**
     * Yes closes the dialog and starts uploadAlertAPI. No, or a tap outside the dialog, only
     * closes it and leaves the form as it was.
     */
    private void showConfirmAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SendACHActivity.this);
        builder.setMessage("Do you wish to submit?").setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadAlertAPI();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Redraws the class-division table: a heading row, then one row per entry of
     * selectClassDivListList showing its class and division names.
     */
    private void setLinearClassDivData() {
        liClassDiv.removeAllViews();
        if (selectClassDivListList.size() == 0) {
            liStudentData.setVisibility(View.GONE);
            btnShowClasses.setVisibility(View.GONE);
        } else {
            btnShowClasses.setVisibility(View.VISIBLE);
            liStudentData.setVisibility(View.VISIBLE);
        }
        View headingView = mInflater.inflate(R.layout.item_class_div_heading, null);
        liClassDiv.addView(headingView);
        for (int i = 0; i < selectClassDivListList.size(); i++) {
            View rowView = mInflater.inflate(R.layout.item_class_div, null);

            TfTextView txtClass = rowView.findViewById(R.id.txtClass);
            TfTextView txtDiv = rowView.findViewById(R.id.txtDiv);

            txtClass.setText(selectClassDivListList.get(i).className);
            txtDiv.setText(selectClassDivListList.get(i).divisionName);

            liClassDiv.addView(rowView);
        }
    }

    /**
     * Redraws the selected students, using the item_ach layout for the heading and for each row.
     * Example: roll 12 in class 5, division B is shown as 12 [5-B], followed by the first and last
     * name.
     */
    private void setLinearData() {
        liStudentData.removeAllViews();
        if (selectStudentList.size() == 0) {
            btnEditStudentList.setVisibility(View.GONE);
            liStudentData.setVisibility(View.GONE);
        } else {
            btnEditStudentList.setVisibility(View.VISIBLE);
            liStudentData.setVisibility(View.VISIBLE);
        }
        View headingView = mInflater.inflate(R.layout.item_ach, null);
        liStudentData.addView(headingView);

        for (int i = 0; i < selectStudentList.size(); i++) {
            View rowView = mInflater.inflate(R.layout.item_ach, null);

            TfTextView txtStd = rowView.findViewById(R.id.txtStd);
            TfTextView txtDiv = rowView.findViewById(R.id.txtDiv);
            TfTextView txtRoll = rowView.findViewById(R.id.txtRoll);
            TfTextView txtName = rowView.findViewById(R.id.txtName);

            txtRoll.setText(selectStudentList.get(i).rollNo + " [" + selectStudentList.get(i).className + "-" + selectStudentList.get(i).divName + "]");
            txtName.setText(selectStudentList.get(i).studFirstName + " " + selectStudentList.get(i).studLastName);

            liStudentData.addView(rowView);
        }

    }


    /**
     * Opens the class-division picker. The working selection restarts empty and is refilled only
     * with saved pairs that appear as rows. Save copies it into tempSelectClassDivListList only
     * when it is not empty; Close leaves the saved list as it was.
     */
    private void showCustomClassDialog() {
        CLASS_SELECT_ALL_CLICKED = false;
        selectClassDivListList = new ArrayList<>();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_class_div_dialog);
        dialog.show();
        TfTextView txtClose = dialog.findViewById(R.id.txtClose);
        CheckBox chkBoxSelectAll = dialog.findViewById(R.id.chkBoxSelectAll);
        TfTextView txtSave = dialog.findViewById(R.id.txtSave);


        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        final LinearLayout liContent = dialog.findViewById(R.id.liContetnt);
        int rowIndex = 0;
        // Rows follow the order of alertClassList and, within a class, the order of classDivList.
        // A class name that matches no pair gives no row.
        for (int i = 0; i < alertClassList.size(); i++) {
            for (int j = 0; j < classDivList.size(); j++) {
                if (alertClassList.get(i).equalsIgnoreCase(classDivList.get(j).className)) {

                    View rowView = mInflater.inflate(R.layout.item_popup_class_div, null);

                    CheckBox chkBox = rowView.findViewById(R.id.chkBox);
                    TfTextView txtRoll = rowView.findViewById(R.id.txtRoll);
                    TfTextView txtName = rowView.findViewById(R.id.txtName);

                    // Preticking happens before the row listener is attached, so restoring saved
                    // ticks does not start a rebuild.
                    for (int k = 0; k < tempSelectClassDivListList.size(); k++) {
                        if (tempSelectClassDivListList.get(k).classDivId == classDivList.get(j).classDivId) {
                            chkBox.setChecked(true);
                            selectClassDivListList.add(tempSelectClassDivListList.get(k));
                        }
                    }

                    txtRoll.setText(alertClassList.get(i));
                    txtName.setText(classDivList.get(j).divisionName);

                    // The id is kept as a String tag under R.id.classDivId.
                    // checkClassDivChangeSingleListener reads it back with a String cast.
                    chkBox.setTag(R.id.classDivId, "" + classDivList.get(j).classDivId);

                    // rowIndex counts only rows actually added, so it equals the row's child
                    // index in liContent. Index i of the outer loop cannot be used, because many
                    // class and division pairs add no row.
                    chkBox.setOnCheckedChangeListener(new singleClassDivCheckBoxChangeClicker(liContent, rowIndex));
                    liContent.addView(rowView);
                    rowIndex++;
                }
            }
        }

        // The flag is set to isChecked. When select-all is unticked the flag stays false, so each
        // row that setChecked unticks runs its listener and rebuilds the selection, which ends
        // empty.
        chkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CLASS_SELECT_ALL_CLICKED = true;

                } else {
                    CLASS_SELECT_ALL_CLICKED = false;
                }
                checkChangeAllClassDivRecord(liContent, isChecked);
                CLASS_SELECT_ALL_CLICKED = false;
            }
        });

        // Save needs at least one pair. It copies the working list into the saved list, redraws
        // the table and closes the dialog.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectClassDivListList.size() > 0) {
                    tempSelectClassDivListList.clear();
                    tempSelectClassDivListList.addAll(selectClassDivListList);
                    setLinearClassDivData();
                    dialog.dismiss();
                } else {
                    MDToast.makeText(SendACHActivity.this, "Please select class", 2).show();
                }
            }
        });


    }

    /**
     * Row listener for the class dialog. It holds the dialog layout and the row's child index, so
     * the handler can reach that row's box and scan every row again.
     */
    class singleClassDivCheckBoxChangeClicker implements CompoundButton.OnCheckedChangeListener {
        LinearLayout liContent;
        int position;

        public singleClassDivCheckBoxChangeClicker(LinearLayout liContent, int rowIndex) {
            this.liContent = liContent;
            this.position = rowIndex;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            checkClassDivChangeSingleListener(liContent, position, isChecked);
        }
    }

    private void checkClassDivChangeSingleListener(LinearLayout layout, int positionRow, boolean isChecked) {
        // While select-all ticks the rows, toggles on single rows do not rebuild the selection.
        // This stops each box that checkChangeAllClassDivRecord ticks from triggering its own
        // rebuild.
        if (!CLASS_SELECT_ALL_CLICKED) {
            // Setting a box to the value it already has does not fire its listener again, so this
            // does not recurse.
            CheckBox checkBox = layout.getChildAt(positionRow).findViewById(R.id.chkBox);
            checkBox.setChecked(isChecked);
            layout.refreshDrawableState();

            // The selection is rebuilt from every row's tick and classDivId tag rather than
            // patched from the one row that changed. A tag that matches more than one classDivList
            // entry adds each match.
            selectClassDivListList = new ArrayList<>();
            for (int i = 0; i < layout.getChildCount(); i++) {
                CheckBox rowCheckBox = layout.getChildAt(i).findViewById(R.id.chkBox);
                String classDivID = (String) rowCheckBox.getTag(R.id.classDivId);
                Log.e("classDivID", "" + classDivID);
                for (int j = 0; j < classDivList.size(); j++) {
                    if (classDivList.get(j).classDivId.equalsIgnoreCase(classDivID)) {
                        if (rowCheckBox.isChecked()) {
                            selectClassDivListList.add(classDivList.get(j));
                        } else {
                            selectClassDivListList.remove(classDivList.get(j));
                        }
                    }
                }

            }
        }
    }

    private void checkChangeAllClassDivRecord(LinearLayout layout, boolean checked) {

        // Starts from an empty working selection. Each setChecked below fires that row's listener,
        // and the select-all flag makes the listener skip its rebuild while rows are being ticked.
        selectClassDivListList = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox rowCheckBox = layout.getChildAt(i).findViewById(R.id.chkBox);
            rowCheckBox.setChecked(checked);
            layout.refreshDrawableState();
            // Select-all either adds one entry per row or leaves the selection empty. The entry is
            // found by the row's classDivId tag, as rows do not line up with classDivList indexes.
            if (checked) {
                for (int j = 0; j < classDivList.size(); j++) {
                    if (classDivList.get(j).classDivId.equalsIgnoreCase((String) rowCheckBox.getTag(R.id.classDivId))) {
                        selectClassDivListList.add(classDivList.get(j));
                    }
                }
            }
        }

    }


    /**
     * Opens the student picker over alertStudentList and preticks saved students. As in the class
     * dialog, the working list restarts empty, Save needs at least one pick, and Close leaves
     * tempStudentList untouched.
     */
    private void showCustomDialog() {

        STUDENT_SELECT_ALL_CLICKED = false;
        selectStudentList = new ArrayList<>();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.show();
        TfTextView txtClose = dialog.findViewById(R.id.txtClose);
        CheckBox chkBoxSelectAll = dialog.findViewById(R.id.chkBoxSelectAll);
        TfTextView txtSave = dialog.findViewById(R.id.txtSave);


        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        final LinearLayout liContent = dialog.findViewById(R.id.liContetnt);
        // Sorting first makes child index i in liContent equal to index i in alertStudentList. The
        // row listeners and select-all rely on this.
        Collections.sort(alertStudentList, new sortByClassDiv());
        for (int i = 0; i < alertStudentList.size(); i++) {

            View rowView = mInflater.inflate(R.layout.item_popup_ach, null);

            CheckBox chkBox = rowView.findViewById(R.id.chkBox);
            TfTextView txtRoll = rowView.findViewById(R.id.txtRoll);
            TfTextView txtName = rowView.findViewById(R.id.txtName);
            TfTextView txtClass = rowView.findViewById(R.id.txtClass);


            // Saved students are matched by roll number, first name, last name and mobile joined
            // into one key and compared without case. A student reloaded by a new request is
            // therefore still found, even though it is a new instance.
            for (int k = 0; k < tempStudentList.size(); k++) {
                String savedKey = tempStudentList.get(k).rollNo + tempStudentList.get(k).studFirstName + tempStudentList.get(k).studLastName + tempStudentList.get(k).mobileNo;
                String rowKey = alertStudentList.get(i).rollNo + alertStudentList.get(i).studFirstName + alertStudentList.get(i).studLastName + alertStudentList.get(i).mobileNo;
                if (savedKey.equalsIgnoreCase(rowKey)) {
                    chkBox.setChecked(true);
                    selectStudentList.add(tempStudentList.get(k));
                }
            }

            txtRoll.setText("Roll: " + alertStudentList.get(i).rollNo);
            txtClass.setText(alertStudentList.get(i).className + "-" + alertStudentList.get(i).divName);


            txtName.setText(alertStudentList.get(i).studFirstName + " " + alertStudentList.get(i).studLastName);

            // Attached after preticking, so restoring saved ticks does not start a rebuild.
            chkBox.setOnCheckedChangeListener(new singleCheckBoxChangeClicker(liContent, i));
            liContent.addView(rowView);
        }

        // Same flag handling as the class dialog: ticking suppresses the row rebuilds, while
        // unticking lets each row listener rebuild the selection down to empty.
        chkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    STUDENT_SELECT_ALL_CLICKED = true;

                } else {
                    STUDENT_SELECT_ALL_CLICKED = false;
                }
                checkChangeAllStudentRecord(liContent, isChecked);
                STUDENT_SELECT_ALL_CLICKED = false;
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectStudentList.size() > 0) {
                    tempStudentList.clear();
                    tempStudentList.addAll(selectStudentList);
                    setLinearData();
                    dialog.dismiss();
                } else {
                    MDToast.makeText(SendACHActivity.this, "Please select students!", 2).show();
                }

                for (int i = 0; i < selectStudentList.size(); i++) {
                    Log.e("dana >>", "" + selectStudentList.get(i).studFirstName);
                }
            }
        });


    }

    /**
     * Student-row listener that holds the row's child index, which equals the student's index in
     * the sorted alertStudentList.
     */
    class singleCheckBoxChangeClicker implements CompoundButton.OnCheckedChangeListener {
        LinearLayout liContent;
        int position;

        public singleCheckBoxChangeClicker(LinearLayout liContent, int i) {
            this.liContent = liContent;
            this.position = i;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            checkChangeSingleListener(liContent, position, isChecked);
        }
    }

    private void checkChangeSingleListener(LinearLayout layout, int positionRow, boolean isChecked) {
        // While select-all ticks the rows, toggles on single rows are ignored. This stops each box
        // ticked by checkChangeAllStudentRecord from rebuilding selectStudentList.
        if (!STUDENT_SELECT_ALL_CLICKED) {
            CheckBox checkBox = layout.getChildAt(positionRow).findViewById(R.id.chkBox);
            checkBox.setChecked(isChecked);
            layout.refreshDrawableState();

            // Rebuilds the selection from every ticked row, taking the student at the same index
            // in alertStudentList.
            selectStudentList = new ArrayList<>();
            for (int i = 0; i < layout.getChildCount(); i++) {
                CheckBox rowCheckBox = layout.getChildAt(i).findViewById(R.id.chkBox);
                if (rowCheckBox.isChecked()) {
                    selectStudentList.add(alertStudentList.get(i));
                } else {
                    selectStudentList.remove(alertStudentList.get(i));
                }
            }
        }
    }

    /**
     * Select-all adds every student in row order when ticking, and leaves the selection empty when
     * unticking.
     */
    private void checkChangeAllStudentRecord(LinearLayout layout, boolean checked) {

        selectStudentList = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox rowCheckBox = layout.getChildAt(i).findViewById(R.id.chkBox);
            rowCheckBox.setChecked(checked);
            layout.refreshDrawableState();
            if (checked) {
                selectStudentList.add(alertStudentList.get(i));
            }
        }

    }


    /**
     * Name and extension of the picked image, each sent as its own part. The picker sets both, and
     * an upload reply resets them to empty.
     */
    String FILE_NAME = "";
    String FILE_EXTENSION = "";

    /**
     * The back arrow closes the screen, and the title is fixed text.
     */
    private void initToolbar() {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitleAppBar = findViewById(R.id.txtTitleAppBar);
        txtTitleAppBar.setText("SEND ALERT");
    }

    /**
     * Maps the chosen division entry to SELECTED_DIVISION, then loads the students.
     */
    AdapterView.OnItemSelectedListener divisionOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            // The joined entry of all divisions stands for every division
            if (alertDivisionList.get(position).contains(",")) {
                SELECTED_DIVISION = "ALL";
            } else {
                SELECTED_DIVISION = alertDivisionList.get(position);
            }


            // The placeholder, which Android also reports when the adapter is first set, makes no
            // request. Custom Students opens the student dialog straight away; other groups load
            // students without a dialog, all of them preselected.
            if (!SELECTED_DIVISION.equalsIgnoreCase("Select Division")) {
                if (Functions.isConnected(SendACHActivity.this)) {
                    if (SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_STUDENT)) {
                        callStudentListAPI(true);
                    } else {
                        callStudentListAPI(false);
                    }

                } else {
                    Functions.NoInternetToast(SendACHActivity.this);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Stores the chosen class name and loads its divisions. The placeholder makes no request.
     */
    AdapterView.OnItemSelectedListener classOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            if (alertClassList.size() > 0) {

                SELECTED_CLASS = alertClassList.get(position);

                if (!SELECTED_CLASS.equalsIgnoreCase("Select Class")) {
                    if (Functions.isConnected(SendACHActivity.this)) {
                        callAlertDivisionAPI();
                    } else {
                        Functions.NoInternetToast(SendACHActivity.this);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Name of the chosen group, compared without case against the custom group names throughout.
     * It stays empty until the first selection.
     */
    String SELECTED_GROUP_NAME = "";

    /**
     * Clears earlier choices, records the group, decides which class controls show and requests
     * the group details.
     */
    AdapterView.OnItemSelectedListener categoryOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            Log.e("click", "" + alertGroupObjects.get(position).groupName);
            // Changing category throws away every earlier student, class division and teacher
            // choice, both working and saved, so nothing carries over between groups.
            selectStudentList.clear();
            teacherIdList.clear();
            liStudentData.removeAllViews();
            selectClassDivListList.clear();
            tempSelectClassDivListList.clear();
            tempStudentList.clear();
            liClassDiv.removeAllViews();
            btnEditStudentList.setVisibility(View.GONE);
            SELECTED_GROUP_ID = alertGroupObjects.get(position).groupId;
            SELECTED_GROUP_NAME = alertGroupObjects.get(position).groupName;
            // A group named Class is treated as Custom Classes, with "custom" as the group id sent
            // to the server.
            if (SELECTED_GROUP_NAME.equalsIgnoreCase("Class")) {

                SELECTED_GROUP_ID = "custom";
                SELECTED_GROUP_NAME = CUSTOM_CLASSES;
            }

            // Placeholder: the class controls are hidden, and because its id is "0" no request is
            // made below.
            if (SELECTED_GROUP_NAME.equalsIgnoreCase("Select")) {
                spDivision.setVisibility(View.GONE);
                txtClassLabel.setVisibility(View.GONE);
                spClass.setVisibility(View.GONE);


            } else if (SELECTED_GROUP_NAME.equalsIgnoreCase(CUSTOM_CLASSES)) {
                spDivision.setVisibility(View.GONE);
                txtClassLabel.setVisibility(View.GONE);
                spClass.setVisibility(View.GONE);
                btnShowClasses.setVisibility(View.VISIBLE);


            } else {
                // Groups other than the placeholder and Custom Classes pick class and division
                // with spinners and drop any class-division selection.
                txtClassLabel.setVisibility(View.VISIBLE);
                spClass.setVisibility(View.VISIBLE);
                spDivision.setVisibility(View.VISIBLE);
                selectClassDivListList.clear();
                tempSelectClassDivListList.clear();
                liClassDiv.removeAllViews();
            }


            // Custom Classes now has the id "custom", so it also fetches details.
            if (!SELECTED_GROUP_ID.equalsIgnoreCase("0")) {
                if (Functions.isConnected(SendACHActivity.this)) {

                    callAlertDetailAPI();
                } else {
                    Functions.NoInternetToast(SendACHActivity.this);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Toast.makeText(SendACHActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(SendACHActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };


    /**
     * Orders students by the text className-divName, compared character by character rather than
     * as numbers. Class 10 division A gives "10-A", which sorts before "9-A" because '1' comes
     * before '9'. Any exception during the comparison is thrown again as an
     * IllegalArgumentException.
     */
    public class sortByClassDiv implements Comparator<AlertStudentObject> {
        @Override
        public int compare(AlertStudentObject a, AlertStudentObject b) {
            try {
                String aValue = a.className + "-" + a.divName;
                String bValue = b.className + "-" + b.divName;

                return aValue.compareTo(bValue);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }

        }
    }


    /**
     * Opens a date picker that starts at today with earlier days disabled, and stores the chosen
     * day in EXPIRY_DATE for the upload.
     */
    private void showDatePicker() {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String day = "";
                        // Day and month are padded with a leading zero so EXPIRY_DATE is always
                        // yyyy-MM-dd; DatePicker months start at 0, hence the +1. Worked example:
                        // monthOfYear 2 and dayOfMonth 5 give month 3, stored as year-03-05 and
                        // shown as 05-03-year.
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }
                        int month = monthOfYear + 1;

                        if (month < 10) {
                            EXPIRY_DATE = year + "-0" + month + "-" + day;
                            txtExamDate.setText("MESSAGE EXPIRY DATE: " + day + "-"+"0"+(month )+ "-"+year);

                        } else {
                            EXPIRY_DATE = year + "-" + month + "-" + day;
                            txtExamDate.setText("MESSAGE EXPIRY DATE: " + day + "-"+(monthOfYear + 1)+ "-"+year);
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Chosen expiry day in yyyy-MM-dd form, empty until a date is picked. Next requires it when
     * the expiry preference is "Y".
     */
    String EXPIRY_DATE = "";

}
