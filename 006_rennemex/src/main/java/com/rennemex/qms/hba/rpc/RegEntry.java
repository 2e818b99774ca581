/*
 * Record of a host name field followed by three ints and reserved space, encoded and decoded in
 * identical order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RegEntry implements XDRType
{
	public char [] acHost;
	public int lProgram;
	public int iVersion;
	public int iCall;
	public char [] acReserved;
	public int iReserved;

	public RegEntry() {
		acHost = new char[64];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// acHost always takes 64 chars on the wire: a 9-char array is followed by 55 zero chars,
		// and any chars beyond 64 are dropped.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acHost.length ? acHost[i] : 0);
		xdrs.xdr_encode_int(lProgram);
		xdrs.xdr_encode_int(iVersion);
		xdrs.xdr_encode_int(iCall);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Decoding always yields a 64-element array, including any trailing zero padding the
		// sender added.
		acHost = new char[64];
		for (i = 0; i < 64; i++)
			acHost[i] = xdrs.xdr_decode_char();
		lProgram = xdrs.xdr_decode_int();
		iVersion = xdrs.xdr_decode_int();
		iCall = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RegEntry
