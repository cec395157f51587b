package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

/**
 * Carries a pinnacleTransactionId, the same transaction list that
 * InitiateFeesTransactionMainRequest holds, and a list of gateway response rows.
 */
public class ConfirmFeesTransactionMainRequest {
	public String pinnacleTransactionId;
	public ArrayList<FeesTransactionObjectRequest> feesOnlineTransactionDTO;
	public ArrayList<PaytmResponseObjectRequest> paytmResponse;
}
