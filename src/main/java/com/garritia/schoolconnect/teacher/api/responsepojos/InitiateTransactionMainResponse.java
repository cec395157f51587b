/*
 * Maps a response code and message, a "pinnacleTransactionId" array of strings, and a
 * "freezeTransaction" value with its own message text.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class InitiateTransactionMainResponse implements Serializable {

    /**
     * This is an array, not a single id, so callers read an element and must handle both null and
     * an empty list.
     */
    @SerializedName("pinnacleTransactionId")
    @Expose
    public ArrayList<String> pinnacleTransactionId;

    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    @SerializedName("freezeTransaction")
    @Expose
    public String freezeTransaction;

    @SerializedName("freezeTransactionMessage")
    @Expose
    public String freezeTransactionMessage;
}
