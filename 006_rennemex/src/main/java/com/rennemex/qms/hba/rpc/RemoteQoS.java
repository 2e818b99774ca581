/*
 * Linked list of QoS entries. Each node sends five ints, a Security, a Status and reserved space,
 * then a flag and, when pQoS is set, the next node in the same format. Decoding mirrors this and
 * allocates a node for every true flag, so the chain ends at the first false.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RemoteQoS implements XDRType
{
	public int iAdapterNumber;
	public int iType;
	public int iTypeValue;
	public int iQoSValue;
	public int iQoSTypeValue;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	public RemoteQoS pQoS;

	public RemoteQoS() {
		// security and status are created here because xdr_encode calls both without null checks.
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(iType);
		xdrs.xdr_encode_int(iTypeValue);
		xdrs.xdr_encode_int(iQoSValue);
		xdrs.xdr_encode_int(iQoSTypeValue);
		security.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		// The link is written last, after all of this node's fields, so each node's data comes
		// before the rest of the chain.
		xdrs.xdr_encode_boolean(pQoS != null);
		if (pQoS != null)
			pQoS.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapterNumber = xdrs.xdr_decode_int();
		iType = xdrs.xdr_decode_int();
		iTypeValue = xdrs.xdr_decode_int();
		iQoSValue = xdrs.xdr_decode_int();
		iQoSTypeValue = xdrs.xdr_decode_int();
		security = new Security();
		security.xdr_decode(xdrs);
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		pQoS = null;
		if (xdrs.xdr_decode_boolean()) {
			pQoS = new RemoteQoS();
			pQoS.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End RemoteQoS
