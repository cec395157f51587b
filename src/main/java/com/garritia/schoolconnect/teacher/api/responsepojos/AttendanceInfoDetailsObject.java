/*
 * Maps one attendance row per student, with mixed-case keys that must match the JSON exactly.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceInfoDetailsObject {
    /**
     * A primitive int, so a missing or null SrNo leaves 0 rather than null, and a non-numeric
     * value makes the parse fail.
     */
    @Expose
    @SerializedName("SrNo")
    public int SrNo;
    @Expose
    @SerializedName("EXAM_ID")
    public String EXAM_ID;
    @Expose
    @SerializedName("LastName")
    public String LastName;
    @Expose
    @SerializedName("firstName")
    public String firstName;
    @Expose
    @SerializedName("present")
    public String present;
    @Expose
    @SerializedName("rollNo")
    public String rollNo;
    @Expose
    @SerializedName("PARENT_ID")
    public String PARENT_ID;
    @Expose
    @SerializedName("working")
    public String working;
}
