/*
 * Carries one version int, a 64-char reserved block and a reserved int through an XDR stream,
 * writing and reading them in that order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_GET_FW_VERSION implements XDRType
{
	public int FwVersion;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MENLO_GET_FW_VERSION() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(FwVersion);
		// Always writes 64 chars: zero-padded when shorter, truncated when longer.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		FwVersion = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_GET_FW_VERSION
