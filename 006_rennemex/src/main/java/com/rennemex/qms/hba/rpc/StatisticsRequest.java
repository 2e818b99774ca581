/*
 * Carries the argument of qlremote.getStatData_1 and resetStatData_1: a 64-char acName, an adapter
 * number and the reserved fields, encoded and decoded in that order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class StatisticsRequest implements XDRType
{
	public char [] acName;
	public int iAdapterNumber;
	public char [] acReserved;
	public int iReserved;

	public StatisticsRequest() {
		acName = new char[64];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// acName takes 64 chars on the wire whatever the array length; it is zero-padded when
		// shorter and cut when longer.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acName.length ? acName[i] : 0);
		xdrs.xdr_encode_int(iAdapterNumber);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		acName = new char[64];
		for (i = 0; i < 64; i++)
			acName[i] = xdrs.xdr_decode_char();
		iAdapterNumber = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End StatisticsRequest
