/*
 * Linked list of persistent LUN names. Each node is a fixed 255-char field followed by a flag for
 * the next node, and the whole list is written or read recursively from its head.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class LUN_PERSISTENT_NAME_LIST implements XDRType
{
	public char [] acLunName;
	public LUN_PERSISTENT_NAME_LIST next;

	public LUN_PERSISTENT_NAME_LIST() {
		acLunName = new char[255];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Writes 255 chars per node even for short names, padding with zeros.
		for (i = 0; i < 255; i++)
			xdrs.xdr_encode_char(i < acLunName.length ? acLunName[i] : 0);
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		acLunName = new char[255];
		for (i = 0; i < 255; i++)
			acLunName[i] = xdrs.xdr_decode_char();
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new LUN_PERSISTENT_NAME_LIST();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End LUN_PERSISTENT_NAME_LIST
