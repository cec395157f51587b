/*
 * Maps a status string, two error texts and two booleans. @Expose() with empty parentheses behaves
 * the same as @Expose.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HDFCResponse implements Serializable {

    @SerializedName("status")
    @Expose()
    public String status;

    /**
     * Primitive booleans read an absent key as false, so false alone does not prove the server
     * sent the key.
     */
    @SerializedName("validationFailed")
    @Expose()
    public boolean validationFailed;

    @SerializedName("errorMessage")
    @Expose()
    public String errorMessage;

    @SerializedName("validationErrorMessage")
    @Expose()
    public String validationErrorMessage;

    @SerializedName("success")
    @Expose()
    public boolean success;
}
