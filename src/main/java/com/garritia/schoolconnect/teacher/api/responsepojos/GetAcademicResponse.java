/*
 * Maps a response code and message, an "AcedemicDataList" array of AcedemicDataList elements, and
 * an "acedemicYearList" array of strings. The two list keys differ in their first letter's case.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAcademicResponse implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    @SerializedName("AcedemicDataList")
    @Expose
    public ArrayList<AcedemicDataList> AcedemicDataList;

    @SerializedName("acedemicYearList")
    @Expose
    public ArrayList<String> acedemicYearList;
}
