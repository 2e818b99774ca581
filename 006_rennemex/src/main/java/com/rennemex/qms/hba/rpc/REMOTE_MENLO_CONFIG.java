/*
 * Serializes an ID and two data ints, followed by a 64-char reserved block and a reserved int.
 * Encode and decode walk the same order, and decode always leaves acReserved at length 64.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_CONFIG implements XDRType
{
	public int ConfigParamID;
	public int ConfigParamData0;
	public int ConfigParamData1;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MENLO_CONFIG() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(ConfigParamID);
		xdrs.xdr_encode_int(ConfigParamData0);
		xdrs.xdr_encode_int(ConfigParamData1);
		// Short arrays are padded with zero chars and longer ones are cut, so the wire always
		// holds 64 chars here.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		ConfigParamID = xdrs.xdr_decode_int();
		ConfigParamData0 = xdrs.xdr_decode_int();
		ConfigParamData1 = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_CONFIG
