/*
 * Holds the head of a RemoteVirtualSANInfo chain plus a Status and reserved space. The chain is
 * encoded first, so all of its nodes reach the stream before the status.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RemoteVSANInfoList implements XDRType
{
	public RemoteVirtualSANInfo pNextEntry;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public RemoteVSANInfoList() {
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// A false flag means an empty list; the status block still follows, so decode must read it
		// in either case.
		xdrs.xdr_encode_boolean(pNextEntry != null);
		if (pNextEntry != null)
			pNextEntry.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		pNextEntry = null;
		if (xdrs.xdr_decode_boolean()) {
			pNextEntry = new RemoteVirtualSANInfo();
			pNextEntry.xdr_decode(xdrs);
		}
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RemoteVSANInfoList
