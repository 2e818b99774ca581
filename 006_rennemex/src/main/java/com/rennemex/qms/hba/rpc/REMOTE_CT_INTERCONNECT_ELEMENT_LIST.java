/*
 * Serializes the top of a chain of interconnect elements: an optional head element behind a
 * presence flag, then 64 reserved chars and a reserved int.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_CT_INTERCONNECT_ELEMENT_LIST implements XDRType
{
	public REMOTE_CT_INTERCONNECT_ELEMENT Elements;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_CT_INTERCONNECT_ELEMENT_LIST() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// A null head encodes as a single false flag, giving an empty list; decode then leaves
		// Elements null.
		xdrs.xdr_encode_boolean(Elements != null);
		if (Elements != null)
			Elements.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		Elements = null;
		if (xdrs.xdr_decode_boolean()) {
			Elements = new REMOTE_CT_INTERCONNECT_ELEMENT();
			Elements.xdr_decode(xdrs);
		}
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_CT_INTERCONNECT_ELEMENT_LIST
