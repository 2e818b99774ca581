/*
 * Serializes one node of a linked list to and from an XDR stream; each node holds per-adapter
 * counters, each split into Low and High ints, plus a Status block. A node writes its own fields
 * and its Status, then a flag and, by recursion, the next node. A list of n nodes therefore
 * carries n-1 true flags and one final false.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class FOSTATEntry implements XDRType
{
	/**
	 * cScsiPortNumber is written first, through the char encoder, ahead of the int fields.
	 */
	public char cScsiPortNumber;
	public int iAdapterNumber;
	/**
	 * The Low and High halves travel as separate ints in Low-then-High order; nothing here
	 * combines them into one number.
	 */
	public int lIosRequestedLow;
	public int lIosRequestedHigh;
	public int lBytesRequestedLow;
	public int lBytesRequestedHigh;
	public int lIosExecutedLow;
	public int lIosExecutedHigh;
	public int lBytesExecutedLow;
	public int lBytesExecutedHigh;
	public char [] acReserved;
	public int iReserved;
	public Status status;
	public FOSTATEntry next;

	public FOSTATEntry() {
		acReserved = new char[64];
		status = new Status();
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_char(cScsiPortNumber);
		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(lIosRequestedLow);
		xdrs.xdr_encode_int(lIosRequestedHigh);
		xdrs.xdr_encode_int(lBytesRequestedLow);
		xdrs.xdr_encode_int(lBytesRequestedHigh);
		xdrs.xdr_encode_int(lIosExecutedLow);
		xdrs.xdr_encode_int(lIosExecutedHigh);
		xdrs.xdr_encode_int(lBytesExecutedLow);
		xdrs.xdr_encode_int(lBytesExecutedHigh);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		status.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		cScsiPortNumber = xdrs.xdr_decode_char();
		iAdapterNumber = xdrs.xdr_decode_int();
		lIosRequestedLow = xdrs.xdr_decode_int();
		lIosRequestedHigh = xdrs.xdr_decode_int();
		lBytesRequestedLow = xdrs.xdr_decode_int();
		lBytesRequestedHigh = xdrs.xdr_decode_int();
		lIosExecutedLow = xdrs.xdr_decode_int();
		lIosExecutedHigh = xdrs.xdr_decode_int();
		lBytesExecutedLow = xdrs.xdr_decode_int();
		lBytesExecutedHigh = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		// Reset before the flag is read, so a false flag ends the list here even if this object
		// was decoded before.
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new FOSTATEntry();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End FOSTATEntry
