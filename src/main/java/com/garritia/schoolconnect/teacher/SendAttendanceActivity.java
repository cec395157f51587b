/*
 * Lets a teacher mark absentees for one day's attendance for the user's class and division, then
 * submit them to the server. On start it fetches the dates that already have attendance and the
 * holidays, for the date picker, and asks the server whether the selected date is a holiday or
 * already has attendance. It then loads the class roster and builds one row per student,
 * pre-marking the absentees when an entry already exists. The submit button shows a confirmation
 * list of absentees before the absent parent ids are sent. The selected date is held in
 * txtSelectedDate and TYPE, which every request and the submission read.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.R;
import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.AlertStudentRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.CheckAttendanceRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitAttendanceRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.CheckAttendanceResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.StudentObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.SubmitAttendanceResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.getFilledAttendanceDateObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.getFilledAttendanceDateResponse;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendAttendanceActivity extends BaseActivity {

    /**
     * Loaded from preferences in onCreate before any other setup; supplies the institution value,
     * pId, class and division that every request and the header labels use.
     */
    UserObject userObject;
    /**
     * Replaced as a whole by getFilledAttendanceDate's response and passed to CalendarDialog when
     * the date picker opens, so it stays empty until that request returns.
     */
    List<getFilledAttendanceDateObject> alreadyEnteredAttendanceDates = new ArrayList<>();
    /**
     * Holiday dates from the same response, also handed to CalendarDialog.
     */
    List<getFilledAttendanceDateObject> holidayDates = new ArrayList<>();
    /**
     * Holds the heading row at index 0 and then one row per StudentList entry in the same order;
     * processSubmit and showCustomDialog map child index i to StudentList.get(i - 1).
     */
    LinearLayout liStudent;
    LinearLayout liTop;
    LayoutInflater mInflater;
    TfTextView txtSubmit, txtDate, txtClass, txtDiv, txtShowDate, txtTitle;
    /**
     * Roster for the current class and division, rebuilt on every getStudentList response; its
     * order decides the row order in liStudent.
     */
    ArrayList<StudentObject> StudentList = new ArrayList<>();

    /**
     * mYear, mMonth and mDay hold today's date as Calendar gives it, so mMonth is zero-based;
     * applySelectedDate compares against them to choose the title.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    String stringmDay = "";
    /**
     * txtSelectedDate is the yyyy-MM-dd key sent in every request; TYPE is Add or update depending
     * on whether attendance already exists, and is sent with the submission.
     */
    String txtSelectedDate = "", txtReverseSelectedDate = "", TYPE = "Add";
    Boolean BLOCK_ATTENDANCE = false;
    String BLOCK_MESSAGE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_attendance);
        // Must run before init, which reads className and divName from this object for the labels.
        userObject = PrefUtils.getUserObject(this);
        initToolbar();
        init();
        // The status check runs only when online; offline, the student rows stay empty and only a
        // toast is shown.
        if (Functions.isConnected(this)) {
            txtTitle.setText("MARK ATTENDANCE FOR TODAY");
            checkAttendanceStatus();
        } else {
            Functions.NoInternetToast(this);
        }
    }

    /**
     * Asks the server about txtSelectedDate for this class and division and chooses the screen
     * mode from the answer: a holiday popup, a fresh Add list, or an update list with the stored
     * absentees pre-marked.
     */
    private void checkAttendanceStatus() {
        try {
            showProgressDialog(false);
            CheckAttendanceRequest request = new CheckAttendanceRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.attendanceDate = txtSelectedDate;
            request.className = userObject.className;
            request.divName = userObject.divName;

            Call<CheckAttendanceResponse> call = RestClient.get().getAttendanceStatus(request);
            call.enqueue(new Callback<CheckAttendanceResponse>() {
                @Override
                public void onResponse(Call<CheckAttendanceResponse> call, Response<CheckAttendanceResponse> response) {
                    hideProgressDialog();
                    try {
                        Log.e("response", response.body().toString());
                        // A holiday skips loading students entirely and leaves the top and student
                        // views as they were.
                        if (response.body().status.isHoliday.equalsIgnoreCase("Y")) {
                            showHolidayPopUp(response.body().status.holidayText);
                        } else {
                            // N means no entry exists yet for the date, so no one is pre-marked
                            // and the submission is sent as Add.
                            if (response.body().status.attendEntryStatus.equalsIgnoreCase("N")) {
                                liTop.setVisibility(View.VISIBLE);
                                liStudent.setVisibility(View.VISIBLE);
                                txtSubmit.setVisibility(View.VISIBLE);
                                txtSubmit.setText("ADD ATTENDANCE");
                                TYPE = "Add";
                                getStudentList("ADD", new ArrayList<>());
                            } else {
                                liTop.setVisibility(View.VISIBLE);
                                liStudent.setVisibility(View.VISIBLE);
                                txtSubmit.setVisibility(View.VISIBLE);
                                txtSubmit.setText("UPDATE ATTENDANCE");
                                TYPE = "update";
                                // The server's absentList is matched against each student's
                                // parentId in fillupStudentData to pre-check the Absent buttons.
                                getStudentList("UPDATE", response.body().status.absentList);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<CheckAttendanceResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });
        } catch (Exception c) {
            hideProgressDialog();
            Log.e("EXC In Login", c.toString());
        }
    }

    /**
     * Fetches the dates that already have attendance and the holiday dates for the class so the
     * calendar dialog can mark them; it is called once from init and only updates the two lists.
     */
    private void getFilledAttendanceDate() {
        try {
            showProgressDialog(false);
            CheckAttendanceRequest request = new CheckAttendanceRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.attendanceDate = txtSelectedDate;
            request.className = userObject.className;
            request.divName = userObject.divName;

            Call<getFilledAttendanceDateResponse> call = RestClient.get().getFilledAttendanceDate(request);
            call.enqueue(new Callback<getFilledAttendanceDateResponse>() {
                @Override
                public void onResponse(Call<getFilledAttendanceDateResponse> call, Response<getFilledAttendanceDateResponse> response) {
                    hideProgressDialog();
                    try {
                        Log.e("response", response.body().toString());
                        // If the response lacks a field the exception is only logged and the lists
                        // keep their previous contents.
                        alreadyEnteredAttendanceDates = response.body().attendanceList;
                        holidayDates = response.body().holidayList;
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<getFilledAttendanceDateResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });
        } catch (Exception c) {
            hideProgressDialog();
            Log.e("EXC In Login", c.toString());
        }
    }

    /**
     * Builds the message from the shown date label, so txtDate must already hold the date being
     * checked; the dialog cannot be cancelled and OK only dismisses it.
     */
    private void showHolidayPopUp(String holidayText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SendAttendanceActivity.this);
        builder.setMessage("Attendance cannot be marked for " + txtDate.getText() + " as it is marked as Holiday on the Occasion of " + holidayText).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Downloads the roster for the user's class and division and, once parsed, rebuilds the rows;
     * type and rollNoData are passed through to fillupStudentData unchanged.
     */
    private void getStudentList(String type, ArrayList<String> rollNoData) {
        try {
            showProgressDialog(false);
            AlertStudentRequest request = new AlertStudentRequest();
            request.instDbValue = userObject.instDbValue;
            request.pId = userObject.pId;
            request.adminLevel = userObject.adminLevel;
            request.className = userObject.className;
            request.divisionName = userObject.divName;

            Call<ResponseBody> call = RestClient.get().getClassDivStudData(request);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    try {
                        // Reset before parsing so that a reload for another date does not append
                        // to the previous roster.
                        StudentList = new ArrayList<>();
                        String result = response.body().string();
                        Log.e("student result", "" + result);
                        JSONObject studentsJson = new JSONObject(result);
                        // The response is a JSON object whose values are student objects; the keys
                        // themselves are ignored and the key iteration order sets the row order.
                        Iterator<String> it = studentsJson.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            JSONObject jsonObject = studentsJson.getJSONObject(key);
                            // getString throws when any field is missing, which ends the parse in
                            // the catch below, so fillupStudentData does not run and the rows are
                            // not rebuilt.
                            String parentId = jsonObject.getString("parentId");
                            String divName = jsonObject.getString("divName");
                            String studLastName = jsonObject.getString("studLastName");
                            String rollNo = jsonObject.getString("rollNo");
                            String studFirstName = jsonObject.getString("studFirstName");
                            String className = jsonObject.getString("className");
                            String mobileNo = jsonObject.getString("mobileNo");
                            StudentList.add(new StudentObject(parentId, divName, studLastName, rollNo, studFirstName, className, mobileNo, true));
                        }
                        // Runs on the callback after parsing, so the rows always match the freshly
                        // built StudentList.
                        fillupStudentData(type, rollNoData);
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });
        } catch (Exception c) {
            hideProgressDialog();
            Log.e("EXC In Login", c.toString());
        }
    }

    /**
     * Rebuilds liStudent from scratch, heading first and then one row per student, and marks as
     * absent each student whose parentId appears in rollNoData.
     */
    private void fillupStudentData(String type, ArrayList<String> rollNoData) {
        // Clearing first keeps the heading at index 0 and avoids duplicate rows when the date
        // changes and the list is reloaded.
        liStudent.removeAllViews();
        View headerView = mInflater.inflate(R.layout.item_send_attendance_heading, null);
        liStudent.addView(headerView);
        for (int i = 0; i < StudentList.size(); i++) {
            final View myView = mInflater.inflate(R.layout.item_send_attendance, null);
            final LinearLayout rootView = myView.findViewById(R.id.rootView);
            final RadioButton rdPresent = myView.findViewById(R.id.rdPresent);
            final RadioButton rdAbsent = myView.findViewById(R.id.rdAbsent);

            final TfTextView txtRoll = myView.findViewById(R.id.txtRoll);
            final TfTextView txtName = myView.findViewById(R.id.txtName);

            txtRoll.setText(StudentList.get(i).rollNo);
            txtName.setText(StudentList.get(i).studFirstName + " " + StudentList.get(i).studLastName);

            rdPresent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            // Tints the row red while Absent is checked and back to white when it is unchecked, so
            // the colour follows the radio state.
            rdAbsent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rootView.setBackgroundColor(getResources().getColor(R.color.A400red));
                    } else {
                        rootView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            });
            // An empty rollNoData, as in Add mode, leaves every row at its layout default.
            if (!rollNoData.isEmpty() && rollNoData.contains(StudentList.get(i).parentId)) {
                rdAbsent.setChecked(true);
                rootView.setBackgroundColor(getResources().getColor(R.color.A400red));
            }
            liStudent.addView(myView);
        }
    }

    /**
     * Called from both date pickers with a zero-based month; it rejects Sundays with a toast and
     * leaves the current date unchanged, otherwise it stores the new date and reloads the
     * attendance status.
     */
    private void applySelectedDate(DateTime selectedDate, int dayOfMonth, int monthOfYear, int year) {
        if (selectedDate.getDayOfWeek() == DateTimeConstants.SUNDAY) {
            MDToast.makeText(SendAttendanceActivity.this, "You can not add attendance for SUNDAY", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
        } else {
            String dayText = "";
            // Pads the day to two digits so the key matches yyyy-MM-dd, e.g. 5 becomes 05.
            if (dayOfMonth < 10) {
                dayText = "0" + dayOfMonth;
            } else {
                dayText = "" + dayOfMonth;
            }
            // For example, day 5 with month index 2 gives dayText 05 and displayMonth 3, so the
            // key becomes year-03-05 and the label [05-03-year].
            int displayMonth = monthOfYear + 1;
            if (displayMonth < 10) {
                txtSelectedDate = year + "-0" + displayMonth + "-" + dayText;
                txtDate.setText("[" + dayText + "-0" + displayMonth + "-" + year + "]");
            } else {
                txtSelectedDate = year + "-" + displayMonth + "-" + dayText;
                txtDate.setText("[" + dayText + "-" + displayMonth + "-" + year + "]");
            }
            // The status check is asynchronous; the title below is set at once, without waiting
            // for the response.
            if (Functions.isConnected(SendAttendanceActivity.this)) {
                checkAttendanceStatus();
            } else {
                Functions.NoInternetToast(SendAttendanceActivity.this);
            }
            // Compares against the date stored when the picker was last opened, so TODAY appears
            // only when the chosen day equals that date.
            if (mYear == year && mMonth == monthOfYear && mDay == dayOfMonth) {
                txtTitle.setText("MARK ATTENDANCE FOR TODAY");
            } else {
                txtTitle.setText("MARK ATTENDANCE FOR");
            }
        }
    }

    /**
     * Binds the views, fills the class and division labels, sets today as the selected date,
     * starts the fetch of filled and holiday dates, and wires the submit and date buttons.
     */
    private void init() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        txtSubmit = findViewById(R.id.txtSubmit);
        txtDate = findViewById(R.id.txtDate);
        txtClass = findViewById(R.id.txtClass);
        txtDiv = findViewById(R.id.txtDiv);
        txtShowDate = findViewById(R.id.txtShowDate);
        txtTitle = findViewById(R.id.txtTitle);
        liStudent = findViewById(R.id.liStudent);
        liTop = findViewById(R.id.liTop);
        txtClass.setText("CLASS: " + userObject.className);
        txtDiv.setText("DIVISON: " + userObject.divName);

        // Today's date is set without a Sunday check; the Save button in showCustomDialog checks
        // again before submitting.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        if (mDay < 10) {
            stringmDay = "0" + mDay;
        } else {
            stringmDay = "" + mDay;
        }
        // Same formatting as applySelectedDate, turning the zero-based Calendar month into a
        // two-digit month.
        int displayMonth = mMonth + 1;
        if (displayMonth < 10) {
            txtSelectedDate = mYear + "-0" + displayMonth + "-" + stringmDay;
            txtDate.setText("[" + stringmDay + "-0" + displayMonth + "-" + mYear + "]");
        } else {
            txtSelectedDate = mYear + "-" + displayMonth + "-" + stringmDay;
            txtDate.setText("[" + stringmDay + "-" + displayMonth + "-" + mYear + "]");
        }
        // Runs before onCreate starts checkAttendanceStatus, so both requests are in flight
        // together.
        getFilledAttendanceDate();
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog();
            }
        });
        txtShowDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes today's date on every opening so that the TODAY title check in
                // applySelectedDate stays current.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
                        // DatePicker months are zero-based, so month + 1 is parsed here, while the
                        // raw month is passed on because applySelectedDate expects the zero-based
                        // form.
                        DateTime selectedDate = fmt.parseDateTime(day + "/" + (month + 1) + "/" + year);
                        applySelectedDate(selectedDate, day, month, year);
                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(SendAttendanceActivity.this, dateSetListener, mYear, mMonth, mDay);
                Log.e("kkkp", "" + holidayDates.size());
                Log.e("kkkp", "" + alreadyEnteredAttendanceDates.size());
                // Passes the filled and holiday lists as they are at this moment, so dates
                // arriving after the dialog opens are not shown in it.
                CalendarDialog calendarDialog = new CalendarDialog(SendAttendanceActivity.this, alreadyEnteredAttendanceDates, holidayDates, txtSelectedDate, getResources().getColor(R.color.bluse_shade1), getResources().getColor(R.color.greyColor), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CalendarDialog cdlg = (CalendarDialog) dialog;
                        // Only a confirmed selection applies the date; Joda months are one-based,
                        // hence the - 1 to match applySelectedDate's zero-based month.
                        if (!cdlg.getIsCancelled()) {
                            DateTime selectedDate = cdlg.getSelectedDate();
                            applySelectedDate(selectedDate, selectedDate.getDayOfMonth(), selectedDate.getMonthOfYear() - 1, selectedDate.getYear());
                        }
                    }
                });
                calendarDialog.show();

            }
        });
    }

    /**
     * Collects the parentIds from the checked rows into comma-joined strings and sends the absent
     * list for txtSelectedDate with TYPE; on a SUCCESS status the activity closes.
     */
    private void processSubmit() {
        Log.e("count", "" + liStudent.getChildCount());
        StringBuilder sbPresent = new StringBuilder();
        StringBuilder sbAbsent = new StringBuilder();

        // child 0 is the heading row, so student rows start at index 1
        for (int itemPos = 1; itemPos < StudentList.size() + 1; itemPos++) {
            // Assumes liStudent still holds exactly one row per StudentList entry after the
            // heading, as fillupStudentData builds it.
            View v = liStudent.getChildAt(itemPos);
            final RadioButton rdPresent = v.findViewById(R.id.rdPresent);
            final RadioButton rdAbsent = v.findViewById(R.id.rdAbsent);

            if (rdPresent.isChecked()) {
                // Each id gets a trailing comma, which is trimmed once after the loop, so two
                // absent ids give a,b.
                sbPresent.append(StudentList.get(itemPos - 1).parentId + ",");
            }
            if (rdAbsent.isChecked()) {
                sbAbsent.append(StudentList.get(itemPos - 1).parentId + ",");
            }
        }
        String presentList = sbPresent.toString();
        if (presentList.endsWith(",")) {
            presentList = presentList.substring(0, presentList.length() - 1);
        }
        String absentList = sbAbsent.toString();
        if (absentList.endsWith(",")) {
            absentList = absentList.substring(0, absentList.length() - 1);
        }
        Log.e("presentList", "" + presentList);
        Log.e("absentList", "" + absentList);
        try {
            showProgressDialog(false);
            SubmitAttendanceRequest submitRequest = new SubmitAttendanceRequest();
            submitRequest.instDbValue = userObject.instDbValue;
            submitRequest.instName = userObject.instName;
            submitRequest.pId = userObject.pId;
            submitRequest.className = userObject.className;
            submitRequest.divName = userObject.divName;
            submitRequest.attendanceDate = txtSelectedDate;
            // When no one is marked absent the literal -999 is sent instead of an empty string.
            if (absentList.equalsIgnoreCase("") || absentList.length() == 0) {
                submitRequest.absentRollNos = "-999";
            } else {
                submitRequest.absentRollNos = absentList;
            }
            // Late roll numbers are always sent empty from this screen.
            submitRequest.lateRollNos = "";
            submitRequest.type = TYPE;

            Call<SubmitAttendanceResponse> call = RestClient.get().submitAttendance(submitRequest);
            call.enqueue(new Callback<SubmitAttendanceResponse>() {
                @Override
                public void onResponse(Call<SubmitAttendanceResponse> call, Response<SubmitAttendanceResponse> response) {
                    hideProgressDialog();
                    try {
                        Log.e("response", response.body().toString());
                        // Any status other than SUCCESS is shown to the user as the toast text.
                        if (response.body().status.submitStatus.equalsIgnoreCase("SUCCESS")) {
                            String toastMessage = "Attendance submitted successfully for " + txtDate.getText().toString();
                            MDToast.makeText(SendAttendanceActivity.this, toastMessage, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            // Closing the screen on success means the user does not see the list
                            // again with its stale marks.
                            finish();
                        } else {
                            MDToast.makeText(SendAttendanceActivity.this, response.body().status.submitStatus, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception e) {
                        Log.e("#Exc11", e.toString());
                        MDToast.makeText(SendAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                }

                @Override
                public void onFailure(Call<SubmitAttendanceResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });
        } catch (Exception c) {
            hideProgressDialog();
            Log.e("EXC In Login", c.toString());
        }
    }

    /**
     * Shows a confirmation dialog listing the students currently marked Absent; only Save goes on
     * to submit, while Close and Rectify just dismiss it so the marks can still be changed.
     */
    private void showCustomDialog() {
        final Dialog customDialog = new Dialog(SendAttendanceActivity.this);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(true);
        customDialog.setContentView(R.layout.custom_dialog_attendance);
        customDialog.show();
        LinearLayout liPopup = customDialog.findViewById(R.id.liPopup);
        ArrayList<StudentObject> studentObjects = new ArrayList<>();
        // Reads the live radio state of each row, using the same heading offset as processSubmit,
        // so the popup shows exactly what will be sent.
        for (int itemPos = 1; itemPos < StudentList.size() + 1; itemPos++) {
            View v = liStudent.getChildAt(itemPos);
            final RadioButton rdPresent = v.findViewById(R.id.rdPresent);
            final RadioButton rdAbsent = v.findViewById(R.id.rdAbsent);
            if (rdAbsent.isChecked()) {
                studentObjects.add(StudentList.get(itemPos - 1));
            }
        }
        // The popup layout is cleared before the absentee rows are added, so only this pass's
        // names appear.
        liPopup.removeAllViews();
        for (int i = 0; i < studentObjects.size(); i++) {
            final View myView = mInflater.inflate(R.layout.item_popup_attendance, null);
            final TfTextView txtRoll = myView.findViewById(R.id.txtRoll);
            final TfTextView txtName = myView.findViewById(R.id.txtName);

            txtRoll.setText(studentObjects.get(i).rollNo);
            txtName.setText(studentObjects.get(i).studFirstName + " " + studentObjects.get(i).studLastName);
            liPopup.addView(myView);
        }

        final TfTextView txtClose = customDialog.findViewById(R.id.txtClose);
        final TfTextView txtSave = customDialog.findViewById(R.id.txtSave);
        final TfTextView txtRectify = customDialog.findViewById(R.id.txtRectify);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        txtRectify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        // The dialog is dismissed before validation so a Sunday toast is not hidden behind it.
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                // Re-parses the stored key because the date set by init for today never went
                // through applySelectedDate's Sunday check.
                DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
                DateTime selectedDate = fmt.parseDateTime(txtSelectedDate);
                if (selectedDate.getDayOfWeek() == DateTimeConstants.SUNDAY) {
                    MDToast.makeText(SendAttendanceActivity.this, "You can not add attendance for SUNDAY", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    processSubmit();
                }
            }
        });
    }

    /**
     * Sets up the app bar: back closes the screen, and the menu offers two reports that open in
     * WebViewActivity with a URL built from the stored user name and URI-encoded password.
     */
    private void initToolbar() {
        final ImageView imgBack = findViewById(R.id.imgBack);
        final ImageView imgMenu = findViewById(R.id.imgMenu);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });

        final TextView tvTitle = findViewById(R.id.txtTitleAppBar);
        tvTitle.setText("SEND ATTENDANCE");
        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SendAttendanceActivity.this);
                builder.setTitle("Select report");
                ArrayList<String> value = new ArrayList<>();
                value.add("MUSTER REPORT");
                value.add("ATTENDANCE COUNT");
                // The item index follows the order of the value list: 0 is the muster report and 1
                // is the attendance count.
                builder.setItems(value.toArray(new String[value.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0: {
                                dialogInterface.dismiss();
                                // The muster report is offered only when getGoaSchool is true;
                                // otherwise the user gets a toast and no activity starts.
                                if (PrefUtils.getGoaSchool(SendAttendanceActivity.this)) {
                                    Intent intent = new Intent(SendAttendanceActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", "https://www.school-reports.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(SendAttendanceActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(SendAttendanceActivity.this)) + "&viewName=webViewAttendanceMuster");
                                    startActivity(intent);
                                } else {
                                    MDToast.makeText(SendAttendanceActivity.this, "This report is currently not implemented.", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }
                                break;
                            }
                            case 1: {
                                dialogInterface.dismiss();
                                Intent intent = new Intent(SendAttendanceActivity.this, WebViewActivity.class);
                                // The count report always opens, but the getGoaSchool flag chooses
                                // which of two report addresses and parameter names the URL uses.
                                if (PrefUtils.getGoaSchool(SendAttendanceActivity.this)) {
                                    intent.putExtra("url", "https://www.school-reports.example/MySchool/login.do?action=viewTeacherWebView&userName=" + PrefUtils.getUserName(SendAttendanceActivity.this) + "&password=" + Uri.encode(PrefUtils.getUserPassword(SendAttendanceActivity.this)) + "&viewName=webViewAttendancecount");
                                } else {
                                    intent.putExtra("url", "https://www.school-reports.example/admin/login.do?action=validateTeacherLogin&user=" + PrefUtils.getUserName(SendAttendanceActivity.this) + "&psw=" + Uri.encode(PrefUtils.getUserPassword(SendAttendanceActivity.this)) + "&rpt=attendenceReportDateWise");
                                }
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        });
    }
}
