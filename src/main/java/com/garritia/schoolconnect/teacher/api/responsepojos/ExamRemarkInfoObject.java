/*
 * Holds one remark row. The JSON keys mix cases and must be matched exactly, such as "firstName"
 * beside "LastName" and "PARENT_ID".
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamRemarkInfoObject {
    @SerializedName("firstName")
    @Expose
    public String firstName;
    @SerializedName("LastName")
    @Expose
    public String LastName;
    /**
     * Primitive int, so a missing "SrNo" reads as 0. A non-numeric value makes Gson throw while
     * parsing.
     */
    @SerializedName("SrNo")
    @Expose
    public int SrNo;
    @SerializedName("PARENT_ID")
    @Expose
    public String PARENT_ID;
    @SerializedName("EXAM_ID")
    @Expose
    public String EXAM_ID;
    @SerializedName("rollNo")
    @Expose
    public String rollNo;
    @SerializedName("remark")
    @Expose
    public String remark;
}
