/*
 * Builds a lecture alert from the shared audience and form fields of SendBaseActivity and sends it
 * by one of two routes chosen by the lectureSend extra. In video mode the request is serialized to
 * JSON and handed, with the first attached file's path, to FileUploadService, and this screen
 * closes at once. In link mode the file fields are blanked and submitLecture is called directly.
 * That reply is judged by a substring of its raw body. The date defaults to today and is replaced
 * through pickDate.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitLectureRequest;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.ftp.FileUploadService;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for sending a lecture to the alert's audience, with a subject, a description and a date.
 * With extra lectureSend "Y" the teacher picks a video, which FileUploadService uploads in the
 * foreground while Home shows its progress. Otherwise the lecture is a link, written in the
 * description (the feed makes links in a lecture's description clickable), and goes as
 * submitLecture.
 */
public class SendLectureActivity extends SendBaseActivity {

    LinearLayout liSubmissionDate;
    TfTextView txtHomeWorkDate;

    /**
     * Server-format date, set to today when the activity object is created and overwritten by the
     * date picker.
     */
    String LECTURE_DATE = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());

    /**
     * Read from the intent on every call, so the title, onCreate, checkFields and send all see the
     * same mode.
     */
    boolean isVideo() {
        return "Y".equalsIgnoreCase(getIntent().getStringExtra("lectureSend"));
    }

    @Override
    int getLayout() {
        return R.layout.activity_send_lecture;
    }

    @Override
    String getScreenTitle() {
        // In link mode the title reads "SEND LECTURE LINK".
        return isVideo() ? "SEND LECTURE" : "SEND LECTURE LINK";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Limits the base screen's file picker to videos.
        PICK_TYPE = "video/*";
        // This request has no expiry date.
        liExamDate.setVisibility(View.GONE);
        // In link mode the upload button is hidden, so attachedFiles stays empty and the
        // description carries the link.
        if (!isVideo()) {
            btnUploadImage.setVisibility(View.GONE);
            etDesc.setHint("Lecture link and description");
        }

        liSubmissionDate = findViewById(R.id.liSubmissionDate);
        txtHomeWorkDate = findViewById(R.id.txtHomeWorkDate);
        txtHomeWorkDate.setText("DATE: " + new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
        liSubmissionDate.setOnClickListener(v -> pickDate(false, c -> {
            LECTURE_DATE = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            txtHomeWorkDate.setText("DATE: " + new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()));
        }));
    }

    @Override
    boolean checkFields() {
        // Video mode needs a file because send reads attachedFiles.get(0). Link mode has no extra
        // check here.
        if (isVideo() && attachedFiles.size() == 0) {
            return warn("Please select video!");
        }
        return true;
    }

    @Override
    void send() {
        try {
            SubmitLectureRequest request = new SubmitLectureRequest();
            request.adminLevel = userObject.adminLevel;
            request.pId = userObject.pId;
            request.instDbValue = userObject.instDbValue;
            request.teacherName = PrefUtils.getTeacherName(this);
            request.className = SELECTED_CLASS;
            request.divName = SELECTED_DIVISION;
            request.groupId = SELECTED_GROUP_ID;
            request.groupName = SELECTED_GROUP_NAME;
            request.parentId = getParentIds();
            request.teacherId = teacherIdList;
            request.classDivList = getClassDivIds();
            // Unlike the class-work request, this one carries the class-division objects as well
            // as their ids, so the service gets the full selection in its JSON.
            request.classDivisionList = getClassDivObjects();
            request.custGroupId = getCustGroupId();
            request.custGroupName = getCustGroupName();
            request.classWorkType = "LECTURE";
            request.subject = encode(etSubject);
            request.homeWorkDesc = encode(etDesc);
            request.homeWorkDate = LECTURE_DATE;
            request.language = spLanguage.getSelectedItem().toString();

            // No progress dialog is shown on this route. Only the first attached video is passed,
            // and the whole request travels as a JSON extra.
            if (isVideo()) {
                // The service uploads the video (compressing it from 100 MB), notifies the result
                // and tells Home when it stops; this screen is done.
                Intent intent = new Intent(this, FileUploadService.class);
                intent.putExtra("instDbValue", userObject.instDbValue);
                intent.putExtra("INPUT_VIDEO_PATH", attachedFiles.get(0).getAbsolutePath());
                intent.putExtra("LECTURE_REQUEST", new Gson().toJson(request));
                ContextCompat.startForegroundService(this, intent);
                MDToast.makeText(this, "Lecture is getting uploaded", Toast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                finish();
                return;
            }

            // In link mode there is no file, so the file fields go as empty strings.
            request.fileExt = "";
            request.file = "";
            request.fileName = "";
            showProgressDialog(false);
            RestClient.get().submitLecture(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideProgressDialog();
                    try {
                        // Success is a plain substring test on the raw body, so the reply must
                        // contain "status":"success" with no spaces. A non-success HTTP reply has
                        // no body here, so it ends in the catch below.
                        if (response.body().string().contains("\"status\":\"success\"")) {
                            MDToast.makeText(SendLectureActivity.this, "Lecture sent successfully", Toast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                            finish();
                        } else {
                            MDToast.makeText(SendLectureActivity.this, "Unable to send Lecture, Please try later!", Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                        }
                    } catch (Exception e) {
                        Log.e("#Exc", e.toString());
                        MDToast.makeText(SendLectureActivity.this, "Something went wrong, Please try later!", Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(SendLectureActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building the request or starting the service are only
            // logged.
            hideProgressDialog();
            Log.e("EXC In Lecture", e.toString());
        }
    }
}
