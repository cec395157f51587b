/*
 * Gson-bound outcome of an operation: a status text, success and validation flags, and the
 * matching error messages.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusObject {

	@SerializedName("status")
	@Expose
	public String status;
	/**
	 * A wrapper Boolean is null when the key is absent, so unboxing it directly throws.
	 */
	@SerializedName("validationFailed")
	@Expose
	public Boolean validationFailed;
	@SerializedName("success")
	@Expose
	public Boolean success;
	@SerializedName("validationErrorMessage")
	@Expose
	public String validationErrorMessage;
	@SerializedName("errorMessage")
	@Expose
	public String errorMessage;

}
