package com.garritia.schoolconnect.teacher.expandablelayout;

/**
 * Told about each step when an ExpandableLinearLayout opens or closes.
 */
public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
