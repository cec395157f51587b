/*
 * Pairs one ChatDetailResultObject under "result" with a StatusObject under "status". Either is
 * null when absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetChatDetailsResponse {

    @SerializedName("result")
    @Expose
    public ChatDetailResultObject result;
    @SerializedName("status")
    @Expose
    public StatusObject status;
}
