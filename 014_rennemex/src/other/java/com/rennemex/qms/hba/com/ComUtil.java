package com.rennemex.qms.hba.com;

import com.rennemex.qms.hba.rpc.fc.Status;
import com.rennemex.util.Trace;

/**
 * Common utilities for the current COM types.
 */
public class ComUtil {
	/** Default number of MS to wait for a response for postRequestAndWait */
	public static final int DEFAULT_POST_AND_WAIT_TIME = 5000;
	/** Number of MS to wait for a response for postRequestAndWait when running diagnostics */
	public static final int DEFAULT_POST_AND_WAIT_DIAG_TIME = 60000;
	/**
	 * Simple boolean test for an RPC call.
	 * 
	 * @param status The Status return value from an RPC call.
	 * @return True if the status code is zero, false otherwise.
	 */
	public static boolean isGoodStatus(Status status) {
		boolean bGood = false; 
		// Only a status code of exactly zero counts as success; any other value, positive or
		// negative, returns false. The status must not be null, since its fields are read
		// directly.
		if (status.iStatus == 0) {
			Trace.warn("Warning Com with status error code:  " + status.iStatus + " message:  " + new String(status.acStatus).trim() + ".");
			bGood = true;
		} else  {
			Trace.warn("Failed Com with status error code:  " + status.iStatus + " message:  " + new String(status.acStatus).trim() + ".");
		}
		return bGood;
	}
	
	/**
	 * Test for an RPC Call that doesn't have a return status.  The iReserved
	 * status variable is used to contain a successful value or an error value.
	 * 
	 * @param status The Status return value from an RPC call.
	 * @return True if a warning or good status, false otherwise.
	 */
	public static boolean isReservedGoodStatus(Status status) {
		boolean bGood = false;
		// A zero or positive iReserved counts as success, and a positive value is also traced as a
		// warning. Only a negative value fails.
		if (status.iReserved >= 0) {
			if (status.iReserved > 0) {
				Trace.warn("***Warning Com reserve with status error code:  " + status.iStatus + " message:  " + new String(status.acReserved).trim() + ".");
			}
			bGood = true;
		} else  {
			Trace.warn("Failed Com with reserve status error code:  " + status.iStatus + " message:  " + new String(status.acReserved).trim() + ".");
		}
		return bGood;		
	}
}
