/*
 * Maps an "info" object made of a "url" string and a "remarksApp" string.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamRemarkDataInfoObject {
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("remarksApp")
    @Expose
    public String remarksApp;
}
