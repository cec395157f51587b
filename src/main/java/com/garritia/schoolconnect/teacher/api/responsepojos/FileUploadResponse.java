/*
 * Maps an upload reply made of an "error" string and a "result" string. Either is null when
 * absent.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileUploadResponse {

    @SerializedName("error")
    @Expose
    public String error;

    @SerializedName("result")
    @Expose
    public String result;
}
