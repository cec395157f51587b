/*
 * Lets a teacher record, for one exam, each student's present days and working days, and then
 * submit the whole class at once. onCreate wires the views and requests the exam list, and a
 * chooser that cannot be dismissed sets CURRENT_EXAM and loads the students into data. COUNTER
 * picks the student on screen, and the two text watchers write every edit back into data at
 * COUNTER. The arrows, the Enter key and the jump dialog move COUNTER and then redraw through
 * setupStudentData. Submit checks that every record is filled before posting the list, and
 * isWorkingDaysBlank lets working days typed for the first student fill the blank records.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.AttendanceObject;
import com.garritia.schoolconnect.teacher.api.requestmodels.StudentAttendanceObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.AttendanceDetailsResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.AttendanceInfoDetailsObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.AttendanceInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ExamRemarkObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view and all entry state live in this activity's fields and are changed only on the main
 * thread, by listeners and Retrofit callbacks.
 */
public class InputExamAttendanceActivity extends BaseActivity {
    /**
     * Index into data of the student on screen. Each path that changes it then calls
     * setupStudentData, so the fields and COUNTER stay in step.
     */
    int COUNTER = 0;
    /**
     * Set to true only in fetchAttendanceDetails, when the first record arrives with a blank
     * working value. Nothing sets it back to false.
     */
    boolean isWorkingDaysBlank = false;
    AppCompatButton btnJump, btnReset, btnSubmit;
    UserObject userObject;
    /**
     * Starts empty and is replaced by the server's list once an exam is chosen. Handlers check its
     * size before they index it with COUNTER.
     */
    ArrayList<AttendanceInfoDetailsObject> data = new ArrayList<>();
    ImageView imgLeft, imgRight;
    TfTextView txtClass, txtClassTitle, txtStudentName;
    AppCompatEditText edWorkingDays, edPresentDays;
    /**
     * Null until an item in the exam chooser is picked. setExamData and fetchAttendanceDetails
     * both read it.
     */
    ExamRemarkObject CURRENT_EXAM;
    String ATTENDANCE_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_exam_attendance);
        initToolbar();
        userObject = PrefUtils.getUserObject(InputExamAttendanceActivity.this);
        // Reads the "type" extra from the launching intent.
        ATTENDANCE_TYPE = getIntent().getStringExtra("type");
        // init runs before the fetch, so the views and listeners exist by the time a callback
        // arrives.
        init();
        fetchAttendanceInfo();
        // The keyboard request is posted to the main looper, so it runs after onCreate returns.
        showKeyboard();
    }

    /**
     * Called from the chooser before the student list is requested, so the headings show while the
     * details load.
     */
    private void setExamData() {
        txtClassTitle.setText(CURRENT_EXAM.CLASS_NAME + " - " + CURRENT_EXAM.DIV_NAME);
        txtClass.setText("ATTENDANCE FOR -> " + CURRENT_EXAM.EXAM_NAME);
    }

    private void init() {
        // Kept in a field because showCustomDialog inflates its rows with it.
        mInflater = (LayoutInflater) InputExamAttendanceActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        btnJump = findViewById(R.id.btnJump);
        btnReset = findViewById(R.id.btnReset);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Working days are read through the view with id edMaxMarks and present days through
        // edMinMarks. validAttendance compares the two.
        edWorkingDays = findViewById(R.id.edMaxMarks);
        edPresentDays = findViewById(R.id.edMinMarks);

        imgLeft = findViewById(R.id.imgLeft);
        imgRight = findViewById(R.id.imgRight);

        txtClass = findViewById(R.id.txtClass);
        txtClassTitle = findViewById(R.id.txtClassTitle);
        txtStudentName = findViewById(R.id.txtStudentName);

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving back runs validAttendance but not settingWorkingDays, because the fill
                // only applies when leaving student 0 forward.
                if (COUNTER <= 0) {
                    MDToast.makeText(InputExamAttendanceActivity.this, "You are at the first student", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    if (validAttendance()) {
                        COUNTER--;
                        setupStudentData();
                    }
                }
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When data is empty, size() - 1 is -1 and COUNTER 0 >= -1, so this shows the
                // last-student warning and setupStudentData is never reached on an empty list.
                if (COUNTER >= data.size() - 1) {
                    MDToast.makeText(InputExamAttendanceActivity.this, "You are at the last student", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    if (validAttendance()) {
                        // Must come before COUNTER++, because settingWorkingDays acts only while
                        // COUNTER is still 0.
                        settingWorkingDays();
                        COUNTER++;
                        setupStudentData();
                    }
                }
            }
        });

        // setupStudentData's setText also fires this watcher, which writes the loaded value back
        // into data at COUNTER. Callers therefore update COUNTER before they redraw.
        edPresentDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // edPresentDays holds present days, not marks. The text is stored unless it is a lone
                // ".", so clearing the field clears the student's value in data.
                if (editable.toString().equalsIgnoreCase(".")) {
                    MDToast.makeText(InputExamAttendanceActivity.this, "You cannot add dot", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    // The guard stops indexing before the list loads, for example when the user
                    // types while the exam chooser is still open.
                    if (data.size() > 0) {
                        data.get(COUNTER).present = edPresentDays.getText().toString().trim();
                    }
                }
            }
        });

        edWorkingDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equalsIgnoreCase(".")) {
                    MDToast.makeText(InputExamAttendanceActivity.this, "You cannot add dot", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    // Same rule for working days: an emptied field clears the stored value.
                    if (data.size() > 0) {
                        // The trimmed text is stored, so "  20 " is kept as "20".
                        data.get(COUNTER).working = edWorkingDays.getText().toString().trim();
                    }
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isComplete = false;
                // isComplete ends true only if every record has both present and working. The first
                // incomplete record stops the loop and becomes the current student. With an empty
                // list the loop never runs, so nothing is submitted.
                for (int i = 0; i < data.size(); i++) {
                    AttendanceInfoDetailsObject record = data.get(i);
                    if ((record.present == null || record.present.equalsIgnoreCase("")) || (record.working == null || record.working.equalsIgnoreCase(""))) {
                        isComplete = false;
                        MDToast.makeText(InputExamAttendanceActivity.this, "Attendance can not be blank, Please fill all data", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        COUNTER = i;
                        setupStudentData();
                        break;
                    }
                    isComplete = true;
                }
                if (isComplete) {
                    // The connection is checked only after every record has passed, so the
                    // blank-field warning comes first even when offline.
                    if (Functions.isConnected(InputExamAttendanceActivity.this)) {
                        updateAttendance();
                    } else {
                        Functions.NoInternetToast(InputExamAttendanceActivity.this);
                    }
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is changed until the user confirms in resetDataPopup.
                resetDataPopup();
            }
        });

        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump list is built from data, so it opens only once students have loaded.
                if (data.size() > 0) {
                    showCustomDialog();
                } else {
                    MDToast.makeText(InputExamAttendanceActivity.this, "No student found", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                }
            }
        });
        // Enter in the present-days field does the same as the right arrow: validate, fill working
        // days if leaving student 0, then move forward.
        edPresentDays.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (COUNTER >= data.size() - 1) {
                        MDToast.makeText(InputExamAttendanceActivity.this, "You are at the last student", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    } else {
                        if (validAttendance()) {
                            settingWorkingDays();
                            COUNTER++;
                            setupStudentData();
                        }
                    }
                    // Returning true consumes the key-down Enter so the field does not act on it.
                    // Other keys and the key-up event return false and go through normally.
                    return true;
                }
                return false;
            }
        });
        // Same Enter handling as the present-days field, so Enter moves to the next student from
        // either field.
        edWorkingDays.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (COUNTER >= data.size() - 1) {
                        MDToast.makeText(InputExamAttendanceActivity.this, "You are at the last student", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    } else {
                        if (validAttendance()) {
                            settingWorkingDays();
                            COUNTER++;
                            setupStudentData();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Fills blank working days for every student from the working-days field, but only while
     * leaving the first student forward (COUNTER is still 0) and only if the server sent a blank
     * working value for the first student. Callers must run this before COUNTER++. Values already
     * set are kept. isWorkingDaysBlank is never cleared, so this repeats each time the user moves on
     * from student 0.
     */
    private void settingWorkingDays() {
        if (COUNTER == 0) {
            // Worked example: the server sends blank working values for all students, and the user
            // types 30 on student 0 and presses the right arrow. Every record still blank gets
            // "30", and records that already hold a value keep it.
            for (int i = 0; i < data.size(); i++) {
                if (isWorkingDaysBlank) {
                    if (data.get(i).working == null || data.get(i).working.equalsIgnoreCase("")) {
                        data.get(i).working = edWorkingDays.getText().toString().trim();
                    }
                }
            }
        }
    }
    /**
     * Requests the exam list for the logged-in user's pId and instDbValue. The progress dialog
     * stays up until one of the callbacks hides it.
     */
    private void fetchAttendanceInfo() {
        try {
            showProgressDialog(false);
            RestClient.getSchoolConnectClient().getAttendanceheadings(userObject.pId, userObject.instDbValue)
                    .enqueue(new Callback<AttendanceInfoResponse>() {
                        @Override
                        public void onResponse(Call<AttendanceInfoResponse> call, Response<AttendanceInfoResponse> response) {
                            hideProgressDialog();
                            try {
                                // A response with no body throws inside the try and ends in the
                                // generic error toast; no chooser appears.
                                if (response.body().status.equalsIgnoreCase("success")) {
                                    // An empty list closes the activity, because there is no exam
                                    // to enter attendance for.
                                    if (response.body().data.size() > 0) {
                                        showExamOptions(response.body().data);
                                    } else {
                                        finish();
                                        MDToast.makeText(InputExamAttendanceActivity.this, "No data found!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                    }
                                } else {
                                    // On a non-success status the server's message is shown and no
                                    // chooser opens, so the screen stays with an empty data list.
                                    MDToast.makeText(InputExamAttendanceActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }
                            } catch (Exception ex) {
                                Log.e("#Exc", ex.toString());
                                MDToast.makeText(InputExamAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AttendanceInfoResponse> call, Throwable t) {
                            hideProgressDialog();
                            MDToast.makeText(InputExamAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    });
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * Needs CURRENT_EXAM, so it is only called from the chooser after an exam is picked. A
     * successful result replaces data and shows the student at COUNTER.
     */
    private void fetchAttendanceDetails() {
        try {
            showProgressDialog(false);
            RestClient.getSchoolConnectClient().getAttendanceInfo(CURRENT_EXAM.EXAM_ID, userObject.pId, userObject.instDbValue)
                    .enqueue(new Callback<AttendanceDetailsResponse>() {
                        @Override
                        public void onResponse(Call<AttendanceDetailsResponse> call, Response<AttendanceDetailsResponse> response) {
                            hideProgressDialog();
                            try {
                                if (response.body().status.equalsIgnoreCase("success")) {
                                    if (response.body().data.size() > 0) {
                                        // data stays empty until this succeeds. The exam chooser
                                        // cannot be dismissed, so the user must pick an exam
                                        // first.
                                        data = response.body().data;
                                        // Only the first record is checked, so one blank working
                                        // value there turns on the fill for the whole class.
                                        if(data.get(0).working == null || data.get(0).working.equalsIgnoreCase("")){
                                            isWorkingDaysBlank = true;
                                        }
                                        // On the first load COUNTER is still 0, so the first
                                        // student in the server's order is shown.
                                        setupStudentData();
                                    } else {
                                        // An empty student list closes the activity just as an
                                        // empty exam list does.
                                        finish();
                                        MDToast.makeText(InputExamAttendanceActivity.this, "No exams found!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                    }
                                } else {
                                    MDToast.makeText(InputExamAttendanceActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }
                            } catch (Exception ex) {
                                Log.e("#Exc", ex.toString());
                                MDToast.makeText(InputExamAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AttendanceDetailsResponse> call, Throwable t) {
                            hideProgressDialog();
                            MDToast.makeText(InputExamAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    });
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * Builds a list dialog of exam names. The clicked index maps straight back to remarkObjects
     * because the labels array is filled in the same order.
     */
    private void showExamOptions(final ArrayList<ExamRemarkObject> remarkObjects) {
        AlertDialog.Builder builder = new AlertDialog.Builder(InputExamAttendanceActivity.this);
        builder.setTitle("ENTER ATTENDANCE FOR");

        FilePickerBuilder.getInstance();
        // One label per exam, taken from EXAM_NAME.
        String[] charSequences = new String[remarkObjects.size()];
        for (int i = 0; i < remarkObjects.size(); i++) {
            charSequences[i] = remarkObjects.get(i).EXAM_NAME;
        }
        builder.setItems(charSequences, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                // CURRENT_EXAM must be set before setExamData and fetchAttendanceDetails, since
                // both read it.
                CURRENT_EXAM = remarkObjects.get(item);
                setExamData();
                fetchAttendanceDetails();
            }
        });
        AlertDialog alertDialog = builder.create();
        // With both settings off, back presses and outside taps do not close the chooser, so the
        // user has to pick an exam.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Requires 0 <= COUNTER < data.size(). Every caller either checks the bounds or takes COUNTER
     * from a valid index.
     */
    private void setupStudentData() {
        Log.e("counter",COUNTER+">"+data.get(COUNTER).present+"/"+data.get(COUNTER).working);
        // A null value is shown as an empty field, which the watcher then stores as a blank
        // string.
        if (data.get(COUNTER).present == null) {
            edPresentDays.setText("");
        } else {
            edPresentDays.setText("" + data.get(COUNTER).present);
        }
        if (data.get(COUNTER).working == null) {
            edWorkingDays.setText("");
        } else {
            edWorkingDays.setText("" + data.get(COUNTER).working);
        }
        // Moves the cursor to the end of the present value, so typing appends to it.
        edPresentDays.setSelection(edPresentDays.length());
        // The name line reads, for example, "12. Asha Rao", built from rollNo, firstName and
        // LastName.
        txtStudentName.setText(data.get(COUNTER).rollNo + ". " + data.get(COUNTER).firstName + " " + data.get(COUNTER).LastName);
        // Focus returns to present days after each move, so the user can type the next value
        // straight away.
        edPresentDays.requestFocus();
    }

    /**
     * The back arrow closes the activity without submitting. Any values entered stay only in data.
     */
    private void initToolbar() {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView txtTitle = findViewById(R.id.txtTitleAppBar);
        txtTitle.setText("EXAM ATTENDANCE");
    }

    /**
     * State of the jump dialog. A new Dialog is created and stored on each open, and radioClick
     * dismisses whichever one is current.
     */
    LinearLayout liPopup;
    LayoutInflater mInflater;
    Dialog dialog;

    /**
     * Fills the dialog with a title row and then one row per student in data order, showing roll
     * number and full name.
     */
    private void showCustomDialog() {
        dialog = new Dialog(InputExamAttendanceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_student_list);
        dialog.show();
        liPopup = dialog.findViewById(R.id.liPopup);
        // The container is emptied first so that only the rows added below appear in it.
        liPopup.removeAllViews();
        View layoutTitle = mInflater.inflate(R.layout.item_student_list_title, null);
        liPopup.addView(layoutTitle);
        for (int i = 0; i < data.size(); i++) {
            final View rowView = mInflater.inflate(R.layout.item_student_list, null);
            final RadioButton txtRadio = rowView.findViewById(R.id.txtRadio);
            final TfTextView txtRoll = rowView.findViewById(R.id.txtRoll);
            final TfTextView txtName = rowView.findViewById(R.id.txtName);

            // The row index is stored under the itemPos tag so the shared radioClick listener can
            // tell which student was picked.
            txtRadio.setTag(R.id.itemPos, i);
            txtRadio.setOnClickListener(radioClick);

            txtRoll.setText(data.get(i).rollNo);
            txtName.setText(data.get(i).firstName + " " + data.get(i).LastName);
            liPopup.addView(rowView);
        }
        final TfTextView txtClose = dialog.findViewById(R.id.txtClose);
        txtClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * One listener is shared by every row. It reads back the index tag, closes the dialog and
     * jumps, without running validAttendance or settingWorkingDays.
     */
    View.OnClickListener radioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.itemPos);
            dialog.dismiss();
            jumpto(pos);
        }
    };

    /**
     * pos always comes from a row tag, so it lies within data's bounds.
     */
    void jumpto(int pos) {
        COUNTER = pos;
        setupStudentData();
    }

    /**
     * Sends every record in data order as an AttendanceObject holding PARENT_ID, present and
     * working, along with the exam id and the institution db value as strings.
     */
    private void updateAttendance() {
        try {
            showProgressDialog(false);
            StudentAttendanceObject request = new StudentAttendanceObject();
            // The empty-string concatenation turns the id and db value into Strings for the
            // request object.
            request.examID = "" + CURRENT_EXAM.EXAM_ID;
            request.db = "" + userObject.instDbValue;
            ArrayList<AttendanceObject> list = new ArrayList<AttendanceObject>();
            for (int i = 0; i < data.size(); i++) {
                AttendanceObject entry = new AttendanceObject();
                entry.parentID = data.get(i).PARENT_ID;
                entry.present = data.get(i).present;
                entry.working = data.get(i).working;
                list.add(entry);
            }
            request.detail = list;
            Log.e("update attendance req", "" + request.toString());
            RestClient.getSchoolConnectClient().submitAttendanceInfo(request)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            hideProgressDialog();
                            try {
                                // The body can be read only once, so it is held in result. A null
                                // body throws here and ends in the generic error toast.
                                String result = response.body().string();
                                Log.e(" result", "" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // The reply is parsed as raw JSON. A missing "status" or "message"
                                // key throws and is reported as the generic error.
                                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                    MDToast.makeText(InputExamAttendanceActivity.this, "Exam Attendance added successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                                    // On success the activity closes. On any other reply the
                                    // screen stays, so the teacher can retry with the same data.
                                    finish();
                                } else {
                                    MDToast.makeText(InputExamAttendanceActivity.this, jsonObject.getString("message"), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }
                            } catch (Exception ex) {
                                Log.e("#Exc", ex.toString());
                                MDToast.makeText(InputExamAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            hideProgressDialog();
                            MDToast.makeText(InputExamAttendanceActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    });
        } catch (Exception ex) {
            // This catch handles only errors thrown before the call is enqueued, for example a
            // null CURRENT_EXAM.
            hideProgressDialog();
            Log.e("EXC In add marks", ex.toString());
        }
    }

    private void resetDataPopup() {
        // The dialog cannot be cancelled. "YES" sits in the negative-button slot and "NO" in the
        // positive slot, and only "YES" reaches resetData.
        new AlertDialog.Builder(this)
                .setMessage("Do you really wish to reset all attendance?")
                .setCancelable(false)
                .setNegativeButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        resetData();
                    }
                })
                .setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Blank strings, not null, are stored, and the submit check treats both as missing.
     * isWorkingDaysBlank keeps its value, so refilling still depends on what the server first
     * returned.
     */
    private void resetData() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).present = "";
            data.get(i).working = "";
        }
        // Clearing the fields also fires the text watchers, which write "" into data at the old
        // COUNTER before it is set back to 0.
        edPresentDays.setText("");
        edWorkingDays.setText("");
        MDToast.makeText(InputExamAttendanceActivity.this, "All student attendance reset", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
        COUNTER = 0;
        // The guard stops setupStudentData from indexing an empty list when a reset happens before
        // any students load.
        if (data.size() > 0) {
            setupStudentData();
        }
    }

    /**
     * The work is posted to the main looper, so it runs after onCreate returns. SHOW_FORCED then
     * opens the keyboard for the present-days field.
     */
    private void showKeyboard() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(edPresentDays.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                edPresentDays.requestFocus();
            }
        });
    }

    /**
     * Both fields are parsed as integers. Worked examples: present 25 with working 30 returns
     * true, 30 with 30 returns true, and 31 with 30 shows the warning and returns false.
     */
    private boolean validAttendance() {
        boolean isValid = false;
        try {
            // A blank or non-numeric field throws NumberFormatException here, and the catch below
            // returns true for it.
            if (Integer.parseInt(edPresentDays.getText().toString().trim()) <= Integer.parseInt(edWorkingDays.getText().toString().trim())) {
                return true;
            }
        } catch (Exception e) {
            // unparsable input is not blocked here
            return true;
        }
        try {
            MDToast.makeText(this, "Present days must be less than or equal to working days", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
        } catch (Exception e) {
            // a failing toast does not change the result
        }
        // isValid is never changed after it is set, so reaching this line always returns false.
        return isValid;
    }

    /**
     * Posted to the main looper like showKeyboard, so it runs after onPause returns.
     */
    private void hideKeyboard() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard on every pause.
                imm.hideSoftInputFromWindow(edPresentDays.getApplicationWindowToken(), 0);
            }
        });
    }

    /**
     * Hiding the keyboard on pause stops it from staying open over the next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }
}
