package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * teacherID and communicationID are boxed Long, so they can be null, unlike a primitive long.
 */
public class MessageRequest {
	public Long teacherID;
	public Long communicationID;
	public String msg;
	public String schoolDB;
}
