/*
 * Linked list of entries, each carrying an int type and an 8-char node name, serialized node by
 * node. A boolean before each successor tells decode whether to allocate and read another LBData.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class LBData implements XDRType
{
	public int iType;
	public char [] acNodeName;
	public char [] acReserved;
	public int iReserved;
	public LBData next;

	public LBData() {
		acNodeName = new char[8];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iType);
		// Always sends 8 chars, padding short names with zeros.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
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
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// Cleared before the flag is read, so the last decoded node always ends the chain with
		// null.
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new LBData();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End LBData
