/*
 * Node of a linked list of virtual-port entries, each carrying names, counters, a Security block
 * and a Status. xdr_encode writes a node's fields, then a flag for pNextEntry and, if it is set,
 * the following node by recursion. xdr_decode follows the same path and builds a new node for each
 * true flag, so stream order and list order match.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RemoteHBAVirtualPortInfo implements XDRType
{
	public int iAdapterNumber;
	public int iVirtualPort;
	public char [] acNodeName;
	public char [] acPortName;
	public int iOptions;
	public int isBound;
	public int iAvailableVPorts;
	public int iUsedVPorts;
	public int iAvailableVSANs;
	public int iUsedVSANs;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	public RemoteHBAVirtualPortInfo pNextEntry;

	public RemoteHBAVirtualPortInfo() {
		// Both name arrays are fixed at 8 chars on the wire; the loops below pad or cut them to
		// that width.
		acNodeName = new char[8];
		acPortName = new char[8];
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(iVirtualPort);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		xdrs.xdr_encode_int(iOptions);
		xdrs.xdr_encode_int(isBound);
		xdrs.xdr_encode_int(iAvailableVPorts);
		xdrs.xdr_encode_int(iUsedVPorts);
		xdrs.xdr_encode_int(iAvailableVSANs);
		xdrs.xdr_encode_int(iUsedVSANs);
		// Security comes before Status here, and decode must read them in the same order.
		security.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(pNextEntry != null);
		if (pNextEntry != null)
			pNextEntry.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapterNumber = xdrs.xdr_decode_int();
		iVirtualPort = xdrs.xdr_decode_int();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		iOptions = xdrs.xdr_decode_int();
		isBound = xdrs.xdr_decode_int();
		iAvailableVPorts = xdrs.xdr_decode_int();
		iUsedVPorts = xdrs.xdr_decode_int();
		iAvailableVSANs = xdrs.xdr_decode_int();
		iUsedVSANs = xdrs.xdr_decode_int();
		security = new Security();
		security.xdr_decode(xdrs);
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Nulling first keeps a reused node from holding a stale tail when the stream ends the
		// list here; a two-node stream reads node, true, node, false.
		pNextEntry = null;
		if (xdrs.xdr_decode_boolean()) {
			pNextEntry = new RemoteHBAVirtualPortInfo();
			pNextEntry.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End RemoteHBAVirtualPortInfo
