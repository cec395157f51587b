/*
 * Lets a teacher pick students of their class and open a report card or consolidated sheet for
 * them. onCreate reads the "type" extra and the stored user, then loads the class roster from the
 * server into data. setupStudentData draws one checkbox row per student, and the row and
 * select-all checkboxes write their state into the isChecked flag of each entry. The submit button
 * counts those flags, and getReportCardLink sends the roll numbers (or "all") to fetch a list of
 * templates. showOption lists the templates, and the chosen one's link opens in
 * ReportCardWebViewActivity.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportCardInfoObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportCardInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportLinkInfoResponse;
import com.garritia.schoolconnect.teacher.api.responsepojos.ReportLinkObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import droidninja.filepicker.FilePickerBuilder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportCardActivity extends BaseActivity {
    LayoutInflater mInflater;
    UserObject userObject;
    TfTextView btnSubmit;
    /**
     * Mode from the "type" extra; "report" picks report-card titles and request type, and any
     * other value is treated as the consolidated sheet.
     */
    String TYPE;
    LinearLayout liData;
    /**
     * Roster shown on screen; replaced by the server list on a successful fetch, and each entry's
     * isChecked flag is the only record of what is selected.
     */
    ArrayList<ReportCardInfoObject> data = new ArrayList<>();
    AppCompatCheckBox chkSelectAll;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card);
        // TYPE must be read before initToolbar and init, since both compare it to choose their
        // titles.
        TYPE = getIntent().getStringExtra("type");
        initToolbar();
        // The stored user supplies the id, institute value, class and division that both server
        // requests send.
        userObject = PrefUtils.getUserObject(this);
        init();
        fetchStudentDetails();
    }

    private void init() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        btnSubmit = findViewById(R.id.btnSubmit);
        liData = findViewById(R.id.liData);
        chkSelectAll = findViewById(R.id.chkSelectAll);

        if (TYPE.equalsIgnoreCase("consolidated"))
            btnSubmit.setText("GENERATE CONSOLIDATED SHEET");

        // Counts selected entries from data rather than from the views, so it also sees changes
        // made by select-all.
        btnSubmit.setOnClickListener(v -> {
            if (Functions.isConnected(this)) {
                int selectedCount = 0;
                for (int y = 0; y < data.size(); y++) {
                    if (data.get(y).isChecked)
                        selectedCount++;
                }
                // The selection must be at least one student, and either every student or at most
                // MAX_SELECTION students. For example, with 40 students, picking 30 is rejected,
                // while picking all 40 is allowed and is sent as "all".
                if (selectedCount == 0) {
                    MDToast.makeText(ReportCardActivity.this, "Please select student!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else if (selectedCount != data.size() && selectedCount > MAX_SELECTION) {
                    MDToast.makeText(ReportCardActivity.this, "You can select only " + MAX_SELECTION + " students or select all students", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                } else
                    getReportCardLink();
            } else {
                Functions.NoInternetToast(this);
            }
        });

        // Sets every entry's flag to the new state, then redraws all rows so each row checkbox
        // matches.
        chkSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A new single-thread executor per toggle runs the loop, and shutdown lets it end once
            // the task finishes.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            // The checkbox stays disabled until the redraw has been posted back to the main
            // thread, so repeated taps cannot start overlapping updates.
            chkSelectAll.setEnabled(false);
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    if (isChecked) {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).isChecked = true;
                        }

                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).isChecked = false;
                        }
                    }

                    // View changes must run on the main looper, so the redraw is posted back
                    // through the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            chkSelectAll.setEnabled(true);

                            setupStudentData();
                        }
                    });
                }
            });
            executor.shutdown();

        });
    }

    /**
     * Shows a progress dialog and requests the roster for the stored class and division; every
     * exit path hides the dialog again.
     */
    private void fetchStudentDetails() {
        try {
            showProgressDialog(false);
            RestClient.getSchoolConnectClient().getClassStudentDetails(
                    userObject.pId,
                    userObject.instDbValue,
                    userObject.className,
                    userObject.divName

            ).enqueue(new Callback<ReportCardInfoResponse>() {
                @Override
                public void onResponse(Call<ReportCardInfoResponse> call, Response<ReportCardInfoResponse> response) {
                    hideProgressDialog();
                    try {
                        if (response.body().status.equalsIgnoreCase("success")) {
                            // An empty roster closes the screen, since there is nothing to select.
                            if (response.body().data.size() > 0) {
                                // The response list replaces data outright, so any selection made
                                // earlier is dropped.
                                data = response.body().data;
                                setupStudentData();
                            } else {
                                finish();
                                MDToast.makeText(ReportCardActivity.this, "No data found!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                            }
                        } else
                            MDToast.makeText(ReportCardActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                        MDToast.makeText(ReportCardActivity.this, "" + getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }

                }

                @Override
                public void onFailure(Call<ReportCardInfoResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(ReportCardActivity.this, "" + getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }

    }

    /**
     * Turns the current selection into the roll-number argument and requests the template links
     * for the chosen type.
     */
    private void getReportCardLink() {
        try {
            showProgressDialog(false);

            StringBuilder selectedStudentRollNo = new StringBuilder();
            int selectedCount = 0;
            // Each checked entry adds its roll number and a trailing comma; with rolls 3, 7 and 12
            // checked the builder holds "3,7,12,".
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked) {
                    selectedCount++;
                    selectedStudentRollNo.append(data.get(i).rollNo + ",");
                }
            }
            String rollNos = "";
            // When every student is checked, the literal "all" is sent in place of the list.
            if (selectedCount == data.size())
                rollNos = "all";
            else {
                // Drops the final comma, so "3,7,12," becomes "3,7,12"; the submit check
                // guarantees at least one entry, so the builder is never empty here.
                rollNos = selectedStudentRollNo.substring(0, selectedStudentRollNo.length() - 1);
            }
            String type = "";
            // Maps the screen mode to the server's type name: "report" gives "ReportCard", and
            // anything else gives "Consolidated".
            if (TYPE.equalsIgnoreCase("report"))
                type = "ReportCard";
            else
                type = "Consolidated";

            RestClient.getSchoolConnectClient().getReportCardLink(
                    userObject.pId,
                    userObject.instDbValue,
                    rollNos,
                    type,
                    userObject.className,
                    userObject.divName


            ).enqueue(new Callback<ReportLinkInfoResponse>() {
                @Override
                public void onResponse(Call<ReportLinkInfoResponse> call, Response<ReportLinkInfoResponse> response) {
                    hideProgressDialog();
                    try {
                        if (response.body().status.equalsIgnoreCase("success")) {
                            // An empty template list closes the screen after the toast.
                            if (response.body().data.size() > 0) {
                                showOption(response.body().data);
                            } else {
                                MDToast.makeText(ReportCardActivity.this, "No data found!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                                finish();
                            }
                        } else
                            MDToast.makeText(ReportCardActivity.this, response.body().message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

                    } catch (Exception ex) {
                        Log.e("#Exc", ex.toString());
                        MDToast.makeText(ReportCardActivity.this, "" + getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                    }

                }

                @Override
                public void onFailure(Call<ReportLinkInfoResponse> call, Throwable t) {
                    hideProgressDialog();
                    MDToast.makeText(ReportCardActivity.this, "" + getString(R.string.err_something_went_wrong), MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {
            hideProgressDialog();
            Log.e("EXC In Login", e.toString());
        }
    }

    /**
     * Rebuilds all rows from data, so it is called both after loading and after select-all.
     */
    private void setupStudentData() {
        liData.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // Each row is inflated from the row layout and added to liData below.
            View v = mInflater.inflate(R.layout.item_student_list_report_card_item, null);
            AppCompatCheckBox chkItem = v.findViewById(R.id.chkItem);
            TfTextView txtRoll = v.findViewById(R.id.txtRoll);
            TfTextView txtName = v.findViewById(R.id.txtName);
            // The row checkbox is set before its listener is attached, so this initial state is
            // not written back into data.
            if (data.get(i).isChecked)
                chkItem.setChecked(true);
            else
                chkItem.setChecked(false);

            // finalI pins the loop index for the listener, so each row toggles only its own entry.
            int finalI = i;
            chkItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked)
                        data.get(finalI).isChecked = true;
                    else
                        data.get(finalI).isChecked = false;
                }
            });


            // Prefixing "" turns the roll number into text for setText.
            txtRoll.setText("" + data.get(i).rollNo);
            txtName.setText(data.get(i).firstName + " " + data.get(i).lastName);

            liData.addView(v);
        }
    }

    View.OnClickListener radioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int j = (Integer) v.getTag(R.id.itemPos);
            dialog.dismiss();
        }
    };

    /**
     * Builds a single-choice list of the templates returned by the server, titled by mode.
     */
    private void showOption(ArrayList<ReportLinkObject> data) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ReportCardActivity.this);
        if (TYPE.equalsIgnoreCase("report"))
            builder.setTitle("SELECT REPORT CARD TYPE");
        else
            builder.setTitle("SELECT CONSOLIDATED SHEET");
        FilePickerBuilder.getInstance();
        // The options array follows the order of the response list, so the tapped index picks the
        // matching entry's link.
        final String[] options = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            options[i] = data.get(i).TEMPLATE_NAME;
        }
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The selected template's link goes to the web view as the "url" extra.
                startActivity(new Intent(ReportCardActivity.this, ReportCardWebViewActivity.class).putExtra("url", "" + data.get(which).link));
            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog can be dismissed by tapping outside or pressing back without opening
        // anything.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }


    /**
     * Wires the back arrow to close the screen and sets the title from TYPE.
     */
    private void initToolbar() {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView txtTitleAppBar = findViewById(R.id.txtTitleAppBar);
        if (TYPE.equalsIgnoreCase("report"))
            txtTitleAppBar.setText("REPORT CARD");
        else
            txtTitleAppBar.setText("CONSOLIDATED SHEET");
    }

    /**
     * Upper limit on a partial selection; picking every student is allowed whatever the class
     * size.
     */
    int MAX_SELECTION = 25;
}
