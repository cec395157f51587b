/*
 * Lists the subject and exam entries a teacher can enter or edit marks for, fetched from the
 * server, and opens the marks-entry screen for a chosen entry. The "type" extra of the launching
 * intent picks the mode: "add" uses one endpoint and opens InputMarksActivity, anything else uses
 * the edit endpoint and opens InputMarksEditActivity. Fetched rows are kept in mainData, sorted in
 * place by the sort spinner, and drawn either in full by setupData or narrowed to one class,
 * division and exam by filterByClass. The class, division and exam spinner lists are built from
 * the fetched rows. The chosen positions are remembered so that onResume can redraw without
 * fetching again.
 */
package com.garritia.schoolconnect.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.garritia.schoolconnect.teacher.api.RestClient;
import com.garritia.schoolconnect.teacher.api.responsepojos.UserObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ViewMarkDetailObject;
import com.garritia.schoolconnect.teacher.api.responsepojos.ViewMarkMainResponse;
import com.garritia.schoolconnect.teacher.custom.MDToast;
import com.garritia.schoolconnect.teacher.custom.TfTextView;
import com.garritia.schoolconnect.teacher.expandablelayout.ExpandableLayoutListener;
import com.garritia.schoolconnect.teacher.expandablelayout.ExpandableLinearLayout;
import com.garritia.schoolconnect.teacher.helper.Functions;
import com.garritia.schoolconnect.teacher.helper.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method that reads getIntent().getStringExtra("type") calls equalsIgnoreCase on the result,
 * so the launching intent must carry a non-null "type" extra.
 */
public class AddMarksActivity extends BaseActivity {

    LayoutInflater mInflater;
    private LinearLayoutCompat liContainer;


    AppCompatSpinner spFilter;
    AppCompatSpinner spClass;
    AppCompatSpinner spDiv;
    AppCompatSpinner spExam;
    Button btnRemoveFilter;
    Button btnFilter;
    ImageView imgFilterButton;

    ExpandableLinearLayout expandableLayout;

    /**
     * Shared by both fetch callbacks and both render methods; the sort comparators reorder this
     * list itself, so a chosen order carries over to later redraws.
     */
    ArrayList<ViewMarkDetailObject> mainData = new ArrayList<>();

    UserObject userObject;


    /**
     * Each list starts with "Select" at index 0 and then gains each distinct name seen in fetched
     * rows, so a spinner position above 0 always points at a real name in the matching list.
     */
    ArrayList<String> CLASS_DATA = new ArrayList<>();
    ArrayList<String> DIV_DATA = new ArrayList<>();
    ArrayList<String> EXAM_DATA = new ArrayList<>();

    /**
     * Last position picked in the sort spinner; onResume puts it back when it restores a filter.
     */
    int SORT_POS = 0;

    /**
     * Stay 0 until filterByClass runs with a real choice; onResume treats all three being 0 as the
     * signal to fetch from the server.
     */
    int SELECTED_CLASS_POS = 0;
    int SELECTED_DIV_POS = 0;
    int SELECTED_EXAM_POS = 0;

