/*
 * Parses a ping reply from response 5 of a notify message as "result,time,count"; for example
 * "Passed,12,5" gives success, time 12 and count 5.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;

public class FCPingResult {

	private final int time;
	private final int count;
	private final boolean result;

	public FCPingResult(UtilMsgNotifySml notifySml) {
		
		String[] fields = notifySml.getResponse(5).getResponse().split(",");
		
		// Matched case-insensitively; any other word counts as failure.
		result = fields[0].equalsIgnoreCase("Passed");
		time = Integer.parseInt(fields[1]);
		count = Integer.parseInt(fields[2]);
	}
	
	public boolean wasSuccessful(){
		return result;
	}
	
	public int getCount() {
		return count;
	}
	
	public int getTime() {
		return time;
	}
}
