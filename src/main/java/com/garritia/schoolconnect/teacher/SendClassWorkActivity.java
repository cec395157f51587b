/*
 * Builds a class work, homework or exam paper alert and posts it as one multipart upload.
 * SendBaseActivity supplies the audience, subject, description, language and attachments, plus
 * helpers such as warn, pickDate, encode, part, filePart and uploadCallback. This class supplies
 * the layout, the title, the file limit and the type-specific fields. The selected spinner text
 * drives everything: the listener shows either the date row or the exam-time row, checkFields
 * tests the exam fields, and send blanks whichever fields the chosen type does not use. Each
 * picker callback stores a server-format string and also updates a display label.
 */
package com.garritia.schoolconnect.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitClassworkRequest;
import com.garritia.schoolconnect.teacher.custom.TfTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MultipartBody;

/**
 * Screen for sending class work, homework or an exam paper: the alert's audience, the type, a
 * subject, a description, a date and up to six files. Homework can allow submissions when Home
 * passes homeWorkSend "Y"; an exam paper has maximum marks and start and end times instead of the
 * date.
 */
public class SendClassWorkActivity extends SendBaseActivity {

    /**
     * Its selected item's text, compared without case, is the class-work type that isType,
     * checkFields and send all read.
     */
    Spinner spClassWorkType;
    LinearLayout liSubmission;
    LinearLayout liSubmissionDate;
    LinearLayout liExamTime;
    CheckBox chkSubmissionAllowed;
    EditText etMaxExamMarks;
    TfTextView txtHomeWorkDate;
    TfTextView txtExamStartTime;
    TfTextView txtExamEndTime;

    /**
     * Server formats: the date goes as yyyy-MM-dd and the exam times as yyyy-MM-dd HH:mm:ss. The
     * labels on screen use dd-MM-yyyy instead.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The date defaults to today. The exam times are empty until picked.
     */
    String HOMEWORK_DATE = dateFormat.format(Calendar.getInstance().getTime());
    /**
     * An empty string means "not picked", and checkFields tests for exactly that before an exam
     * paper can be sent.
     */
    String EXAM_START_DATE = "";
    String EXAM_END_DATE = "";

    @Override
    int getLayout() {
        return R.layout.activity_send_classwork;
    }