    /**
     * Sort position used by the most recent render, given again when a fetch completes; -1 means
     * no sort yet, and setupData skips sorting for any value not above 0.
     */
    int filterType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_marks);
        initToolbar();

        // Read once here; both fetches send its pId and instDbValue.
        userObject = PrefUtils.getUserObject(this);

        init();

        // Text-to-speech preference is stored off for "add" mode and on for every other mode.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("add")) {
            PrefUtils.setTTS(this, false);
        } else {
            PrefUtils.setTTS(this, true);
        }
    }


    private void init() {
        spFilter = findViewById(R.id.spFilter);
        spClass = findViewById(R.id.spClass);
        spDiv = findViewById(R.id.spDiv);
        spExam = findViewById(R.id.spExam);
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        liContainer = findViewById(R.id.liContainer);

        btnFilter = findViewById(R.id.btnFilter);
        btnRemoveFilter = findViewById(R.id.btnRemoveFilter);
        imgFilterButton = findViewById(R.id.imgFilterButton);
        expandableLayout = findViewById(R.id.expandableLayout);


        // Placeholder at index 0 so that position 0 means "nothing chosen" in the checks below.
        CLASS_DATA.add("Select");
        DIV_DATA.add("Select");
        EXAM_DATA.add("Select");


        imgFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableLayout.toggle();
            }
        });

        btnRemoveFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the filter by drawing every row again, keeping the current sort spinner
                // choice.
                setupData(mainData, spFilter.getSelectedItemPosition());
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A filter is applied only when all three spinners are past their "Select" entry.
                if (spClass.getSelectedItemPosition() > 0 && spDiv.getSelectedItemPosition() > 0 && spExam.getSelectedItemPosition() > 0) {
                    filterByClass(mainData, spFilter.getSelectedItemPosition());
                } else {
                    Toast.makeText(AddMarksActivity.this, "Please select class, division and exam", Toast.LENGTH_SHORT).show();
                }

            }
        });


        spFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Saved so onResume can restore this sort after the screen comes back.
                SORT_POS = pos;
                // Re-sorting keeps the current view: if all three filters are chosen the filtered
                // rows are redrawn, otherwise the full list.
                if (spClass.getSelectedItemPosition() > 0 && spDiv.getSelectedItemPosition() > 0 && spExam.getSelectedItemPosition() > 0) {
                    filterByClass(mainData, pos);
                } else {
                    setupData(mainData, pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        expandableLayout.setListener(new ExpandableLayoutListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onPreOpen() {

            }

            @Override
            public void onPreClose() {

            }

            @Override
            public void onOpened() {
                imgFilterButton.setImageResource(R.drawable.expand_up);
            }

            @Override
            public void onClosed() {
                imgFilterButton.setImageResource(R.drawable.expand_down);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


        Log.e("class name", "" + SELECTED_CLASS_POS);
        Log.e("div name", "" + SELECTED_DIV_POS);
        Log.e("exam name", "" + SELECTED_EXAM_POS);


        if (Functions.isConnected(AddMarksActivity.this)) {

            // No filter has been applied yet, so rows are loaded from the server; once one has,
            // the cached mainData is reused and no request is made.
            if (SELECTED_CLASS_POS == 0 && SELECTED_DIV_POS == 0 && SELECTED_EXAM_POS == 0) {
                if (getIntent().getStringExtra("type").equalsIgnoreCase("add")) {
                    fetchExamData();
                } else {
                    fetchExamEditData();
                }

            } else {
                // Restores the spinner choices saved by filterByClass; filterByClass then reads
                // them back through getSelectedItemPosition.
                spClass.setSelection(SELECTED_CLASS_POS);
                spDiv.setSelection(SELECTED_DIV_POS);
                spExam.setSelection(SELECTED_EXAM_POS);

                spFilter.setSelection(SORT_POS);
                filterByClass(mainData, spFilter.getSelectedItemPosition());
            }


        } else {
            Functions.NoInternetToast(AddMarksActivity.this);
        }
    }

    /**
     * Loads rows for "add" mode; the modal progress dialog stays up until a response or failure
     * arrives.
     */
    private void fetchExamData() {
        try {
            showProgressDialog(false);
            RestClient.getSchoolConnectClient().viewMarksdetail(userObject.pId, userObject.instDbValue).enqueue(new Callback<ViewMarkMainResponse>() {
                @Override
                public void onResponse(Call<ViewMarkMainResponse> call, Response<ViewMarkMainResponse> response) {
                    hideProgressDialog();
                    // A missing body, a status other than "success" or an empty data list all
                    // count as "no data", and mainData then keeps whatever it held before.
                    if (response.body() != null && response.body().status.equalsIgnoreCase("success") && response.body().data.size() > 0) {

                        // Replaces the cached rows, so a later sort or filter works on this
                        // response.
                        mainData = response.body().data;

                        // Draws with filterType, which is -1 on the first load, so the server
                        // order is kept until a sort is chosen.
                        setupData(mainData, filterType);
                    } else {
                        MDToast.makeText(AddMarksActivity.this, "No data Found!", Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                    }


                }

                @Override
                public void onFailure(Call<ViewMarkMainResponse> call, Throwable t) {
                    Log.e("AddMarks", "" + t.toString());
                    hideProgressDialog();
                    MDToast.makeText(AddMarksActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same flow as fetchExamData but calls the edit endpoint; the two differ only in the request
     * made.
     */
    private void fetchExamEditData() {
        try {
            showProgressDialog(false);
            RestClient.getSchoolConnectClient().getEditMarksdetail(userObject.pId, userObject.instDbValue).enqueue(new Callback<ViewMarkMainResponse>() {
                @Override
                public void onResponse(Call<ViewMarkMainResponse> call, Response<ViewMarkMainResponse> response) {
                    hideProgressDialog();
                    if (response.body() != null && response.body().status.equalsIgnoreCase("success") && response.body().data.size() > 0) {

                        mainData = response.body().data;

                        setupData(mainData, filterType);
                    } else {
                        MDToast.makeText(AddMarksActivity.this, "No data Found!", Toast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                    }


                }

                @Override
                public void onFailure(Call<ViewMarkMainResponse> call, Throwable t) {
                    Log.e("AddMarks", "" + t.toString());
                    hideProgressDialog();
                    MDToast.makeText(AddMarksActivity.this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Sorts the given list in place, then rebuilds the container with one heading row followed by
     * one row per entry. Along the way it adds any new class, division and exam names to the
     * spinner lists. Sort positions 1 to 6 pick ascending and descending orders by division id,
     * subject and exam name; 0 or -1 keeps the current order.
     */
    private void setupData(ArrayList<ViewMarkDetailObject> list, int sortPos) {
        filterType = sortPos;
        // Positions outside 1 to 6 match no case and also leave the order unchanged.
        if (sortPos > 0) {

            switch (sortPos) {

                case 1:
                    Collections.sort(list, new DIVISION_ASC());
                    break;

                case 2:
                    Collections.sort(list, new DIVISION_DESC());
                    break;

                case 3:
                    Collections.sort(list, new SubjectView_ASC());
                    break;

                case 4:
                    Collections.sort(list, new SubjectView_DESC());
                    break;

                case 5:
                    Collections.sort(list, new Exam_ASC());
                    break;


                case 6:
                    Collections.sort(list, new Exam_DESC());
                    break;

            }
        }

        // Old rows are cleared first, so calling this again never duplicates rows.
        liContainer.removeAllViews();

        View tableHeading = mInflater.inflate(R.layout.item_table_exam_heading, null);
        liContainer.addView(tableHeading);

        //SPINNER DATA SETUP

        for (int i = 0; i < list.size(); i++) {

            // The contains checks skip duplicates. Since the lists are never cleared, names from
            // earlier fetches stay in the spinners. For example, rows for classes "5" and "6" give
            // CLASS_DATA ["Select", "5", "6"].
            if (!CLASS_DATA.contains(list.get(i).CLASS_NAME)) {
                CLASS_DATA.add(list.get(i).CLASS_NAME);
            }

            if (!DIV_DATA.contains(list.get(i).DIV_NAME)) {
                DIV_DATA.add(list.get(i).DIV_NAME);
            }

            if (!EXAM_DATA.contains(list.get(i).EXAM_NAME)) {
                EXAM_DATA.add(list.get(i).EXAM_NAME);
            }

        }

        // New adapters are built on each render so that spinners show names added by the loop
        // above.
        ArrayAdapter<String> spClass_ADAPTER = new ArrayAdapter<>(AddMarksActivity.this, android.R.layout.simple_spinner_item, CLASS_DATA);
        spClass.setAdapter(spClass_ADAPTER);

        ArrayAdapter<String> spDiv_ADAPTER = new ArrayAdapter<>(AddMarksActivity.this, android.R.layout.simple_spinner_item, DIV_DATA);
        spDiv.setAdapter(spDiv_ADAPTER);

        ArrayAdapter<String> spExam_ADAPTER = new ArrayAdapter<>(AddMarksActivity.this, android.R.layout.simple_spinner_item, EXAM_DATA);
        spExam.setAdapter(spExam_ADAPTER);


        //END SPINNER DATA SETUP
        for (int i = 0; i < list.size(); i++) {
            View view = mInflater.inflate(R.layout.item_table_exam, null);

            LinearLayout rootView = view.findViewById(R.id.rootView);
            TfTextView txtClass = rootView.findViewById(R.id.txtClass);
            TfTextView txtSubject = rootView.findViewById(R.id.txtSubject);
            TfTextView btnAdd = rootView.findViewById(R.id.btnAdd);

            if (getIntent().getStringExtra("type").equalsIgnoreCase("add")) {
                btnAdd.setText("ADD");
            } else {
                btnAdd.setText("EDIT");
            }


            // The cell shows three lines, "class division", exam name and exam type; for example,
            // CLASS_NAME "5", DIV_NAME "A", EXAM_NAME "Unit 1" and EXAM_TYPE "Written" give "5 A",
            // "Unit 1", "Written".
            txtClass.setText("" + list.get(i).CLASS_NAME + " " + list.get(i).DIV_NAME + "\n" + list.get(i).EXAM_NAME + "\n" + list.get(i).EXAM_TYPE);
            txtSubject.setText("" + list.get(i).SUBJECT);
            btnAdd.setTag(list.get(i));

            // A voice value of "Y" in any case stores 1 under the isVoiceON tag and any other
            // value stores 0; myClickListener reads it back as an int.
            if (list.get(i).voice.equalsIgnoreCase("Y")) {
                btnAdd.setTag(R.id.isVoiceON,1);
            } else {
                btnAdd.setTag(R.id.isVoiceON, 0);
            }

            // One shared listener serves every row; it finds its row through the tags set just
            // above.
            btnAdd.setOnClickListener(myClickListener);

            liContainer.addView(view);
        }
    }

    /**
     * Sorts like setupData, then draws only the rows whose class, division and exam names all
     * match the spinner choices, ignoring case. Spinner positions are turned into names by
     * indexing CLASS_DATA, DIV_DATA and EXAM_DATA, so the spinners must still be using adapters
     * built from those lists. Each non-zero position is also saved for onResume.
     */
    private void filterByClass(ArrayList<ViewMarkDetailObject> list, int sortPos) {
        filterType = sortPos;
        if (sortPos > 0) {

            switch (sortPos) {

                case 1:
                    Collections.sort(list, new DIVISION_ASC());
                    break;

                case 2:
                    Collections.sort(list, new DIVISION_DESC());
                    break;

                case 3:
                    Collections.sort(list, new SubjectView_ASC());
                    break;

                case 4:
                    Collections.sort(list, new SubjectView_DESC());
                    break;

                case 5:
                    Collections.sort(list, new Exam_ASC());
                    break;


                case 6:
                    Collections.sort(list, new Exam_DESC());
                    break;

            }
        }

        liContainer.removeAllViews();
        View tableHeading = mInflater.inflate(R.layout.item_table_exam_heading, null);
        liContainer.addView(tableHeading);


        // A spinner left at "Select" keeps its name as "", which then matches only rows whose name
        // is empty.
        String CLASS_NAME = "";
        String CLASS_DIV = "";
        String CLASS_EXAM = "";


        // For example, class position 2 with CLASS_DATA ["Select", "5", "6"] gives "6" and sets
        // SELECTED_CLASS_POS to 2.
        if (spClass.getSelectedItemPosition() != 0) {
            CLASS_NAME = CLASS_DATA.get(spClass.getSelectedItemPosition());
            SELECTED_CLASS_POS = spClass.getSelectedItemPosition();
        }

        if (spDiv.getSelectedItemPosition() != 0) {
            CLASS_DIV = DIV_DATA.get(spDiv.getSelectedItemPosition());
            SELECTED_DIV_POS = spDiv.getSelectedItemPosition();
        }

        if (spExam.getSelectedItemPosition() != 0) {
            CLASS_EXAM = EXAM_DATA.get(spExam.getSelectedItemPosition());
            SELECTED_EXAM_POS = spExam.getSelectedItemPosition();
        }

        Log.e("class name", "" + CLASS_NAME);
        Log.e("div name", "" + CLASS_DIV);
        Log.e("exam name", "" + CLASS_EXAM);


        for (int i = 0; i < list.size(); i++) {
            // All three names must match, so a row is shown only for the exact class, division and
            // exam chosen.
            if (CLASS_NAME.equalsIgnoreCase(list.get(i).CLASS_NAME) && CLASS_DIV.equalsIgnoreCase(list.get(i).DIV_NAME) && CLASS_EXAM.equalsIgnoreCase(list.get(i).EXAM_NAME)) {

                View view = mInflater.inflate(R.layout.item_table_exam, null);

                LinearLayout rootView = view.findViewById(R.id.rootView);
                TfTextView txtClass = rootView.findViewById(R.id.txtClass);
                TfTextView txtSubject = rootView.findViewById(R.id.txtSubject);
                TfTextView btnAdd = rootView.findViewById(R.id.btnAdd);

                if (getIntent().getStringExtra("type").equalsIgnoreCase("add")) {
                    btnAdd.setText("ADD");
                } else {
                    btnAdd.setText("EDIT");
                }


                txtClass.setText("" + list.get(i).CLASS_NAME + " " + list.get(i).DIV_NAME + "\n" + list.get(i).EXAM_NAME + "\n" + list.get(i).EXAM_TYPE);
                txtSubject.setText("" + list.get(i).SUBJECT);
                btnAdd.setTag(list.get(i));

                if (list.get(i).voice.equalsIgnoreCase("Y")) {
                    btnAdd.setTag(R.id.isVoiceON,1);
                } else {
                    btnAdd.setTag(R.id.isVoiceON, 0);
                }

                btnAdd.setOnClickListener(myClickListener);


                liContainer.addView(view);
            }
        }

    }

    /**
     * Sets the back arrow to close this screen and titles the toolbar by mode.
     */
    private void initToolbar() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView txtTitleAppBar = findViewById(R.id.txtTitleAppBar);

        if (getIntent().getStringExtra("type").equalsIgnoreCase("add")) {
            txtTitleAppBar.setText("ADD MARKS");
        } else {
            txtTitleAppBar.setText("EDIT / VALIDATE MARKS");
        }



    }

    /**
     * Orders rows by CLASS_DIV_ID using its natural compareTo order.
     */
    public class DIVISION_ASC implements Comparator<ViewMarkDetailObject> {

        @Override
        public int compare(ViewMarkDetailObject a, ViewMarkDetailObject b) {
            return a.CLASS_DIV_ID.compareTo(b.CLASS_DIV_ID);
        }
    }

    /**
     * Passes its arguments to compareTo in swapped order, which reverses DIVISION_ASC.
     */
    public class DIVISION_DESC implements Comparator<ViewMarkDetailObject> {

        @Override
        public int compare(ViewMarkDetailObject a, ViewMarkDetailObject b) {
            return b.CLASS_DIV_ID.compareTo(a.CLASS_DIV_ID);
        }
    }

    public class SubjectView_ASC implements Comparator<ViewMarkDetailObject> {

        @Override
        public int compare(ViewMarkDetailObject a, ViewMarkDetailObject b) {
            // String compareTo is case-sensitive, so capitalised subjects sort before lowercase
            // ones.
            return a.SUBJECT.compareTo(b.SUBJECT);
        }
    }

    public class SubjectView_DESC implements Comparator<ViewMarkDetailObject> {

        @Override
        public int compare(ViewMarkDetailObject a, ViewMarkDetailObject b) {
            return b.SUBJECT.compareTo(a.SUBJECT);
        }
    }

    public class Exam_ASC implements Comparator<ViewMarkDetailObject> {

        @Override
        public int compare(ViewMarkDetailObject a, ViewMarkDetailObject b) {
            return a.EXAM_NAME.compareTo(b.EXAM_NAME);
        }
    }


    public class Exam_DESC implements Comparator<ViewMarkDetailObject> {

        @Override
        public int compare(ViewMarkDetailObject a, ViewMarkDetailObject b) {
            return b.EXAM_NAME.compareTo(a.EXAM_NAME);
        }
    }

    /**
     * Opens marks entry for the row behind the tapped button, passing the row object as "jsonobj"
     * and the voice flag as the text "1" or "0".
     */
    View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ViewMarkDetailObject data = (ViewMarkDetailObject) view.getTag();
            // Each row gets this tag in both render methods, so the cast finds an Integer.
            int voice = (int) view.getTag(R.id.isVoiceON);

            if (getIntent().getStringExtra("type").equalsIgnoreCase("add")) {
                // In "add" mode the entry screen opens right away, with no lock check.
                startActivity(new Intent(AddMarksActivity.this, InputMarksActivity.class).putExtra("type", "TEXT").putExtra("isVoiceON", "" + voice).putExtra("jsonobj", data));
            } else {

                // When the edit lock preference is set, the teacher must confirm before opening
                // the edit screen, which the dialog says is then view-only.
                if (PrefUtils.getEditMarksLocking(AddMarksActivity.this)) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddMarksActivity.this);
                    alertDialog.setTitle("Marks Editing is locked now");
                    alertDialog.setMessage("You can only view the marks.\n\nDo you wish to continue?");
                    // Not cancelable, so back or an outside tap cannot dismiss it; only NO or YES
                    // closes it.
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Sends the same extras as the unlocked case below, captured
                                    // from the tapped row when the dialog was built.
                                    startActivity(new Intent(AddMarksActivity.this, InputMarksEditActivity.class).putExtra("type", "TEXT").putExtra("isVoiceON", "" + voice).putExtra("jsonobj", data));

                                }
                            });
                    alertDialog.show();

                } else {
                    startActivity(new Intent(AddMarksActivity.this, InputMarksEditActivity.class).putExtra("type", "TEXT").putExtra("isVoiceON", "" + voice).putExtra("jsonobj", data));

                }


            }


        }
    };


}
