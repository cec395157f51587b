/*
 * Gson-bound response whose "submitAlbumStatus" is read as a list of strings.
 */
package com.garritia.schoolconnect.teacher.api.responsepojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitPhotoAlbumResponse {
	@SerializedName("submitAlbumStatus")
	@Expose
	public ArrayList<String> submitAlbumStatus;
}
