/*
 * Minimal linked list of adapter and fabric numbers. Each node writes its two ints, then a
 * presence flag and, recursively, the next node; decoding rebuilds one node per true flag.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RemoteHBAVirtualSANInfo implements XDRType
{
	public int iAdapterNumber;
	public int iFabric;
	public RemoteHBAVirtualSANInfo pNextEntry;

	public void xdr_encode(XDRStream xdrs) {
		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(iFabric);
		xdrs.xdr_encode_boolean(pNextEntry != null);
		if (pNextEntry != null)
			pNextEntry.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		iAdapterNumber = xdrs.xdr_decode_int();
		iFabric = xdrs.xdr_decode_int();
		// Cleared so that a false flag leaves no earlier tail behind.
		pNextEntry = null;
		if (xdrs.xdr_decode_boolean()) {
			pNextEntry = new RemoteHBAVirtualSANInfo();
			pNextEntry.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End RemoteHBAVirtualSANInfo
