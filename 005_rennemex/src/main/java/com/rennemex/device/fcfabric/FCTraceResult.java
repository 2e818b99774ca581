/*
 * Parses a trace reply. Response 5 holds a hex error code, and the responses from index 6 on are
 * hop records with six comma-separated fields each. The hops are kept in an unmodifiable list in
 * the order they were received.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FCTraceResult {

	private final ErrorType error;
	private final List hopInfo;

	public FCTraceResult(UtilMsgNotifySml notifySml) {

		String errorStr = notifySml.getResponse(5).getResponse();
		// Parsed as hex; "0" gives error 0, which wasSuccessful treats as success.
		error = new SmlError(Integer.parseInt(errorStr, 16));

		notifySml.getResponse(5).getResponse();

		/**
		 * Start at index 6, which is the first place we expect site information
		 */
		List tmpList = new ArrayList();
		// Scanning stops at the first record that does not have exactly six fields, so any records
		// after it are ignored.
		for (int index = 6, numHops = notifySml.getNumberOfResponses();
			index < numHops;
			++index)
		{
			String[] fields = notifySml.getResponse(index).getResponse().split(",");
			if (fields.length != 6)
				break;
				
			// The domain ID is parsed as hex, so "1f" gives 31, while both port numbers are parsed
			// as decimal.
			tmpList.add(new FCTraceHop(new WorldWideName(fields[0]),
										Integer.parseInt(fields[1], 16),
										new WorldWideName(fields[2]),
										Integer.parseInt(fields[3]),
										new WorldWideName(fields[4]),
										Integer.parseInt(fields[5])));
		}

		// Wrapped so that neither callers nor hopIterator can change the hop list.
		hopInfo = Collections.unmodifiableList(tmpList);

	}

	public boolean wasSuccessful(){
		return error.getError() == 0;
	}
	
	public Iterator hopIterator() {
		return hopInfo.iterator();
	}
	
	/**
	 * Valid indices run from 0 to getHopCount() - 1; any other index throws from List.get.
	 */
	public FCTraceHop getHop(int hop) {
		return (FCTraceHop) hopInfo.get(hop);
	}
	
	public int getHopCount() {
		return hopInfo.size();
	}
	
	/**
	 * This is a simple container class with public access to it's data members.
	 * Loosely functions like a struct.
	 */
	public static class FCTraceHop {
		public final WorldWideName switchWwn;
		public final int domainId;
		public final WorldWideName inPortWwn;
		public final int inPortNum;
		public final WorldWideName outPortWwn;
		public final int outPortNum;

		public FCTraceHop(WorldWideName switchWwn, int domainId,
				WorldWideName inPortWwn, int inPortNum,
				WorldWideName outPortWwn, int outPortNum) 
		{
			this.switchWwn = switchWwn;
			this.domainId = domainId;
			this.inPortWwn = inPortWwn;
			this.inPortNum = inPortNum;
			this.outPortWwn = outPortWwn;
			this.outPortNum = outPortNum;
		}
	}
	
	public ErrorType getError() {
		return error;
	}

}
