/*
 * Serializes one node of a linked list of management address entries: a length int, a 255-char
 * name, an optional next node behind a presence flag, then 64-char password and reserved fields
 * and a reserved int.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS implements XDRType
{
	public int iLength;
	public char [] acName;
	public REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS next;
	public char [] acPassword;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS() {
		acName = new char[255];
		acPassword = new char[64];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// iLength is sent as is and never bounds acName; all 255 name chars are written and read
		// whatever its value.
		xdrs.xdr_encode_int(iLength);
		for (i = 0; i < 255; i++)
			xdrs.xdr_encode_char(i < acName.length ? acName[i] : 0);
		// The next node is nested before this node's password and reserved fields, so those fields
		// follow the entire remaining chain on the wire, and decode must read them in that same
		// position.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acPassword.length ? acPassword[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iLength = xdrs.xdr_decode_int();
		acName = new char[255];
		for (i = 0; i < 255; i++)
			acName[i] = xdrs.xdr_decode_char();
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
			next.xdr_decode(xdrs);
		}
		acPassword = new char[64];
		for (i = 0; i < 64; i++)
			acPassword[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS
