/*
 * XDR form of an alarm: a 64-character host field, the adapter number, the type and parameter
 * integers, and a 256-character parameter field, written and read in that order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class ALARM implements XDRType
{
	public char [] host;
	public int iAdapterNumber;
	public int iType;
	public int iParam;
	public char [] param;

	public ALARM() {
		host = new char[64];
		param = new char[256];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Fixed width on the wire: positions past a short array are sent as zero chars, and
		// characters beyond 64 are dropped.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < host.length ? host[i] : 0);
		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(iType);
		xdrs.xdr_encode_int(iParam);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < param.length ? param[i] : 0);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Decoding always builds fresh full-width arrays.
		host = new char[64];
		for (i = 0; i < 64; i++)
			host[i] = xdrs.xdr_decode_char();
		iAdapterNumber = xdrs.xdr_decode_int();
		iType = xdrs.xdr_decode_int();
		iParam = xdrs.xdr_decode_int();
		param = new char[256];
		for (i = 0; i < 256; i++)
			param[i] = xdrs.xdr_decode_char();
	}

}

// ********************************************************** End ALARM
