/*
 * Lets a teacher enter one student's mark and remark for a class work item and posts them to the
 * server. onCreate reads the item, the student and the mark limit from intent extras into fields,
 * then initToolbar and init wire the views. The save click checks the score against MAXMARKS and
 * only then calls submitMarks, which builds the request from those fields and the current widget
 * values. A reply body containing "success" closes the screen.
 */
package com.garritia.schoolconnect.teacher;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitExamMarkRequest;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamMarkEnterActivity extends BaseActivity {
    LinearLayout liCustomRemark, liRemark;
    EditText etRemark, etScore;
    TfTextView txtSave, labelMarks;
    Spinner spText;
    /**
     * These are filled once from intent extras in onCreate and read later by the label, the title
     * and the request; REMARK is set again on each submit.
     */
    String REMARK, CLASSWORKID, INSTA_DB,ROLLNO,PID,STUDENTNAME;
    String MAXMARKS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_enter);
        CLASSWORKID = getIntent().getStringExtra("classWorkId");
        MAXMARKS = getIntent().getStringExtra("maxMarks");
        INSTA_DB = getIntent().getStringExtra("insta_db");
        ROLLNO = getIntent().getStringExtra("rollNo");
        PID = getIntent().getStringExtra("pId");
        STUDENTNAME = getIntent().getStringExtra("studentName");
        // This logs the pId extra under the "pid" tag; concatenating with "" prints "null" rather
        // than failing when the extra is absent.
        Log.e("pid",PID+"");
        initToolbar();
        init();
    }

    private void init() {
        liCustomRemark = findViewById(R.id.liCustomRemark);
        liRemark = findViewById(R.id.liRemark);
        etScore = findViewById(R.id.etScore);
        etRemark = findViewById(R.id.etRemark);
        txtSave = findViewById(R.id.txtSave);
        labelMarks = findViewById(R.id.labelMarks);
        spText = findViewById(R.id.spText);
        labelMarks.setText("Enter Marks (Maximum Marks: "+MAXMARKS+")");
        // The listener runs on every spinner selection, including the initial one Android reports
        // after layout, so the custom-remark row starts in the right state.
        spText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the "Other" entry (any letter case) shows the free-text remark row, and
                // any other choice hides it again; submitMarks applies the same test when it picks
                // the remark to send.
                if (spText.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                    liCustomRemark.setVisibility(View.VISIBLE);
                } else {
                    liCustomRemark.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is replaced by "0" so the parse below never sees an empty string;
                // the empty case is still refused by the first branch.
                String Scorereceived = !etScore.getText().toString().equalsIgnoreCase("") ?
                        etScore.getText().toString().trim() : "0";
                // Checks run in order: empty score, score above the maximum, then connectivity.
                // For example, with MAXMARKS "50" an entry of 55 is refused but 50 is accepted,
                // since only a strictly greater score fails.
                int MaximumMarks = Integer.parseInt(MAXMARKS);
                int ScorereceivedParseInt = Integer.parseInt(Scorereceived);
                if (etScore.getText().toString().equalsIgnoreCase("")) {
                    MDToast.makeText(ExamMarkEnterActivity.this,"Please enter student score!", 2, 0).show();
                } else if (ScorereceivedParseInt > MaximumMarks){
                    MDToast.makeText(ExamMarkEnterActivity.this ,"Enterd marks can not be more than Maximum Marks", 2, 0).show();
                } else{
                    if (Functions.isConnected(ExamMarkEnterActivity.this)) {
                        submitMarks();
                    } else {
                        Functions.NoInternetToast(ExamMarkEnterActivity.this);
                    }
                }
            }
        });

    }

    private void submitMarks() {
        try {
            // The progress dialog is hidden again in both network callbacks.
            showProgressDialog(false);
            SubmitExamMarkRequest submitExamMarkRequest = new SubmitExamMarkRequest();
           // The remark comes from the free-text field only when "Other" is selected; otherwise
           // the spinner's own item text is sent.
           if (spText.getSelectedItem().toString().equalsIgnoreCase("Other")) {
                REMARK = etRemark.getText().toString().trim();
            }else{
                REMARK = spText.getSelectedItem().toString();
            }
            submitExamMarkRequest.classWorkId = CLASSWORKID;
            submitExamMarkRequest.pId = PID;
            // The score is sent as the trimmed text the user typed, not as the parsed number.
            submitExamMarkRequest.marksScored = etScore.getText().toString().trim();
            submitExamMarkRequest.maxMarks = MAXMARKS;
            submitExamMarkRequest.remarks = REMARK;
            submitExamMarkRequest.instDbValue = INSTA_DB;

            Call<ResponseBody> submitCall = RestClient.get().submitExamPaperMarks(submitExamMarkRequest);
            submitCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    // Retrofit leaves body null for non-2xx replies, so in those cases the dialog
                    // is hidden with no message shown.
                    if (response.body() != null) {
                        try {
                            // string() reads the whole reply once. Success is judged only by the
                            // text containing "success" anywhere in it, and only then does the
                            // screen close.
                            if (response.body().string().contains("success")) {
                                MDToast.makeText(ExamMarkEnterActivity.this, "Data Submitted successfully", 1).show();
                                finish();
                            } else {
                                MDToast.makeText(ExamMarkEnterActivity.this, "Error to save data!", 3).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            MDToast.makeText(ExamMarkEnterActivity.this, "Error to save data!", 3).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure just dismisses the dialog; the user stays on the screen
                    // and can press save again.
                    hideProgressDialog();
                }
            });
        } catch (Exception e) {
            Log.e("EXC In getSubmittedFiles", e.toString());
        }
    }

    private void initToolbar() {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamMarkEnterActivity.this.finish();
            }
        });

        TextView txtTitleAppBar = findViewById(R.id.txtTitleAppBar);
        // The title is built from the studentName extra at setup and is not updated later.
        txtTitleAppBar.setText("ENTER "+ STUDENTNAME +" MARK & RMEARK");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, and the superclass handler still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
