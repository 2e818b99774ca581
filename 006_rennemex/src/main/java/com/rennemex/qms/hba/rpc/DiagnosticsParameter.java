/*
 * Serializes a flat set of diagnostic settings to and from an XDR stream: seven ints and three
 * fixed-size char blocks. There are no optional or linked parts, so every encode writes the same
 * count of items: 7 ints plus 8 + 64 + 64 chars.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DiagnosticsParameter implements XDRType
{
	public int iAdapterNumber;
	public char [] acTestPattern;
	public int iNumberOfTest;
	public int iTestContinuous;
	public int iStopOnError;
	public int iStart;
	public int iSeconds;
	public char [] acHost;
	public char [] acReserved;
	public int iReserved;

	public DiagnosticsParameter() {
		acTestPattern = new char[8];
		acHost = new char[64];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapterNumber);
		// acTestPattern is always sent as 8 chars: a short pattern is zero-padded and characters
		// past the eighth are dropped.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acTestPattern.length ? acTestPattern[i] : 0);
		xdrs.xdr_encode_int(iNumberOfTest);
		xdrs.xdr_encode_int(iTestContinuous);
		xdrs.xdr_encode_int(iStopOnError);
		xdrs.xdr_encode_int(iStart);
		xdrs.xdr_encode_int(iSeconds);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acHost.length ? acHost[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	/**
	 * Decode allocates new arrays at the wire sizes, so arrays the caller set before decode are
	 * discarded, not filled.
	 */
	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapterNumber = xdrs.xdr_decode_int();
		acTestPattern = new char[8];
		for (i = 0; i < 8; i++)
			acTestPattern[i] = xdrs.xdr_decode_char();
		iNumberOfTest = xdrs.xdr_decode_int();
		iTestContinuous = xdrs.xdr_decode_int();
		iStopOnError = xdrs.xdr_decode_int();
		iStart = xdrs.xdr_decode_int();
		iSeconds = xdrs.xdr_decode_int();
		acHost = new char[64];
		for (i = 0; i < 64; i++)
			acHost[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End DiagnosticsParameter
