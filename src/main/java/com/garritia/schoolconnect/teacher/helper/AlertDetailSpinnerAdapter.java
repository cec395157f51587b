package com.garritia.schoolconnect.teacher.helper;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter for plain names (classes, divisions). The row layout must be a TextView.
 */
public class AlertDetailSpinnerAdapter extends ArrayAdapter<String> {

    public AlertDetailSpinnerAdapter(Context context, int resource, ArrayList<String> data) {
        super(context, resource, data);
    }
}