    @Override
    String getScreenTitle() {
        return "SEND CLASS WORK";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay at six or below, because send copies attachedFiles into a fixed array of six
        // file slots by index.
        MAX_FILES = 6;
        // This request has no expiry date.
        liExamDate.setVisibility(View.GONE);

        spClassWorkType = findViewById(R.id.spClasWorkType);
        liSubmission = findViewById(R.id.liSubmission);
        liSubmissionDate = findViewById(R.id.liSubmissionDate);
        liExamTime = findViewById(R.id.liExamTime);
        chkSubmissionAllowed = findViewById(R.id.chkSubmissionAllowed);
        etMaxExamMarks = findViewById(R.id.etMaxExamMarks);
        txtHomeWorkDate = findViewById(R.id.txtHomeWorkDate);
        txtExamStartTime = findViewById(R.id.txtExamStartTime);
        txtExamEndTime = findViewById(R.id.txtExamEndTime);

        // The label uses day-first order, while HOMEWORK_DATE keeps year-first order for the
        // server, so the two must be updated together.
        txtHomeWorkDate.setText("DATE: " + new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
        liSubmissionDate.setOnClickListener(v -> pickDate(false, c -> {
            HOMEWORK_DATE = dateFormat.format(c.getTime());
            txtHomeWorkDate.setText("DATE: " + new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()));
        }));
        // The exam pickers pass true and format the result with a time of day, both as a server
        // string and as a 12-hour label.
        txtExamStartTime.setOnClickListener(v -> pickDate(true, c -> {
            EXAM_START_DATE = dateTimeFormat.format(c.getTime());
            txtExamStartTime.setText("EXAM START: " + new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(c.getTime()));
        }));
        txtExamEndTime.setOnClickListener(v -> pickDate(true, c -> {
            EXAM_END_DATE = dateTimeFormat.format(c.getTime());
            txtExamEndTime.setText("EXAM END: " + new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(c.getTime()));
        }));

        // send later checks liSubmission's visibility, so the visibility set here also decides
        // whether hwSubmitAllowed can be "Y".
        spClassWorkType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                boolean exam = isType("EXAM PAPER");
                liExamTime.setVisibility(exam ? View.VISIBLE : View.GONE);
                liSubmissionDate.setVisibility(exam ? View.GONE : View.VISIBLE);
                // Submissions are offered for homework only, and only when Home allows them.
                liSubmission.setVisibility(isType("HOMEWORK") && "Y".equalsIgnoreCase(getIntent().getStringExtra("homeWorkSend"))
                        ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Matches the spinner's display text, so the strings "EXAM PAPER" and "HOMEWORK" must match
     * the spinner entries, ignoring case.
     */
    boolean isType(String type) {
        return spClassWorkType.getSelectedItem().toString().equalsIgnoreCase(type);
    }

    @Override
    boolean checkFields() {
        if (isType("EXAM PAPER")) {
            if (etMaxExamMarks.getText().toString().trim().length() == 0) {
                return warn("Please enter maximum marks!");
            } else if (EXAM_START_DATE.equalsIgnoreCase("")) {
                return warn("Please select exam start time!");
            } else if (EXAM_END_DATE.equalsIgnoreCase("")) {
                return warn("Please select exam end time!");
            }
        }
        return true;
    }

    @Override
    void send() {
        // The dialog is shown before the request is built, so the catch below must hide it if
        // building or enqueuing throws.
        try {
            showProgressDialog(false);
            boolean exam = isType("EXAM PAPER");
            SubmitClassworkRequest request = new SubmitClassworkRequest();
            request.adminLevel = userObject.adminLevel;
            request.pId = userObject.pId;
            request.instDbValue = userObject.instDbValue;
            request.className = SELECTED_CLASS;
            request.divName = SELECTED_DIVISION;
            request.groupId = SELECTED_GROUP_ID;
            request.groupName = SELECTED_GROUP_NAME;
            request.parentId = getParentIds();
            request.teacherId = teacherIdList;
            request.classDivList = getClassDivIds();
            request.custGroupId = getCustGroupId();
            request.custGroupName = getCustGroupName();
            request.classWorkType = spClassWorkType.getSelectedItem().toString();
            request.subject = encode(etSubject);
            request.homeWorkDesc = encode(etDesc);
            // Fields of the type not chosen go as empty strings, so a time picked before switching
            // away from exam paper is never sent. For example, homework sends HOMEWORK_DATE with
            // empty maxMarks, examStartDate and examEndDate.
            request.homeWorkDate = exam ? "" : HOMEWORK_DATE;
            request.maxMarks = exam ? etMaxExamMarks.getText().toString().trim() : "";
            request.examStartDate = exam ? EXAM_START_DATE : "";
            request.examEndDate = exam ? EXAM_END_DATE : "";
            // A checkbox ticked while the row was visible counts for nothing once the row is
            // hidden. For example, homework opened without homeWorkSend "Y" always sends "N".
            request.hwSubmitAllowed = liSubmission.getVisibility() == View.VISIBLE && chkSubmissionAllowed.isChecked() ? "Y" : "N";
            request.language = spLanguage.getSelectedItem().toString();

            // Files go as file1 to file6; unused slots stay null and are left out. Their names and
            // extensions are listed comma-separated.
            MultipartBody.Part[] files = new MultipartBody.Part[6];
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> extensions = new ArrayList<>();
            // Slot i gets the part named file(i+1) in attachment order, so the names and
            // extensions lists line up with file1, file2 and so on.
            for (int i = 0; i < attachedFiles.size(); i++) {
                File file = attachedFiles.get(i);
                files[i] = filePart("file" + (i + 1), file);
                names.add(file.getName());
                extensions.add(getExtension(file));
            }
            // For example, attachments a.pdf and b.jpg give fileName "a.pdf,b.jpg", and fileExt
            // lists getExtension of each file in the same order.
            request.fileName = TextUtils.join(",", names);
            request.fileExt = TextUtils.join(",", extensions);

            // The arguments follow uploadClasswork's parameter order. The description also goes
            // as discription; there is no form link.
            RestClient.getMultiPart().uploadClasswork("" + request.adminLevel,
                    part(request.classDivList),
                    part(request.className),
                    part(request.classWorkType),
                    part(request.custGroupId),
                    part(request.custGroupName),
                    part(request.divName),
                    part(request.fileExt),
                    part(request.fileName),
                    part(request.groupId),
                    part(request.groupName),
                    part(request.homeWorkDate),
                    part(request.homeWorkDesc),
                    part(request.language),
                    part(request.pId),
                    part(request.parentId),
                    part(request.subject),
                    part(request.teacherId),
                    part(request.examStartDate),
                    part(request.examEndDate),
                    part(request.maxMarks),
                    part(request.hwSubmitAllowed),
                    part(request.homeWorkDesc),
                    part(""),
                    "" + request.instDbValue,
                    part("App"),
                    part(spText.getSelectedItem()),
                    files[0], files[1], files[2], files[3], files[4], files[5]
            ).enqueue(uploadCallback("Class work"));
        } catch (Exception e) {
            // Failures before the call is queued are only logged, and the screen stays open with
            // its fields intact.
            hideProgressDialog();
            Log.e("EXC In Classwork", e.toString());
        }
    }
}
