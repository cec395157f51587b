/*
 * A TextView subclass whose three constructors only forward to the superclass. It inflates from
 * XML, with or without a default style attribute, exactly as TextView does.
 */
package com.garritia.schoolconnect.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; the layouts give it its look.
 */
public class TfTextView extends TextView {

    public TfTextView(Context context) {
        super(context);
    }

    public TfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TfTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
