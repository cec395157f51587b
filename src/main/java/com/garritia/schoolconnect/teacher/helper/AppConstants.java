package com.garritia.schoolconnect.teacher.helper;

public class AppConstants {

    /**
     * Values of UserObject.adminLevel, compared ignoring case. Level "1" is refused at login.
     */
    public static final String ADMIN_LEVEL_CLASS_TEACHER = "2";
    public static final String ADMIN_LEVEL_ADMIN = "3";
    public static final String ADMIN_LEVEL_PRINCIPAL = "4";

    /**
     * Group id and group names of the alert groups, as the server names them.
     */
    public static final String GROUP_ID_CUSTOM = "custom";
    public static final String GROUP_ID_CUSTOM_CLASSES = "Custom Classes";
    public static final String CUSTOM_STUDENT = "Custom Students";
}
