/*
 * Holds the same four file values as Attachment, except that the location is read from the
 * filePath key; Circular and ClassWork use this type.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttachmentOther {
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
	@SerializedName("filePath")
	public String filePath;
}
