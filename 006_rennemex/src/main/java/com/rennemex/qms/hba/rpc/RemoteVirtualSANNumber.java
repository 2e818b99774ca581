/*
 * Flat record of a virtual SAN number, the available and used SAN counts, a status int and
 * reserved space, written and read in that one order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RemoteVirtualSANNumber implements XDRType
{
	public int iVirtualSAN;
	public int iAvailableVSANs;
	public int iUsedVSANs;
	public int iStatus;
	public char [] acReserved;
	public int iReserved;

	public RemoteVirtualSANNumber() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iVirtualSAN);
		xdrs.xdr_encode_int(iAvailableVSANs);
		xdrs.xdr_encode_int(iUsedVSANs);
		xdrs.xdr_encode_int(iStatus);
		// Sends exactly 64 chars: an array of 70 has its last 6 dropped, and one of 60 gets 4
		// zeros.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iVirtualSAN = xdrs.xdr_decode_int();
		iAvailableVSANs = xdrs.xdr_decode_int();
		iUsedVSANs = xdrs.xdr_decode_int();
		iStatus = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RemoteVirtualSANNumber
