/*
 * XDR form of a DCBX request for one adapter: the adapter, sequence number and size, a Security
 * record, the reserved fields, and then an optional chain of DCBXData blocks.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DCBXRequest implements XDRType
{
	public int iAdapter;
	public int iSequenceNumber;
	public int iSize;
	public Security security;
	public char [] acReserved;
	public int iReserved;
	public DCBXData DCBXData;

	public DCBXRequest() {
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapter);
		xdrs.xdr_encode_int(iSequenceNumber);
		xdrs.xdr_encode_int(iSize);
		// The Security record is written inline, so its layout sits between the size and the
		// reserved field.
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		// False means there are no data blocks; true is followed by the head block, which encodes
		// the rest of the chain.
		xdrs.xdr_encode_boolean(DCBXData != null);
		if (DCBXData != null)
			DCBXData.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapter = xdrs.xdr_decode_int();
		iSequenceNumber = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Reset so that an absent chain decodes as null rather than as a leftover chain.
		DCBXData = null;
		if (xdrs.xdr_decode_boolean()) {
			DCBXData = new DCBXData();
			DCBXData.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End DCBXRequest
