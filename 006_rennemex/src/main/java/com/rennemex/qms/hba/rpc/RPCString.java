/*
 * Carries a 256-char name buffer, reserved fields and a status record through an XDR stream.
 * Encode writes exactly 256 name chars, and decode always rebuilds a 256-char array.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RPCString implements XDRType
{
	public char [] Name;
	public char [] acReserved;
	public int iReserved;
	public Status status;

	public RPCString() {
		Name = new char[256];
		acReserved = new char[64];
		status = new Status();
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// A 10-char name is followed by 246 zero chars; a 300-char one loses its last 44.
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < Name.length ? Name[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		status.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		Name = new char[256];
		for (i = 0; i < 256; i++)
			Name[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
	}

}

// ********************************************************** End RPCString
