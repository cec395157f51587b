/*
 * Receives a response code and message, plus two arrays: one of FeesEnabledForClass entries and
 * one of FeesMainObject entries.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FeesDetailMainResponse implements Serializable {

    /**
     * Null when the key is absent. Each element carries only the text fields "enabled" and
     * "message".
     */
    @SerializedName("feesEnabledForClass")
    @Expose
    public ArrayList<FeesEnabledForClass> feesEnabledForClass;

    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    @SerializedName("feesDetails")
    @Expose
    public ArrayList<FeesMainObject> feesDetails;
}
