/*
 * Lets a teacher pick an exam and type one remark per student, then send all the remarks in one
 * request. onCreate wires the widgets and loads the exam list, and a dialog that can't be
 * dismissed then makes the teacher choose an exam. The choice sets CURRENT_EXAM and loads that
 * exam's students into data, or instead opens a web page for the exam. The screen shows the
 * student at index COUNTER; the arrows, the Enter key and a jump list move that index, while a
 * text watcher writes the field into the shown student's entry. Submit and reset both work on that
 * shared list.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.garritia.schoolconnect.teacher.api.requestmodels.RemarkObject;
import com.garritia.schoolconnect.teacher.api.requestmodels.StudentRemarkObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ExamRemarkInfoObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ExamRemarkInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ExamRemarkObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ExamRemarkResponse;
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

public class InputExamRemarksActivity extends BaseActivity {

    /**
     * One entry per student of the chosen exam. The remarks response replaces the whole list, the
     * text watcher and resetData edit its remark fields in place, and submitRemarks sends every
     * entry.
     */
    ArrayList<ExamRemarkInfoObject> data = new ArrayList<>();

    /**
     * Index into data of the student on screen. The navigation checks keep it between 0 and
     * data.size() - 1, and it starts at 0.
     */
    int COUNTER = 0;

    AppCompatButton btnSubmit, btnJump, btnReset;
    AppCompatEditText edGrade;
    LinearLayout liPopup;
    /**
     * Kept as a field so radioClick can dismiss the jump popup that showCustomDialog builds.
     */
    Dialog dialog;
    LayoutInflater mInflater;
    ImageView imgLeft, imgRight;

    TfTextView txtStudentName, txtClass;


    UserObject userObject;

    /**
     * Stays null until an exam is picked in showExamOptions; setExamData,
     * fetchExamRemarksInfoDetails and submitRemarks all read it.
     */
    ExamRemarkObject CURRENT_EXAM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_exam_remarks);
        initToolbar();
        // Read from preferences once; its pId and instDbValue go into every request this screen
        // makes.
        userObject = PrefUtils.getUserObject(this);
        init();

        // Only the exam list is loaded here. Students appear after an exam is picked and the
        // second request returns, so data stays empty until then.
        fetchExamRemarksDetails();
    }


    private void setExamData(){
        txtClass.setText("REMARKS FOR -> "+CURRENT_EXAM.EXAM_NAME);

    }


    /* =========INITIALIZE WIDGETS========= */
    private void init() {

        // Used by showCustomDialog to inflate the title row and one row per student.
        mInflater = (LayoutInflater) InputExamRemarksActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);

        btnJump = findViewById(R.id.btnJump);
        btnReset= findViewById(R.id.btnReset);
        btnSubmit = findViewById(R.id.btnSubmit);
        edGrade = findViewById(R.id.edGrade);
        imgLeft = findViewById(R.id.imgLeft);
        imgRight = findViewById(R.id.imgRight);
        txtClass = findViewById(R.id.txtClass);
        txtStudentName = findViewById(R.id.txtStudentName);
        edGrade.setVisibility(View.VISIBLE);



        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first student the index stays put and a warning shows instead. Stepping
                // back from index 3 shows index 2.
                if (COUNTER <= 0) {
                    MDToast.makeText(InputExamRemarksActivity.this, "You are at the first student", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    --COUNTER;
                    setupStudentData();
                }
            }
        });

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 students the last index is 4. With an empty list the bound is -1, so
                // COUNTER 0 already counts as last and the list is never read.
                if (COUNTER >= (data.size() - 1)) {
                    MDToast.makeText(InputExamRemarksActivity.this, "You are at the last student", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else {
                    ++COUNTER;
                    setupStudentData();
                }
            }
        });


        edGrade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is stored too, so emptying the field clears the student's remark. The
                // size check keeps get(COUNTER) off an empty list.
                if (data.size() > 0) {
                    // setupStudentData calls setText after COUNTER has moved, which fires this
                    // watcher. The displayed remark is therefore written back, trimmed, into the
                    // new student's entry, not the previous one.
                    data.get(COUNTER).remark = edGrade.getText().toString().trim();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As for Jump: with no students, as after a failed load, nothing is submitted.
                if (data.size() == 0) {
                    MDToast.makeText(InputExamRemarksActivity.this, "No student found", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                } else if (Functions.isConnected(InputExamRemarksActivity.this)) {
                    submitRemarks();
                } else {
                    Functions.NoInternetToast(InputExamRemarksActivity.this);
                }
            }
        });


        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDataPopup();
            }
        });
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.size() > 0) {
                    showCustomDialog();
                } else {
                    MDToast.makeText(InputExamRemarksActivity.this, "No student found", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                }

            }
        });

        edGrade.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter moves to the next student with the same last-student guard as the right
                // arrow. Returning true consumes the key, so the field does not handle it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (COUNTER >= (data.size() - 1)) {
                        MDToast.makeText(InputExamRemarksActivity.this, "You are at the last student", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    } else {
                        ++COUNTER;
                        setupStudentData();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /* ============= FETCH INITIAL REMARKS DETAILS ============ */
    private void fetchExamRemarksDetails() {
        /* ======Fetch Exams List data ======= */
        try {

            showProgressDialog(false);

            // Asks for the exams that can take remarks, using the user's pId and institution db
            // value.
            Call<ExamRemarkResponse> call = RestClient.getSchoolConnectClient().
                    getExamNames(userObject.pId, userObject.instDbValue);

            call.enqueue(new Callback<ExamRemarkResponse>() {
                @Override
                public void onResponse(Call<ExamRemarkResponse> call, Response<ExamRemarkResponse> response) {
                    hideProgressDialog();
                    try {
                        // Retrofit gives a null body for a non-2xx reply. This then throws inside
                        // the try and ends in the generic error toast.
                        if (response.body().status.equalsIgnoreCase("success")) {

                            // An empty exam list leaves nothing to edit, so the screen closes.
                            if (response.body().data.size() > 0) {
                               showExamOptions(response.body().data);

                            } else {
                                InputExamRemarksActivity.this.finish();
                                MDToast.makeText(InputExamRemarksActivity.this, "No exams found!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        } else {
                            // A status other than success shows the server's message. No exam
                            // dialog opens, so data stays empty and Submit and Jump only show "No
                            // student found".
                            MDToast.makeText(InputExamRemarksActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }

                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                        MDToast.makeText(InputExamRemarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                    }

                }

                @Override
                public void onFailure(Call<ExamRemarkResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(InputExamRemarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });


        } catch (Exception ex) {
            // Catches only errors raised while building or enqueuing the call; they are logged and
            // the progress dialog is hidden.
            hideProgressDialog();
            Log.e("EXC In Login", ex.toString());
        }


    }


    /* ============= FETCH EXAM REMARKS DETAILS ============ */
    private void fetchExamRemarksInfoDetails() {
        /* ======Fetch remarks data of the selected exam ======= */
        try {

            showProgressDialog(false);

            // Needs CURRENT_EXAM, so it is only called after an exam is chosen. The user name is
            // read from preferences again rather than taken from userObject.
            Call<ExamRemarkInfoResponse> call = RestClient.getSchoolConnectClient().
                    getRemarksInfo(CURRENT_EXAM.EXAM_ID, userObject.pId, userObject.instDbValue, PrefUtils.getUserObject(this).userName);

            call.enqueue(new Callback<ExamRemarkInfoResponse>() {
                @Override
                public void onResponse(Call<ExamRemarkInfoResponse> call, Response<ExamRemarkInfoResponse> response) {
                    hideProgressDialog();
                    try {
                        if (response.body().status.equalsIgnoreCase("success")) {

                            // A non-empty url means this exam's remarks are handled on a web page:
                            // WebViewActivity opens with it as the "url" extra and this screen
                            // closes.
                            if(!response.body().data.info.url.equalsIgnoreCase("")){
                                String url=response.body().data.info.url;
                                startActivity(new Intent(InputExamRemarksActivity.this, WebViewActivity.class)
                                        .putExtra("url",""+url));
                                finish();
                            }else {
                                if (response.body().data.remarksData.size() > 0) {
                                    // COUNTER is still 0 here, because every path that moves it
                                    // needs a non-empty list, so the first student is shown.
                                    data = response.body().data.remarksData;
                                    setupStudentData();
                                } else {
                                    InputExamRemarksActivity.this.finish();
                                    MDToast.makeText(InputExamRemarksActivity.this, "No exams found!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }
                            }
                        } else {
                            MDToast.makeText(InputExamRemarksActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }

                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                        MDToast.makeText(InputExamRemarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                    }

                }

                @Override
                public void onFailure(Call<ExamRemarkInfoResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(InputExamRemarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });


        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In Login", ex.toString());
        }


    }

    /* ====== SHOW EXAM OPTIONS FOR REMARKS ====== */
    private void showExamOptions(final ArrayList<ExamRemarkObject> remarkObjects) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("SELECT EXAM FOR REMARKS");
        FilePickerBuilder.getInstance();
        // Names are copied in list order, so the index the dialog returns also indexes
        // remarkObjects.
        String[] examNames = new String[remarkObjects.size()];
        for (int j = 0; j < remarkObjects.size(); j++) {
            examNames[j] = remarkObjects.get(j).EXAM_NAME;
        }

        builderSingle.setItems(examNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // For example, tapping the third name gives which = 2, which picks
                // remarkObjects.get(2).
                CURRENT_EXAM = remarkObjects.get(which);
                setExamData();
                fetchExamRemarksInfoDetails();
            }
        });

        AlertDialog alert = builderSingle.create();
        alert.setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) turns cancelability on, and this later call turns it off
        // again. Neither an outside touch nor Back closes the dialog, so an exam must be picked.
        alert.setCancelable(false);
        alert.show();

    }

    /* ===== SET UP STUDENT DATA ON SCREEN ===== */
    private void setupStudentData() {
        Log.e("counter", "" + COUNTER);
        // The "" + concatenation turns the remark into text before it is shown. This setText
        // triggers the text watcher for the new COUNTER, and setSelection then puts the cursor at
        // the end.
        edGrade.setText("" + data.get(COUNTER).remark);
        edGrade.setSelection(edGrade.length());
        // Shown as roll number, a dot, then first and last name, e.g. "7. First Last".
        txtStudentName.setText(data.get(COUNTER).rollNo + ". " + data.get(COUNTER).firstName + " " + data.get(COUNTER).LastName);
    }

    /* ==== INITIALIZE TOOLBAR ===== */
    private void initToolbar() {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputExamRemarksActivity.this.finish();
            }
        });

        TextView txtTitle = findViewById(R.id.txtTitleAppBar);
        txtTitle.setText("EXAM REMARKS");
    }

    /* ===== DISPLAY DATA POPUP FOR JUMP TO STUDENT ===== */
    private void showCustomDialog() {
        // A new dialog is built on every Jump press, and the field then points at the latest one.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_student_list);
        dialog.show();

        liPopup = dialog.findViewById(R.id.liPopup);
        // The list is cleared first, then gets a title row and one row per student in list order.
        liPopup.removeAllViews();
        View itemView = mInflater.inflate(R.layout.item_student_list_title, null);
        liPopup.addView(itemView);

        for (int i = 0; i < data.size(); i++) {
            itemView = mInflater.inflate(R.layout.item_student_list, null);
            RadioButton txtRadio = itemView.findViewById(R.id.txtRadio);
            TfTextView txtRoll = itemView.findViewById(R.id.txtRoll);
            TfTextView txtName = itemView.findViewById(R.id.txtName);

            // The row's list index is stored under R.id.itemPos so one shared listener can tell
            // which student was picked.
            txtRadio.setTag(R.id.itemPos, i);
            txtRadio.setOnClickListener(radioClick);

            txtRoll.setText(data.get(i).rollNo);
            txtName.setText(data.get(i).firstName + " " + data.get(i).LastName);
            liPopup.addView(itemView);
        }

        TfTextView txtClose = dialog.findViewById(R.id.txtClose);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    View.OnClickListener radioClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index comes from a row built from the current data, so it is within bounds. The
            // popup is closed before the screen updates.
            int pos = (int) view.getTag(R.id.itemPos);
            dialog.dismiss();
            jumpto(pos);
        }
    };

    /* ====== JUMP TO STUDENT ======= */
    void jumpto(int position) {
        COUNTER = position;
        setupStudentData();
    }

    /* ==========SUBMIT EXAM REMARKS========== */
    private void submitRemarks() {
        try {

            showProgressDialog(false);
            /* ====== Submit remarks data ======= */
            StudentRemarkObject request = new StudentRemarkObject();
            // The exam id and db value are sent as strings built by concatenation.
            request.examID=""+CURRENT_EXAM.EXAM_ID;
            request.db=""+userObject.instDbValue;
            ArrayList<RemarkObject> detail = new ArrayList<>();
            // Every student is sent, including those whose remark is empty, each keyed by
            // PARENT_ID with the text as it stands now.
            for (int i = 0; i < data.size(); i++) {
                RemarkObject remarkEntry = new RemarkObject();
                remarkEntry.parentID = data.get(i).PARENT_ID;
                remarkEntry.remarks = data.get(i).remark;
                detail.add(remarkEntry);
            }
            request.detail = detail;


            Log.e("update mark req", "" + request.toString());

            // The reply is read as a raw body and parsed by hand below, not mapped to a response
            // class.
            Call<ResponseBody> call = RestClient.getSchoolConnectClient().submitRemarksInfo(request);


            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    hideProgressDialog();
                    try {
                        // A non-2xx reply has a null body, so this throws and ends in the generic
                        // error toast.
                        String result = response.body().string();
                        Log.e(" result", "" + result);
                        JSONObject object = new JSONObject(result);
                        // Only a success status closes the screen; any other status shows the
                        // server message and keeps the edits.
                        if (object.getString("status").equalsIgnoreCase("success")){
                            MDToast.makeText(InputExamRemarksActivity.this, "Remarks added successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            InputExamRemarksActivity.this.finish();
                        }else{
                            MDToast.makeText(InputExamRemarksActivity.this, object.getString("message"), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                        MDToast.makeText(InputExamRemarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(InputExamRemarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                }
            });


        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In add marks", ex.toString());
        }

    }

    /* ====== FUNCTION TO RESET REMARK DATA ====== */
    private void resetDataPopup() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(InputExamRemarksActivity.this);
        // The button roles are swapped against their labels: YES is the negative button and runs
        // resetData, while NO, the positive one, only closes. setCancelable(false) means one of
        // the two must be pressed.
        builder.setMessage("Do you really wish to reset all exam remarks?")
                .setCancelable(false)
                .setNegativeButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        resetData();

                    }
                })
                .setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

        final android.app.AlertDialog alert = builder.create();
        alert.show();

    }

    private void resetData() {

        // Only the list in memory is cleared; the server sees nothing until Submit is pressed.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).remark = "";
        }
        // Clearing the field stores an empty remark for the student at COUNTER, which the list
        // already holds, so setupStudentData then shows student 0 with an empty remark.
        edGrade.setText("");
        MDToast.makeText(InputExamRemarksActivity.this, "All student remarks reset", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
        // Reset always returns to the first student.
        COUNTER = 0;
        // Without this check an empty list would make setupStudentData read get(0).
        if (data.size() > 0) {
            setupStudentData();
        }

    }


    /**
     * Checks the text character by character: a non-digit gives false,
     * a dot ends the check with true.
     *
     * @param mark text to check
     * @return true if no non-digit appears before the first dot
     */
    public static boolean onlyDigits(String mark) {

        // For example, "85" and "7.x" both return true, since the check stops at the dot. "8a"
        // returns false, and an empty string skips the loop and returns true.
        for (int i = 0; i < mark.length(); i++) {

            if (mark.charAt(i) == '.') {
                return true;
            }
            if (!Character.isDigit(mark.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    private void showKeyboard() {
        // Posting the runnable delays the keyboard toggle and focus request until the current UI
        // work has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(edGrade.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                edGrade.requestFocus();
            }
        });
    }


}
