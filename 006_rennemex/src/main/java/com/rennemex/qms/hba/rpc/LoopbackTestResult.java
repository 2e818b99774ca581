/*
 * Outcome of a loopback test: a status int, a 64-char message, three int error counts, a Status
 * and the reserved fields. They are serialized in exactly that order, with no optional parts.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class LoopbackTestResult implements XDRType
{
	public int iLoopbackTestStatus;
	public char [] acLoopbackTestMessage;
	public int lCRCError;
	public int lDisparityError;
	public int lFrameLengthError;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public LoopbackTestResult() {
		// A 64-char message buffer. Encode writes all 64 chars even when the text is shorter, with
		// zeros after it.
		acLoopbackTestMessage = new char[64];
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iLoopbackTestStatus);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acLoopbackTestMessage.length ? acLoopbackTestMessage[i] : 0);
		xdrs.xdr_encode_int(lCRCError);
		xdrs.xdr_encode_int(lDisparityError);
		xdrs.xdr_encode_int(lFrameLengthError);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iLoopbackTestStatus = xdrs.xdr_decode_int();
		acLoopbackTestMessage = new char[64];
		for (i = 0; i < 64; i++)
			acLoopbackTestMessage[i] = xdrs.xdr_decode_char();
		lCRCError = xdrs.xdr_decode_int();
		lDisparityError = xdrs.xdr_decode_int();
		lFrameLengthError = xdrs.xdr_decode_int();
		// Decode replaces status with a new object instead of updating the old one, so earlier
		// references keep the old values.
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End LoopbackTestResult
