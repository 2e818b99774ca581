/*
 * Serializes a chain of byte-data nodes to and from an XDR stream; each node holds an iSize int,
 * an opaque block and reserved space.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DriverData implements XDRType
{
	public int iSize;
	public byte [] data;
	public DriverData next;
	public char [] acReserved;
	public int iReserved;

	public DriverData() {
		data = new byte[512];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iSize);
		xdrs.xdr_encode_opaque(data);
		// The next node is written before this node's reserved fields, so the stream nests: a
		// two-node chain appears as size, data, flag, the whole second node, and then the first
		// node's reserved chars and int.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iSize = xdrs.xdr_decode_int();
		data = xdrs.xdr_decode_opaque();
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new DriverData();
			next.xdr_decode(xdrs);
		}
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End DriverData
