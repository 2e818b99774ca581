/*
 * Reply record whose LBData list is optional on the wire. It is sent as a boolean presence flag,
 * followed only when true by the encoded list, between the Status and the reserved chars.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RawLBReply implements XDRType
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public Status status;
	public LBData lbList;
	public char [] acReserved;
	public int iReserved;

	public RawLBReply() {
		// lbList is left null here, so encoding a default reply writes just a false flag.
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iSequenceNumber);
		xdrs.xdr_encode_int(iAdapterNumber);
		status.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(lbList != null);
		if (lbList != null)
			lbList.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iSequenceNumber = xdrs.xdr_decode_int();
		iAdapterNumber = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		// Clearing first means a reused object ends with lbList null when the flag is false,
		// rather than keeping a list from an earlier decode.
		lbList = null;
		if (xdrs.xdr_decode_boolean()) {
			lbList = new LBData();
			lbList.xdr_decode(xdrs);
		}
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RawLBReply
