/*
 * Gson-bound record for one report link row, mixing upper-case keys for class, division, exam and
 * report settings with a lower-case "link" and "id". Keys match case-sensitively, so each field
 * name must stay in step with the JSON key exactly as written.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportLinkObject {


    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("CLASS_ID")
    public String CLASS_ID;
    @Expose
    @SerializedName("DIV_ID")
    public String DIV_ID;
    @Expose
    @SerializedName("EXAM_ID")
    public String EXAM_ID;
    @Expose
    @SerializedName("REPORT_TYPE")
    public String REPORT_TYPE;
    @Expose
    @SerializedName("REPORT_VISIBILITY")
    public String REPORT_VISIBILITY;
    @Expose
    @SerializedName("MAPPING")
    public String MAPPING;
    @Expose
    @SerializedName("STATUS")
    public String STATUS;
    @Expose
    @SerializedName("REPORT_ORIENTATION")
    public String REPORT_ORIENTATION;
    @Expose
    @SerializedName("PAPER_SIZE")
    public String PAPER_SIZE;
    @Expose
    @SerializedName("TEMPLATE_NAME")
    public String TEMPLATE_NAME;
    @Expose
    @SerializedName("CLASS")
    public String CLASS;
    @Expose
    @SerializedName("DIVISION")
    public String DIVISION;

    @Expose
    @SerializedName("link")
    public String link;
    /**
     * Read as an int; a missing key leaves 0, and a non-numeric string makes Gson throw while
     * parsing.
     */
    @Expose
    @SerializedName("SrNo")
    public int SrNo;
}
