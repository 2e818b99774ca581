/*
 * Forms a linked list of entries that encodes as one XDR sequence. Each entry carries an 8-char
 * acWWN, a number, reserved fields, a nested Security and a nested Status, then a flag for whether
 * next follows. qlremote returns lists of these inside WWNList and takes a single entry for its
 * two delete procedures.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class WWNEntry implements XDRType
{
	public char [] acWWN;
	public int iNumber;
	public char [] acReserved;
	public int iReserved;
	public Security security;
	public Status status;
	public WWNEntry next;

	public WWNEntry() {
		acWWN = new char[8];
		acReserved = new char[64];
		security = new Security();
		status = new Status();
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acWWN.length ? acWWN[i] : 0);
		xdrs.xdr_encode_int(iNumber);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		security.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		// Encoding next makes the whole remainder of the list follow this entry, so to send one
		// entry alone, next must be null.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		acWWN = new char[8];
		for (i = 0; i < 8; i++)
			acWWN[i] = xdrs.xdr_decode_char();
		iNumber = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		security = new Security();
		security.xdr_decode(xdrs);
		status = new Status();
		status.xdr_decode(xdrs);
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new WWNEntry();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End WWNEntry
