package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of performance/getClassStudentDetails.
 */
public class ReportCardInfoObject {
    @Expose
    @SerializedName("rollNo")
    public String rollNo;

    @Expose
    @SerializedName("firstName")
    public String firstName;

    @Expose
    @SerializedName("lastName")
    public String lastName;

    /**
     * Ticked on the report card screen; not part of the reply.
     */
    public transient boolean isChecked;
}
