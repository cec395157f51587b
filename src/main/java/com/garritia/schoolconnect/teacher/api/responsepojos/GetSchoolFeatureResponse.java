/*
 * Receives a response code and message plus a "features" array. Each element is a Features object
 * of nine string values.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSchoolFeatureResponse implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    @SerializedName("features")
    @Expose
    public ArrayList<Features> features;
}
