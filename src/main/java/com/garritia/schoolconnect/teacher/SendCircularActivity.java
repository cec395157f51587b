package com.garritia.schoolconnect.teacher;

import android.util.Log;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.SubmitCircularRequest;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Screen for sending a circular: the alert's audience, a subject, a description and one
 * attachment (any document or image), sent as one multipart request.
 */
public class SendCircularActivity extends SendBaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_send_circ;
    }

    @Override
    String getScreenTitle() {
        return "SEND CIRCULAR";
    }

    @Override
    boolean checkFields() {
        // The expiry row is shown only when the preference is "Y".
        if (PrefUtils.getMessageExpiryDate(this).equalsIgnoreCase("Y") && EXPIRY_DATE.equalsIgnoreCase("")) {
            return warn("Please select message expiry date!");
        }
        return true;
    }

    @Override
    void send() {
        try {
            showProgressDialog(false);
            SubmitCircularRequest request = new SubmitCircularRequest();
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
            request.subject = encode(etSubject);
            request.discription = encode(etDesc);
            request.language = spLanguage.getSelectedItem().toString();
            File file = attachedFiles.size() > 0 ? attachedFiles.get(0) : null;
            request.fileName = file != null ? file.getName() : "";
            request.fileExt = file != null ? getExtension(file) : "";

            // Starts now; expires at the end of the chosen day, or six months from now when no
            // expiry date is asked for.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String startDate = dateFormat.format(Calendar.getInstance().getTime());
            String expiryDate = EXPIRY_DATE + " 23:59:59";
            if (!PrefUtils.getMessageExpiryDate(this).equalsIgnoreCase("Y")) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 6);
                expiryDate = dateFormat.format(calendar.getTime());
            }

            // The arguments follow uploadCircular's parameter order.
            RestClient.getMultiPart().uploadCircular("" + request.adminLevel,
                    part(request.classDivList),
                    part(request.className),
                    part(request.custGroupId),
                    part(request.custGroupName),
                    part(request.discription),
                    part(request.divName),
                    part(request.fileExt),
                    part(request.fileName),
                    part(request.groupId),
                    part(request.groupName),
                    "" + request.instDbValue,
                    part(request.language),
                    part(request.pId),
                    part(request.parentId),
                    part(request.subject),
                    part(request.teacherId),
                    part("App"),
                    part(spText.getSelectedItem()),
                    part(startDate),
                    part(expiryDate),
                    file != null ? filePart("file", file) : null
            ).enqueue(uploadCallback("Circular"));
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Circular", e.toString());
        }
    }
}
