/*
 * Describes one file with four string values; the location comes from the fileLocation key, the
 * only key that differs from AttachmentOther's filePath.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment {
	@Expose
	@SerializedName("fileName")
	public String fileName;
	@Expose
	@SerializedName("fileSize")
	public String fileSize;
	@Expose
	@SerializedName("fileType")
	public String fileType;
	@Expose
	@SerializedName("fileLocation")
	public String fileLocation;
}
