/*
 * Carries eleven upper-case string values keyed exactly as in the JSON, among them TXN_AMOUNT and
 * CHECKSUMHASH. With only String fields it is Serializable as a whole.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckSum implements Serializable {
	@Expose
    @SerializedName("MID")
    public String MID;
    @Expose
    @SerializedName("ORDER_ID")
    public String ORDER_ID;
    @Expose
    @SerializedName("CUST_ID")
    public String CUST_ID;
    @Expose
    @SerializedName("INDUSTRY_TYPE_ID")
    public String INDUSTRY_TYPE_ID;
    @Expose
    @SerializedName("CHANNEL_ID")
    public String CHANNEL_ID;
    /**
     * The amount stays a String, so a JSON number arrives as its text and any arithmetic needs an
     * explicit parse.
     */
    @Expose
    @SerializedName("TXN_AMOUNT")
    public String TXN_AMOUNT;
    @Expose
    @SerializedName("WEBSITE")
    public String WEBSITE;
    @Expose
    @SerializedName("CHECKSUMHASH")
    public String CHECKSUMHASH;
    @Expose
    @SerializedName("EMAIL")
    public String EMAIL;
    @Expose
    @SerializedName("MOBILE_NO")
    public String MOBILE_NO;
	@Expose
	@SerializedName("CALLBACK_URL")
	public String CALLBACK_URL;
}
