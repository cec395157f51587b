/*
 * Pairs one MarkHeaderObject header with a list of AddMarkObject rows and a dbName String.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

public class AddMarkRequest {
	public MarkHeaderObject header;
	public ArrayList<AddMarkObject> detail;
	public String dbName;
}
