/*
 * Carries a singly linked chain of fixed-size records over XDR: each node is an int, 512 chars, 64
 * reserved chars and an int, then a boolean telling whether another node follows. Encoding
 * recurses down the chain, while decoding refills this object in place.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class VITestResults implements XDRType
{
	public int nStatus;
	public char [] acChunk;
	public char [] acReserved;
	public int iReserved;
	public VITestResults pNextChunk;

	public VITestResults() {
		acChunk = new char[512];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(nStatus);
		for (i = 0; i < 512; i++)
			xdrs.xdr_encode_char(acChunk[i]);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(acReserved[i]);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(pNextChunk != null);
		if (pNextChunk != null)
			pNextChunk.xdr_encode(xdrs);

	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		VITestResults node = this;

		// decodeNode returns the trailing flag, so each true flag appends an empty node and reads
		// into it next; three nodes on the wire run this body twice.
		while (node.decodeNode(xdrs)) {
			node.pNextChunk = new VITestResults();
			node = node.pNextChunk;
		}

	}

	private boolean decodeNode(XDRStream xdrs) throws RPCError {
		int i;

		nStatus = xdrs.xdr_decode_int();
		acChunk = new char[512];
		for (i = 0; i < 512; i++)
			acChunk[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		pNextChunk = null;
		return xdrs.xdr_decode_boolean();
	}

}

// ********************************************************** End VITestResults
