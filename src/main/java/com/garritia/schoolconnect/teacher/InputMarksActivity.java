package com.garritia.schoolconnect.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.AddMarkObject;
import com.garritia.schoolconnect.teacher.api.requestmodels.AddMarkRequest;
import com.garritia.schoolconnect.teacher.api.requestmodels.MarkHeaderObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.MarksResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ViewMarkDetailObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ViewMarkMainResponse;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes one mark per student for the exam-subject row passed in "jsonobj" (from AddMarksActivity)
 * and saves them with addExamMarks. InputMarksEditActivity reuses it and saves with updateMarks.
 */
public class InputMarksActivity extends BaseActivity {
    LayoutInflater mInflater;
    UserObject userObject;
    ViewMarkDetailObject ROW;
    ArrayList<ViewMarkDetailObject> data;
    ArrayList<AppCompatEditText> markFields = new ArrayList<>();
    LinearLayout liData;
    TfTextView txtClass, txtMarks;
    AppCompatButton btnSubmit, btnShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_marks);
        ROW = (ViewMarkDetailObject) getIntent().getSerializableExtra("jsonobj");
        userObject = PrefUtils.getUserObject(this);
        initToolbar();
        init();
        fetchStudentMarks();
    }

    /** Title of the screen; the edit screen overrides it. */
    String getScreenTitle() {
        return "ADD MARKS";
    }

    /** The add screen never locks; the edit screen follows the server's marks-locking flag. */
    boolean isLocked() {
        return false;
    }

    /** Request that saves the marks; the edit screen overrides it with updateMarks. */
    Call<MarksResponse> saveCall(AddMarkRequest request) {
        return RestClient.getSchoolConnectClient().addExamMarks(request);
    }

    private void initToolbar() {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitleAppBar = findViewById(R.id.txtTitleAppBar);
        txtTitleAppBar.setText(getScreenTitle());
    }

    private void init() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        liData = findViewById(R.id.liData);
        txtClass = findViewById(R.id.txtClass);
        txtMarks = findViewById(R.id.txtMarks);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnShow = findViewById(R.id.btnShow);

        txtClass.setText(ROW.CLASS_NAME + " " + ROW.DIV_NAME + "\n" + ROW.EXAM_NAME + " - " + ROW.SUBJECT);
        txtMarks.setText("Maximum Marks: " + ROW.TOTAL_MARK);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    MDToast.makeText(InputMarksActivity.this, "No student found", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else if (isLocked()) {
                    MDToast.makeText(InputMarksActivity.this, "Marks Editing is locked now", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else if (validMarks()) {
                    if (Functions.isConnected(InputMarksActivity.this)) {
                        submitMarks();
                    } else {
                        Functions.NoInternetToast(InputMarksActivity.this);
                    }
                }
            }
        });

        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    MDToast.makeText(InputMarksActivity.this, "No student found", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    return;
                }
                ArrayList<StudentViewMarksActivity.ViewStudentDetails> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    StudentViewMarksActivity.ViewStudentDetails details = new StudentViewMarksActivity.ViewStudentDetails();
                    details.parentId = data.get(i).PARENT_ID;
                    details.rollNo = data.get(i).rollNo;
                    details.firstName = data.get(i).firstName;
                    details.lastName = data.get(i).LastName;
                    details.type = "" + ROW.MARK_TYPE;
                    details.marks = data.get(i).MARKS == null ? "" : data.get(i).MARKS;
                    details.maxmarks = ROW.TOTAL_MARK;
                    details.classname = ROW.CLASS_NAME + " " + ROW.DIV_NAME;
                    details.examname = ROW.EXAM_NAME + " - " + ROW.SUBJECT;
                    list.add(details);
                }
                startActivity(new Intent(InputMarksActivity.this, StudentViewMarksActivity.class).putExtra("jsonobj", list));
            }
        });
    }

    private void fetchStudentMarks() {
        try {
            showProgressDialog(false);
            RestClient.getSchoolConnectClient().getSubjectMarks(userObject.pId, userObject.instDbValue, ROW.EXAM_SUB_ID, ROW.EXAM_ID)
                    .enqueue(new Callback<ViewMarkMainResponse>() {
                        @Override
                        public void onResponse(Call<ViewMarkMainResponse> call, Response<ViewMarkMainResponse> response) {
                            hideProgressDialog();
                            try {
                                if (response.body().status.equalsIgnoreCase("success")) {
                                    if (response.body().data.size() > 0) {
                                        data = response.body().data;
                                        setupData();
                                    } else {
                                        finish();
                                        MDToast.makeText(InputMarksActivity.this, "No student found!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                    }
                                } else {
                                    MDToast.makeText(InputMarksActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                                }
                            } catch (Exception ex) {
                                Log.e("#Exc", ex.toString());
                                MDToast.makeText(InputMarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ViewMarkMainResponse> call, Throwable t) {
                            hideProgressDialog();
                            MDToast.makeText(InputMarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    });
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In marks", e.toString());
        }
    }

    /** One row per student: roll number, name and the mark field, filled with any saved mark. */
    private void setupData() {
        liData.removeAllViews();
        markFields.clear();
        for (int i = 0; i < data.size(); i++) {
            final ViewMarkDetailObject student = data.get(i);
            View v = mInflater.inflate(R.layout.item_input_marks, null);
            TfTextView txtRoll = v.findViewById(R.id.txtRoll);
            TfTextView txtName = v.findViewById(R.id.txtName);
            AppCompatEditText etScore = v.findViewById(R.id.etScore);

            txtRoll.setText(student.rollNo);
            txtName.setText(student.firstName + " " + student.LastName);
            etScore.setText(student.MARKS == null ? "" : student.MARKS);
            etScore.setEnabled(!isLocked());
            etScore.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    student.MARKS = s.toString().trim();
                }
            });
            markFields.add(etScore);
            liData.addView(v);
        }
    }

    /**
     * Grades are taken as typed. Any other mark type needs a number no greater than the row's
     * TOTAL_MARK; a blank mark is left for later.
     */
    private boolean validMarks() {
        if (("" + ROW.MARK_TYPE).equalsIgnoreCase("Grade")) {
            return true;
        }
        for (int i = 0; i < data.size(); i++) {
            String marks = data.get(i).MARKS == null ? "" : data.get(i).MARKS;
            if (marks.equalsIgnoreCase("")) {
                continue;
            }
            try {
                if (Double.parseDouble(marks) > Double.parseDouble(ROW.TOTAL_MARK)) {
                    MDToast.makeText(this, "Marks can not be more than Maximum Marks (" + ROW.TOTAL_MARK + ")", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    markFields.get(i).requestFocus();
                    return false;
                }
            } catch (Exception e) {
                MDToast.makeText(this, "Please enter valid marks", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                markFields.get(i).requestFocus();
                return false;
            }
        }
        return true;
    }

    private void submitMarks() {
        try {
            showProgressDialog(false);
            AddMarkRequest request = new AddMarkRequest();
            MarkHeaderObject header = new MarkHeaderObject();
            header.examID = ROW.EXAM_ID;
            header.examSubID = ROW.EXAM_SUB_ID;
            header.subject = ROW.SUBJECT;
            request.header = header;
            request.dbName = userObject.instDbValue;
            request.detail = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                AddMarkObject entry = new AddMarkObject();
                entry.parent_id = data.get(i).PARENT_ID;
                entry.marks = data.get(i).MARKS == null ? "" : data.get(i).MARKS;
                entry.grade_comments = "";
                entry.minMarks = ROW.MIN_MARK;
                entry.maxMarks = ROW.TOTAL_MARK;
                request.detail.add(entry);
            }
            saveCall(request).enqueue(new Callback<MarksResponse>() {
                @Override
                public void onResponse(Call<MarksResponse> call, Response<MarksResponse> response) {
                    hideProgressDialog();
                    try {
                        if (response.body().status.equalsIgnoreCase("success")) {
                            MDToast.makeText(InputMarksActivity.this, "Marks saved successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            finish();
                        } else {
                            MDToast.makeText(InputMarksActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                        MDToast.makeText(InputMarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                }

                @Override
                public void onFailure(Call<MarksResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(InputMarksActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception ex) {
            hideProgressDialog();
            Log.e("EXC In add marks", ex.toString());
        }
    }
}
