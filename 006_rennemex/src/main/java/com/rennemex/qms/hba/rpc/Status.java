/*
 * Carries an int status code, a 512-char text and reserved fields as one XDR record. STATEntry and
 * WWNEntry embed it and call these methods in the middle of their own encoding.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class Status implements XDRType
{
	public int iStatus;
	public char [] acStatus;
	public char [] acReserved;
	public int iReserved;

	public Status() {
		acStatus = new char[512];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iStatus);
		// The 512-char acStatus block is the widest field here, and a longer array is cut at 512
		// chars.
		for (i = 0; i < 512; i++)
			xdrs.xdr_encode_char(i < acStatus.length ? acStatus[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iStatus = xdrs.xdr_decode_int();
		acStatus = new char[512];
		for (i = 0; i < 512; i++)
			acStatus[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End Status
