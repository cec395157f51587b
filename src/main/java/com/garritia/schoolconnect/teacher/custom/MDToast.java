/*
 * Builds toasts from an inflated custom view whose icon and background are picked by a type code,
 * then applies the caller's message and duration. The three-argument makeText passes TYPE_INFO to
 * the four-argument one, which does all the work. The toast is returned unshown, so the caller
 * must still call show().
 */
package com.garritia.schoolconnect.teacher.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.schoolconnect.teacher.R;

/**
 * A toast with a coloured background and an icon that tell its type (info, success, warning or
 * error). Durations are Toast's LENGTH_SHORT (0) and LENGTH_LONG (1).
 */
public class MDToast extends Toast {
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    public MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String message, int duration) {
        return makeText(context, message, duration, TYPE_INFO);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        MDToast toast = new MDToast(context);
        // The parent is null because the view is handed to the toast rather than attached to a
        // hierarchy. The layout needs views with the ids icon and text, or the lookups below
        // return null and the setters fail.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast_container, null);
        ImageView icon = view.findViewById(R.id.icon);
        TextView text = view.findViewById(R.id.text);
        switch (type) {
            case TYPE_SUCCESS:
                icon.setImageResource(R.drawable.ic_check_circle_white_24dp);
                view.setBackgroundResource(R.drawable.custom_toast_success_background);
                break;
            case TYPE_WARNING:
                icon.setImageResource(R.drawable.ic_warning_white_24dp);
                view.setBackgroundResource(R.drawable.custom_toast_warn_background);
                break;
            case TYPE_ERROR:
                icon.setImageResource(R.drawable.ic_error_white_24dp);
                view.setBackgroundResource(R.drawable.custom_toast_error_background);
                break;
            // Any other type code, such as -1 or 7, lands here and looks exactly like TYPE_INFO.
            default:
                icon.setImageResource(R.drawable.ic_info_white_24dp);
                view.setBackgroundResource(R.drawable.custom_toast_info_background);
                break;
        }
        text.setText(message);
        toast.setView(view);
        // The duration is passed through unchecked, so the caller must supply LENGTH_SHORT or
        // LENGTH_LONG.
        toast.setDuration(duration);
        return toast;
    }
}
