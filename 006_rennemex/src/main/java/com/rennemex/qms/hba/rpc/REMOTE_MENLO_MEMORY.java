/*
 * Serializes a starting-address int, two reserved ints, a 64-char reserved block and a reserved
 * int, in that order on both encode and decode. Decode always replaces acReserved with a new
 * 64-char array.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_MEMORY implements XDRType
{
	public int StartingAddr;
	public int Reserved2;
	public int Reserved3;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MENLO_MEMORY() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(StartingAddr);
		xdrs.xdr_encode_int(Reserved2);
		xdrs.xdr_encode_int(Reserved3);
		// Shorter arrays are padded with zero chars, and longer ones are cut to 64.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		StartingAddr = xdrs.xdr_decode_int();
		Reserved2 = xdrs.xdr_decode_int();
		Reserved3 = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_MEMORY
