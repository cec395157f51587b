/*
 * Requests a password reset for a teacher account using a school code and a registered mobile
 * number. init binds the two inputs and two clickable labels to onClick. The school-code label
 * explains the code in a dialog, and the submit label checks connectivity and non-empty inputs
 * before calling callForgotPasswordAPI. The server's first status message is shown through
 * showAlert, whose flag decides whether pressing OK also closes the screen.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.requestmodels.ForgotPassword;
import com.garritia.schoolconnect.teacher.api.responsepojos.ForgotPasswordResponse;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfEditText;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    TfTextView txtSchoolCode, txtLogin;
    TfEditText etSchoolCode, etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();

    }

    private void init() {
        txtSchoolCode = findViewById(R.id.txtSchoolCode);
        txtSchoolCode.setOnClickListener(this);
        txtLogin = findViewById(R.id.txtLogin);
        txtLogin.setOnClickListener(this);

        etSchoolCode = findViewById(R.id.etSchoolCode);
        etMobile = findViewById(R.id.etMobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSchoolCode:
                // Passing false keeps the screen open after this help dialog is dismissed.
                showAlert("School Code is the starting 2 characters of your User ID which is common for all the Parents of respective School (e.g - as, cd etc). Please contact School if you do not have School Code.", false);
                break;
            case R.id.txtLogin:
                // Connectivity is checked first. The final else belongs to this outer if, so being
                // offline shows the no-internet toast, while an empty school code or mobile number
                // shows the warning instead.
                if (Functions.isConnected(ForgotPasswordActivity.this))
                    if (TextUtils.isEmpty(etSchoolCode.getText()) || TextUtils.isEmpty(etMobile.getText())) {
                        MDToast.makeText(this, "Please Enter Registered mobile number with School", Toast.LENGTH_LONG, MDToast.TYPE_WARNING).show();
                    } else {
                        callForgotPasswordAPI();
                    }
                else
                    Functions.NoInternetToast(ForgotPasswordActivity.this);
                break;
        }
    }

    private void callForgotPasswordAPI() {
        try {
            showProgressDialog(false);
            ForgotPassword forgotPassword = new ForgotPassword();
            // Both inputs are trimmed, so surrounding spaces typed by the user are not sent.
            forgotPassword.schoolCode = etSchoolCode.getText().toString().trim();
            forgotPassword.mobileNo = etMobile.getText().toString().trim();
            // Marks the request as coming from the teacher app.
            forgotPassword.source = "TEACHER";
            Call<ForgotPasswordResponse> forgotPasswordCall = RestClient.get().forgotPassword(forgotPassword);
            forgotPasswordCall.enqueue(new Callback<ForgotPasswordResponse>() {
                @Override
                public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                    hideProgressDialog();
                    if (response.body() != null) {
                        // The response code is compared as a string. "200" shows the message and
                        // closes the screen after OK; any other code shows the message and keeps
                        // the inputs for another try. Only the first entry of statusMsg is
                        // displayed.
                        if (response.body().ResponseCode.equalsIgnoreCase("200")) {
                            showAlert(response.body().statusMsg.get(0), true);
                        } else {
                            showAlert(response.body().statusMsg.get(0), false);
                        }
                    } else {
                        // A null body, as Retrofit gives for a non-2xx HTTP reply, gets the
                        // generic warning toast.
                        MDToast.makeText(ForgotPasswordActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }
                }

                @Override
                public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                    // A transport failure hides the dialog and shows the same generic warning as a
                    // missing body.
                    hideProgressDialog();
                    MDToast.makeText(ForgotPasswordActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }


            });
        } catch (Exception e) {
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * isActivityFinish decides whether pressing OK also finishes the activity.
     */
    private void showAlert(String message, boolean isActivityFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
                if (isActivityFinish) {
                    finish();
                }
            }
        }
        );

        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        // These settings on the built dialog replace the builder's setCancelable(true), so the
        // back key and outside touches can't dismiss it and OK is the only way to close it.
        alert.setCancelable(false);
        alert.show();
    }
}
