/*
 * Per-loop-ID link error counters, with one node per entry linked through next. Each node writes a
 * short loop ID, six int counters, its Status and the reserved fields, then a flag and the
 * following node. Decode mirrors that order and that recursion.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class LinkStatusEntry implements XDRType
{
	/**
	 * Sent as a short, so only 16 bits of loop ID cross the wire.
	 */
	public short wLoopID;
	/**
	 * The counters travel as ints in the order declared here, and decode reads them back in the
	 * same order.
	 */
	public int lLinkFailureCount;
	public int lLossOfSyncCount;
	public int lLossOfSignalCount;
	public int lPrimitiveSequenceProtocolErrorCount;
	public int lInvalidTransmissionWordCount;
	public int lInvalidCrcCount;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	public LinkStatusEntry next;

	public LinkStatusEntry() {
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_short(wLoopID);
		xdrs.xdr_encode_int(lLinkFailureCount);
		xdrs.xdr_encode_int(lLossOfSyncCount);
		xdrs.xdr_encode_int(lLossOfSignalCount);
		xdrs.xdr_encode_int(lPrimitiveSequenceProtocolErrorCount);
		xdrs.xdr_encode_int(lInvalidTransmissionWordCount);
		xdrs.xdr_encode_int(lInvalidCrcCount);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		wLoopID = xdrs.xdr_decode_short();
		lLinkFailureCount = xdrs.xdr_decode_int();
		lLossOfSyncCount = xdrs.xdr_decode_int();
		lLossOfSignalCount = xdrs.xdr_decode_int();
		lPrimitiveSequenceProtocolErrorCount = xdrs.xdr_decode_int();
		lInvalidTransmissionWordCount = xdrs.xdr_decode_int();
		lInvalidCrcCount = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Nulled first, so a stale successor from a reused node does not survive a decode that
		// ends here.
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new LinkStatusEntry();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End LinkStatusEntry
