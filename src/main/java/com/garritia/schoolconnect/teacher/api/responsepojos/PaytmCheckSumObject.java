/*
 * Maps a flat set of text values under mostly snake_case keys such as "order_id" and "txn_amount".
 * "merchantKey" is the one camel-case key.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaytmCheckSumObject implements Serializable {

    @SerializedName("callback_url")
    @Expose
    public String callback_url;

    @SerializedName("mid")
    @Expose
    public String mid;

    @SerializedName("website")
    @Expose
    public String website;

    @SerializedName("channel_id")
    @Expose
    public String channel_id;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("order_id")
    @Expose
    public String order_id;

    @SerializedName("mobile_no")
    @Expose
    public String mobile_no;

    /**
     * An amount sent as a JSON number still lands here as its text, so 250.00 becomes "250.00" and
     * needs parsing before arithmetic.
     */
    @SerializedName("txn_amount")
    @Expose
    public String txn_amount;

    @SerializedName("industry_type_id")
    @Expose
    public String industry_type_id;

    @SerializedName("merchantKey")
    @Expose
    public String merchantKey;

    @SerializedName("cust_id")
    @Expose
    public String cust_id;
}
