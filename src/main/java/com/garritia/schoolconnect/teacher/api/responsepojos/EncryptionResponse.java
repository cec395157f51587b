/*
 * Receives a response code, a response message and a nested "checksum" object from JSON. Keys must
 * match the JSON case exactly, as with "ResponseCode" and the lower-case "checksum".
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EncryptionResponse implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    public String ResponseCode;

    @SerializedName("ResponseMsg")
    @Expose
    public String ResponseMsg;

    @SerializedName("checksum")
    @Expose
    public CheckSum checksum;
}
