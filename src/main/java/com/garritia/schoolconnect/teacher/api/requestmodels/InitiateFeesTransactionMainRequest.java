/*
 * Holds only the transaction list. ConfirmFeesTransactionMainRequest adds an id and response rows
 * to it.
 */
package com.garritia.schoolconnect.teacher.api.requestmodels;

import java.util.ArrayList;

public class InitiateFeesTransactionMainRequest {
	public ArrayList<FeesTransactionObjectRequest> feesOnlineTransactionDTO;
}
