package com.garritia.schoolconnect.teacher.api.requestmodels;

/**
 * The only model here with a constructor, which sets all four String fields in the order they are
 * declared.
 */
public class ClassDivisionList {
	public String classDivId;
	public String divisionName;
	public String className;
	public String classOrder;

	/**
	 * Declaring this constructor drops Java's implicit no-argument one, so every instance must
	 * supply all four values.
	 */
	public ClassDivisionList(String classDivId, String divisionName, String className, String classOrder) {
		this.classDivId = classDivId;
		this.divisionName = divisionName;
		this.className = className;
		this.classOrder = classOrder;
	}
}
