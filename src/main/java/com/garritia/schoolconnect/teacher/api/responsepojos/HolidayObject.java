/*
 * Holds one holiday row whose upper-case keys are all read as Strings.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HolidayObject implements Serializable {

    @SerializedName("MONTH")
    @Expose
    public String MONTH;

    @SerializedName("DAY")
    @Expose
    public String DAY;

    /**
     * Unlike the int SrNo in the exam classes, this SrNo is a String, so a JSON number such as 12
     * arrives as the text "12".
     */
    @SerializedName("SrNo")
    @Expose
    public String SrNo;

    @SerializedName("REMARKS")
    @Expose
    public String REMARKS;

    @SerializedName("HOLIDAY_DATE")
    @Expose
    public String HOLIDAY_DATE;

    @SerializedName("APPLICABLETO")
    @Expose
    public String APPLICABLETO;

}
