/*
 * Pairs a "remarksData" array of ExamRemarkInfoObject elements with a single
 * ExamRemarkDataInfoObject under "info". Either field is null if its key is absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExamRemarkDataObject {
    @SerializedName("remarksData")
    @Expose
    public ArrayList<ExamRemarkInfoObject> remarksData;

    @SerializedName("info")
    @Expose
    public ExamRemarkDataInfoObject info;
}
