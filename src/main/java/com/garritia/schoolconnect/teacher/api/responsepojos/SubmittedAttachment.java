/*
 * Gson-bound name and path pair for one submitted attachment file.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmittedAttachment {
	@SerializedName("fileName")
	@Expose
	public String fileName;
	@SerializedName("filePath")
	@Expose
	public String filePath;

}
