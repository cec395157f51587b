package com.garritia.schoolconnect.teacher;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.AddMarkRequest;
import com.garritia.schoolconnect.teacher.api.responsepojos.MarksResponse;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import retrofit2.Call;

/**
 * Edits the saved marks of one exam-subject row and saves them with updateMarks. While the
 * server locks marks editing ("edit-marks-locking"), the marks can only be viewed.
 */
public class InputMarksEditActivity extends InputMarksActivity {

    @Override
    String getScreenTitle() {
        return "EDIT / VALIDATE MARKS";
    }

    @Override
    boolean isLocked() {
        return PrefUtils.getEditMarksLocking(this);
    }

    @Override
    Call<MarksResponse> saveCall(AddMarkRequest request) {
        return RestClient.getSchoolConnectClient().updateMarks(request);
    }
}
