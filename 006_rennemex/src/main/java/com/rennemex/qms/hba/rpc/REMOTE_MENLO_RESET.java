/*
 * Serializes two shorts, Flags then Reserved, followed by a 64-char reserved block and a reserved
 * int. Decode reads them back in the same order and always leaves acReserved at length 64.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_RESET implements XDRType
{
	public short Flags;
	public short Reserved;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MENLO_RESET() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_short(Flags);
		xdrs.xdr_encode_short(Reserved);
		// Exactly 64 chars go out: zeros fill a shorter array, and the extra chars of a longer one
		// are dropped.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		Flags = xdrs.xdr_decode_short();
		Reserved = xdrs.xdr_decode_short();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_RESET
