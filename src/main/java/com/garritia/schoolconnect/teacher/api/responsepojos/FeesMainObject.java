/*
 * Holds one fee group: totals and bank details as text, a list of FeesGroupObject lines under
 * "groupDetails", and a list of PaytmCheckSumObject entries under "paytmChecksum".
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FeesMainObject implements Serializable {

    /**
     * Totals such as totalDiscount, currDueBal and totalBalaceAmount are strings, so the caller
     * parses them before adding or comparing.
     */
    @SerializedName("totalDiscount")
    @Expose
    public String totalDiscount;

    @SerializedName("currDueBal")
    @Expose
    public String currDueBal;

    @SerializedName("groupName")
    @Expose
    public String groupName;

    @SerializedName("totalBalaceAmount")
    @Expose
    public String totalBalaceAmount;

    @SerializedName("bankName")
    @Expose
    public String bankName;

    @SerializedName("bankId")
    @Expose
    public String bankId;

    @SerializedName("bankAccName")
    @Expose
    public String bankAccName;

    @SerializedName("getway")
    @Expose
    public String getway;

    /**
     * Both list fields are null when their keys are absent and empty for []. Both element types
     * implement Serializable, so Java serialization of this object can descend into them.
     */
    @SerializedName("paytmChecksum")
    @Expose
    public ArrayList<PaytmCheckSumObject> paytmChecksum;

    @SerializedName("bankAccNo")
    @Expose
    public String bankAccNo;

    @SerializedName("groupDetails")
    @Expose
    public ArrayList<FeesGroupObject> groupDetails;

    @SerializedName("groupConfigId")
    @Expose
    public String groupConfigId;

}
