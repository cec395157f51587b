/*
 * One fee group inside a transaction. Its amounts and bank details are Strings, and its
 * groupDetails rows nest one level further down.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

public class FeesDetailsObjectRequest {
	public String bankId;
	public String getway;
	/**
	 * amountPaid, totalDiscount, fineAmount, totalBal and currDueBal are text, so any arithmetic
	 * on them needs parsing first.
	 */
	public String amountPaid;
	public String totalDiscount;
	public String fineAmount;
	public String totalBal;
	public String transPresent;
	public String groupConfigId;
	public String groupName;
	public String currDueBal;
	public String bankName;
	public String bankAccNo;
	public String bankAccName;
	public ArrayList<GroupDetailObjectRequest> groupDetails;
}
