package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

/**
 * photos is a list of Strings, carried alongside the album title, the description and the class
 * and division fields.
 */
public class SubmitPhotoAlbumRequest {
	public String pId;
	public String adminLevel;
	public String className;
	public String divisionName;
	public String albumTitle;
	public String albumDescription;
	public ArrayList<String> photos;
	public String instDbValue;
}
