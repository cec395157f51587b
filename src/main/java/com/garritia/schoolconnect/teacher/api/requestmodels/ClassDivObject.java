package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * A className and divName pair, listed in classDivisionList of the classwork and lecture requests.
 */
public class ClassDivObject {
	public String className;
	public String divName;
}
