/*
 * Gson-bound set of per-user access settings, one string field per feature, covering sending and
 * receiving of alerts, circulars, homework, photo albums and improvements, plus attendance and
 * report card access. Each value is text exactly as sent, so any check must compare strings
 * instead of reading booleans, and a key missing from the JSON leaves its field null. Keys match
 * case-sensitively.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAccessObject implements Serializable {

    @SerializedName("attendanceRequired")
    @Expose
    public String attendanceRequired;
    @SerializedName("remarksRequired")
    @Expose
    public String remarksRequired;
    @SerializedName("attendanceSend")
    @Expose
    public String attendanceSend;
    @SerializedName("homeWorkSend")
    @Expose
    public String homeWorkSend;
    @SerializedName("lectureSend")
    @Expose
    public String lectureSend;
    @SerializedName("voiceSend")
    @Expose
    public String voiceSend;
    @SerializedName("circularSend")
    @Expose
    public String circularSend;
    @SerializedName("appreciationSend")
    @Expose
    public String appreciationSend;
    @SerializedName("sapShow")
    @Expose
    public String sapShow;
    @SerializedName("sapprShow")
    @Expose
    public String sapprShow;
    @SerializedName("alertReceive")
    @Expose
    public String alertReceive;
    @SerializedName("eventCalReceive")
    @Expose
    public String eventCalReceive;
    /**
     * Lower-case throughout, unlike the camel case of its neighbours; the key must keep this exact
     * form to be read.
     */
    @SerializedName("attendancetype")
    @Expose
    public String attendancetype;
    @SerializedName("alertSend")
    @Expose
    public String alertSend;
    @SerializedName("photoalbumSend")
    @Expose
    public String photoalbumSend;
    @SerializedName("teacherConsolidatedAccess")
    @Expose
    public String teacherConsolidatedAccess;
    @SerializedName("improvementSend")
    @Expose
    public String improvementSend;
    @SerializedName("improvementReceive")
    @Expose
    public String improvementReceive;
    @SerializedName("photoalbumReceive")
    @Expose
    public String photoalbumReceive;
    @SerializedName("teacherReportCardAccess")
    @Expose
    public String teacherReportCardAccess;
    @SerializedName("circularReceive")
    @Expose
    public String circularReceive;
    /**
     * The key is matched exactly as spelled here, so correcting it in the annotation alone stops
     * the field from being filled.
     */
    @SerializedName("apprecieationReceive")
    @Expose
    public String apprecieationReceive;
    @SerializedName("examPaperMarks")
    @Expose
    public String examPaperMarks;
}
