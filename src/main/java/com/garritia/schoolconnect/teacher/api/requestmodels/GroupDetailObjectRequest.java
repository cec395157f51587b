/*
 * One row in FeesDetailsObjectRequest.groupDetails. All its amounts and dates are kept as Strings.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

public class GroupDetailObjectRequest {
	/**
	 * ctr is a primitive long, so it reads 0 when unset, while every String field here reads null.
	 */
	public long ctr;
	public String headName;
	public String installmentName;
	public String paidAmount;
	public String dueDate;
	public String dueHead;
	public String balFeesAmout;
	public String refundFlag;
	public String feesAmount;
	public String feesHeadValueId;
	public String feesMinusDeductionAmount;
}
