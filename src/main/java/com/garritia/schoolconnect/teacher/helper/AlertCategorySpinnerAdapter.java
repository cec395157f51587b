/*
 * Reuses ArrayAdapter's row creation for both the closed spinner and its drop-down. It replaces
 * only each row's text with the group's groupName.
 */
package com.garritia.schoolconnect.teacher.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garritia.schoolconnect.teacher.api.responsepojos.AlertGroupObject;

import java.util.ArrayList;

/**
 * Spinner adapter for alert groups, showing each group's name. The row layout must be a TextView.
 */
public class AlertCategorySpinnerAdapter extends ArrayAdapter<AlertGroupObject> {

    public AlertCategorySpinnerAdapter(Context context, int resource, ArrayList<AlertGroupObject> data) {
        super(context, resource, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text ArrayAdapter set from the item's toString() is overwritten on the next line.
        // The cast needs the row layout's root to be a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).groupName);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows need the same override as getView; without it the open list would
        // show toString() instead of the group name.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).groupName);
        return view;
    }
}
