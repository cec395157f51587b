/*
 * Holds one exam-remark entry in which class, division and exam each arrive as both an id field
 * and a name field. All values are text apart from SrNo.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamRemarkObject {

    @SerializedName("EXAM_NAME")
    @Expose
    public String EXAM_NAME;

    @SerializedName("CLASS_ID")
    @Expose
    public String CLASS_ID;

    @SerializedName("DIV_NAME")
    @Expose
    public String DIV_NAME;

    /**
     * A missing "SrNo" leaves 0, so 0 cannot be told apart from an absent value.
     */
    @SerializedName("SrNo")
    @Expose
    public int SrNo;

    @SerializedName("TEACHERID")
    @Expose
    public String TEACHERID;

    @SerializedName("DIVISION")
    @Expose
    public String DIVISION;

    @SerializedName("CLASS")
    @Expose
    public String CLASS;

    @SerializedName("DIVISION_ID")
    @Expose
    public String DIVISION_ID;

    @SerializedName("CLASS_NAME")
    @Expose
    public String CLASS_NAME;

    @SerializedName("EXAM_ID")
    @Expose
    public String EXAM_ID;

}
