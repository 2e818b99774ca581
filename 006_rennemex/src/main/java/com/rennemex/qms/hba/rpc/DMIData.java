/*
 * Serializes one node of a singly linked chain of records to and from an XDR stream; each node
 * carries two opaque byte blocks and reserved space. Encoding writes a node's own fields, then a
 * flag, then the next node by recursion, so a three-node chain ends with the flags true, true,
 * false.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DMIData implements XDRType
{
	public int iType;
	public int iSize;
	public byte [] dataA0;
	public byte [] dataA2;
	public char [] acReserved;
	public int iReserved;
	public DMIData next;

	public DMIData() {
		dataA0 = new byte[256];
		dataA2 = new byte[256];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iType);
		xdrs.xdr_encode_int(iSize);
		xdrs.xdr_encode_opaque(dataA0);
		xdrs.xdr_encode_opaque(dataA2);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iType = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		// Decode replaces the constructor's 256-byte arrays, so afterwards their length follows
		// what the stream carried.
		dataA0 = xdrs.xdr_decode_opaque();
		dataA2 = xdrs.xdr_decode_opaque();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new DMIData();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End DMIData
