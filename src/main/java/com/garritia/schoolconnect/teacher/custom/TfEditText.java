/*
 * An EditText subclass whose three constructors only forward to the superclass. It inflates from
 * XML, with or without a default style attribute, exactly as EditText does.
 */
package com.garritia.schoolconnect.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's edit text; the layouts give it its look.
 */
public class TfEditText extends EditText {

    public TfEditText(Context context) {
        super(context);
    }

    public TfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
