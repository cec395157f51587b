/*
 * Displays an exam's marks for a class as a table, one row per student. onCreate reads the list
 * passed as the "jsonobj" extra, and setData sorts it by numeric roll number, fills the class and
 * exam header from the first entry, and inflates a row for each student. Grade-type entries show
 * the mark alone, others show marks out of maximum, and a blank mark tints the row red.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.custom.TfTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StudentViewMarksActivity extends BaseActivity {
    LayoutInflater mInflater;
    ArrayList<ViewStudentDetails> data;
    LinearLayout liData;
    TfTextView txtClass, txtExam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_marks);
        initToolbar();
        // The extra must hold a non-empty list, since setData reads the first entry for the
        // header.
        data = (ArrayList<ViewStudentDetails>) getIntent().getSerializableExtra("jsonobj");
        init();
        setData();
    }

    private void init() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        txtClass = findViewById(R.id.txtClass);
        txtExam = findViewById(R.id.txtExam);
        liData = findViewById(R.id.liData);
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
        txtTitleAppBar.setText("VIEW DETAILS");
    }

    /**
     * Orders by roll number as an integer, so "9" sorts before "10", where string order would put
     * "10" first.
     */
    public class sortRollNoWise implements Comparator<ViewStudentDetails> {
        @Override
        public int compare(ViewStudentDetails lhs, ViewStudentDetails rhs) {
            try {
                // Subtracting the two ints gives a negative, zero or positive result, as
                // Comparator requires.
                return Integer.parseInt(lhs.rollNo) - Integer.parseInt(rhs.rollNo);
            } catch (Exception e) {
                Log.e("Exc 12", "" + e.toString());
                // A roll number that is not an integer fails the whole sort with this exception,
                // so every entry needs a numeric roll.
                throw new IllegalArgumentException(e);
            }
        }
    }

    private void setData() {
        Collections.sort(data, new sortRollNoWise());
        liData.removeAllViews();
        // The header assumes all entries share one class and exam, and takes them from the entry
        // that sorts first.
        txtClass.setText(data.get(0).classname);
        txtExam.setText(data.get(0).examname);
        for (int i = 0; i < data.size(); i++) {
            View v = mInflater.inflate(R.layout.item_student_list_detailed, null);
            TfTextView txtRoll = v.findViewById(R.id.txtRoll);
            TfTextView txtName = v.findViewById(R.id.txtName);
            TfTextView txtContent = v.findViewById(R.id.txtContent);

            txtRoll.setText(data.get(i).rollNo);
            txtName.setText(data.get(i).firstName + " " + data.get(i).lastName);
            // A "Grade" type shows the mark text as is, for example "A"; any other type shows
            // marks over maximum, such as "18/25".
            if (data.get(i).type.equalsIgnoreCase("Grade")) {
                txtContent.setText(data.get(i).marks);
            } else {
                txtContent.setText(data.get(i).marks + "/" + data.get(i).maxmarks);
            }

            // A blank mark tints all three cells red; otherwise the row keeps a transparent
            // background.
            if (data.get(i).marks.equalsIgnoreCase("")) {
                txtRoll.setBackgroundResource(R.drawable.all_cell_red);
                txtName.setBackgroundResource(R.drawable.all_cell_red);
                txtContent.setBackgroundResource(R.drawable.all_cell_red);
            } else {
                txtRoll.setBackgroundResource(R.drawable.all_cell_trans);
                txtName.setBackgroundResource(R.drawable.all_cell_trans);
                txtContent.setBackgroundResource(R.drawable.all_cell_trans);
            }

            liData.addView(v);
        }
    }

    /**
     * One student's result as passed between screens; Serializable lets a list of these travel in
     * the intent extra.
     */
    static class ViewStudentDetails implements Serializable {
        String parentId;
        String firstName;
        String lastName;
        String type;
        String marks;
        String maxmarks;
        String rollNo;
        String classname;
        String examname;
    }
}
