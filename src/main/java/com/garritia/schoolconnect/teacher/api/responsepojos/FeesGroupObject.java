/*
 * Holds one fee line, with amounts and dates kept as Strings and only "ctr" read as a number.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeesGroupObject implements Serializable {

    @SerializedName("installmentName")
    @Expose
    public String installmentName;

    @SerializedName("feesHeadValueId")
    @Expose
    public String feesHeadValueId;

    /**
     * Primitive long, so an absent "ctr" gives 0.
     */
    @SerializedName("ctr")
    @Expose
    public long ctr;

    /**
     * Gson also fills a String field from a JSON number, so 1500.5 arrives as the text "1500.5"
     * and must be parsed before any arithmetic.
     */
    @SerializedName("feesAmount")
    @Expose
    public String feesAmount;

    @SerializedName("balFeesAmout")
    @Expose
    public String balFeesAmout;

    @SerializedName("headName")
    @Expose
    public String headName;

    @SerializedName("dueHead")
    @Expose
    public String dueHead;

    @SerializedName("feesMinusDeductionAmount")
    @Expose
    public String feesMinusDeductionAmount;

    @SerializedName("paidAmount")
    @Expose
    public String paidAmount;

    @SerializedName("refundFlag")
    @Expose
    public String refundFlag;

    @SerializedName("dueDate")
    @Expose
    public String dueDate;
}
