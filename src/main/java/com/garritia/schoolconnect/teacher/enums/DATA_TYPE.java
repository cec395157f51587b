package com.garritia.schoolconnect.teacher.enums;

/**
 * Kind of a feed item, set when the item is read from the local database.
 */
public enum DATA_TYPE {
    ALERT, CIRCULAR, CLASSWORK, MOMENT
}
