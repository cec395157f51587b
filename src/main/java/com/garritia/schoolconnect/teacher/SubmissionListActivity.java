/*
 * Shows who submitted one piece of class work, built from the server's reply each time the screen
 * resumes. onCreate reads the class-work id, type, maximum marks and the value sent as instDbValue
 * from the intent. onResume fetches again. The reply's per-key objects fill data, and setupData
 * rebuilds the rows from scratch. Each row can open the submitted files in ImageSliderActivity.
 * Exam-paper rows can also open ExamMarkEnterActivity with the student's identifiers.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.ViewHomeWorkFiles;
import com.garritia.schoolconnect.teacher.api.requestmodels.ViewSubmissionRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.ViewSubmissionMainObject;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the students' submissions of one homework or exam paper (extras from MyCustomAdapter).
 * Each row opens the student's files; for an exam paper it also opens the mark entry.
 */
public class SubmissionListActivity extends BaseActivity {
    LayoutInflater mInflater;
    LinearLayout liData;
    /**
     * Set from intent extras in onCreate and reused by every fetch and row click. They are null if
     * an extra is missing.
     */
    String CLASSWORKID, CLASSWORKTYPE, MAXMARKS, INSTA_DB;
    /**
     * Replaced by a new list on each reply rather than appended to.
     */
    ArrayList<ViewSubmissionMainObject> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submission_list);
        CLASSWORKID = getIntent().getStringExtra("classWorkTransId");
        CLASSWORKTYPE = getIntent().getStringExtra("classWorkType");
        MAXMARKS = getIntent().getStringExtra("maxMarks");
        INSTA_DB = getIntent().getStringExtra("instaDbValue");
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        liData = findViewById(R.id.liData);
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every return, so marks saved in ExamMarkEnterActivity show up.
        if (Functions.isConnected(this)) {
            fetchSubmissions();
        } else {
            Functions.NoInternetToast(this);
        }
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
        // For example, type "HOMEWORK" gives the title "HOMEWORK SUBMISSIONS".
        txtTitleAppBar.setText(CLASSWORKTYPE + " SUBMISSIONS");
    }

    private boolean isExamPaper() {
        // Prefixing "" turns a null type into "null", so a missing extra counts as "not an exam
        // paper" instead of throwing.
        return ("" + CLASSWORKTYPE).equalsIgnoreCase("EXAM PAPER");
    }

    /** The reply is a JSON object with one submission object per key, like getClassDivStudData. */
    private void fetchSubmissions() {
        try {
            showProgressDialog(false);
            ViewSubmissionRequest request = new ViewSubmissionRequest();
            request.classWorkId = CLASSWORKID;
            request.instDbValue = INSTA_DB;
            RestClient.get().viewSubmissions(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    try {
                        String result = response.body().string();
                        Log.e("submissions", "" + result);
                        // A fresh list on every reply, so repeated resumes do not duplicate rows.
                        data = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(result);
                        // Rows follow the key order of the JSONObject iterator, not any order
                        // field in the data.
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            data.add(new Gson().fromJson(jsonObject.getJSONObject(keys.next()).toString(), ViewSubmissionMainObject.class));
                        }
                        setupData();
                        // The list is cleared by setupData before the toast, so an empty reply
                        // also removes stale rows.
                        if (data.size() == 0) {
                            MDToast.makeText(SubmissionListActivity.this, "No submission found!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                        MDToast.makeText(SubmissionListActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SubmissionListActivity.this, getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In submissions", e.toString());
        }
    }

    private void setupData() {
        // Clearing first is what keeps a refetch from stacking a second copy of every row.
        liData.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final ViewSubmissionMainObject item = data.get(i);
            View v = mInflater.inflate(R.layout.item_student_submission_list, null);
            TfTextView txtRoll = v.findViewById(R.id.txtRoll);
            TfTextView txtName = v.findViewById(R.id.txtName);
            TfTextView txtMarks = v.findViewById(R.id.txtMarks);
            TfTextView txtViewFiles = v.findViewById(R.id.txtViewFiles);
            TfTextView txtUploadMarks = v.findViewById(R.id.txtUploadMarks);

            txtRoll.setText(item.rollNo);
            txtName.setText(item.studFirstName + " " + item.studLastName);
            if (isExamPaper()) {
                // For example, scoredMarks "18", MAXMARKS "25" and remarks "Good" show "Marks:
                // 18/25" with "Good" on a second line. An unmarked submission shows "Marks: /25".
                txtMarks.setText("Marks: " + (item.scoredMarks == null ? "" : item.scoredMarks) + "/" + MAXMARKS
                        + (item.remarks == null ? "" : "\n" + item.remarks));
                txtUploadMarks.setVisibility(View.VISIBLE);
            } else {
                // For non-exam work the same text view shows submitStatus, and the mark-entry link
                // is hidden.
                txtMarks.setText(item.submitStatus == null ? "" : item.submitStatus);
                txtUploadMarks.setVisibility(View.GONE);
            }

            txtViewFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.files == null || item.files.size() == 0) {
                        MDToast.makeText(SubmissionListActivity.this, "No files submitted", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        return;
                    }
                    // ImageSliderActivity reads "@name#url" entries and skips what precedes the
                    // first "@".
                    StringBuilder files = new StringBuilder();
                    for (ViewHomeWorkFiles f : item.files) {
                        files.append("@").append(f.fileName).append("#").append(f.filePath);
                    }
                    startActivity(new Intent(SubmissionListActivity.this, ImageSliderActivity.class)
                            .putExtra("files", files.toString()).putExtra("count", item.files.size()));
                }
            });

            txtUploadMarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Carries the class-work id, marks limit, database value, roll number, pId and
                    // full name. The return to this screen triggers onResume, which refetches the
                    // list.
                    startActivity(new Intent(SubmissionListActivity.this, ExamMarkEnterActivity.class)
                            .putExtra("classWorkId", CLASSWORKID).putExtra("maxMarks", MAXMARKS)
                            .putExtra("insta_db", INSTA_DB).putExtra("rollNo", item.rollNo)
                            .putExtra("pId", item.pId).putExtra("studentName", item.studFirstName + " " + item.studLastName));
                }
            });
            liData.addView(v);
        }
    }
}
