/*
 * Receives one large reply covering school, student and parent details, app version and update
 * values, and configuration strings. It also carries four typed content lists (ALERT, CLASSWORK,
 * CIRCULAR, MOMENTS) and four string lists under matching *_DELETE keys. Every scalar is a String,
 * so flags, dates and versions need parsing or comparison by the caller.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginResponse implements Serializable {

    @SerializedName("schoolName")
    @Expose
    public String schoolName;

    /**
     * Strings from the "CIRCULAR_DELETE" array. Null when absent, and kept apart from the CIRCULAR
     * list below.
     */
    @SerializedName("CIRCULAR_DELETE")
    @Expose
    public ArrayList<String> CIRCULAR_DELETE;

    @SerializedName("schoolLogo")
    @Expose
    public String schoolLogo;


    @SerializedName("className")
    @Expose
    public String className;

    @SerializedName("studentName")
    @Expose
    public String studentName;

    @SerializedName("divisionName")
    @Expose
    public String divisionName;

    @SerializedName("ALERT_DELETE")
    @Expose
    public ArrayList<String> ALERT_DELETE;

    @SerializedName("gender")
    @Expose
    public String gender;

    /**
     * Kept as text, so a value sent as "07" keeps its leading zero.
     */
    @SerializedName("rollNo")
    @Expose
    public String rollNo;

    /**
     * The JSON key is "section" while the field is sectionName. Renaming the field is harmless,
     * but changing the annotation breaks parsing.
     */
    @SerializedName("section")
    @Expose
    public String sectionName;

    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("lastLogin")
    @Expose
    public String lastLogin;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    @SerializedName("resultMsg")
    @Expose
    public String resultMsg;

    @SerializedName("CLASSWORK_DELETE")
    @Expose
    public ArrayList<String> CLASSWORK_DELETE;

    @SerializedName("profilePhoto")
    @Expose
    public String profilePhoto;

    @SerializedName("MOMENTS_DELETE")
    @Expose
    public ArrayList<String> MOMENTS_DELETE;

    @SerializedName("parentName")
    @Expose
    public String parentName;

    @SerializedName("pId")
    @Expose
    public String pId;

    @SerializedName("ssoPass")
    @Expose
    public String ssoPass;

    @SerializedName("ssoName")
    @Expose
    public String ssoName;

    @SerializedName("feesEntryType")
    @Expose
    public String feesEntryType;

    @SerializedName("configProp")
    @Expose
    public String configProp;

    @SerializedName("localhostProp")
    @Expose
    public String localhostProp;

    @SerializedName("feesDbName")
    @Expose
    public String feesDbName;

    @SerializedName("instDbValue")
    @Expose
    public String instDbValue;

    @SerializedName("websiteURL")
    @Expose
    public String websiteURL;

    @SerializedName("loginStatus")
    @Expose
    public String loginStatus;

    @SerializedName("admissionType")
    @Expose
    public String admissionType;

    /**
     * Version values stay Strings. Comparing "10" with "9" as text puts "10" first, so a numeric
     * comparison needs parsing before it.
     */
    @SerializedName("playStoreAppVersion")
    @Expose
    public String playStoreAppVersion;

    @SerializedName("teacherForceUpdate")
    @Expose
    public String teacherForceUpdate;

    @SerializedName("forceUpdate")
    @Expose
    public String forceUpdate;

    @SerializedName("teacherPlayStoreAppVersion")
    @Expose
    public String teacherPlayStoreAppVersion;

    @SerializedName("teacherType")
    @Expose
    public String teacherType;

    @SerializedName("messageStartDate")
    @Expose
    public String messageStartDate;

    @SerializedName("messageExpiryDate")
    @Expose
    public String messageExpiryDate;

    /**
     * The explicit null matches Java's default. Gson replaces it only when the "ALERT" key is
     * present, so a missing key leaves null rather than an empty list; the same holds for the
     * three lists below.
     */
    @SerializedName("ALERT")
    @Expose
    public List<Alert> ALERT = null;

    @SerializedName("CLASSWORK")
    @Expose
    public List<ClassWork> CLASSWORK = null;

    @SerializedName("CIRCULAR")
    @Expose
    public List<Circular> CIRCULAR = null;

    @SerializedName("MOMENTS")
    @Expose
    public List<Moment> MOMENTS = null;
}
