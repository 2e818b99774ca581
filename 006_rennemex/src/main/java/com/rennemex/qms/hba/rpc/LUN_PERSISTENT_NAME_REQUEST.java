/*
 * Request naming one LUN by adapter, target and LUN number, with a 255-char persistent name,
 * inline Security and Status blocks, and the reserved fields. Both sub-blocks are always
 * serialized, so they carry no presence flags and must be non-null.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class LUN_PERSISTENT_NAME_REQUEST implements XDRType
{
	public int iAdapter;
	public int iTargetID;
	public int iLUN;
	public char [] acLunName;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public LUN_PERSISTENT_NAME_REQUEST() {
		acLunName = new char[255];
		// Security and Status are allocated here because encode calls them without null checks;
		// replacing either with null makes encode throw.
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapter);
		xdrs.xdr_encode_int(iTargetID);
		xdrs.xdr_encode_int(iLUN);
		// Always writes 255 chars, so a name longer than 255 chars loses its tail.
		for (i = 0; i < 255; i++)
			xdrs.xdr_encode_char(i < acLunName.length ? acLunName[i] : 0);
		security.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapter = xdrs.xdr_decode_int();
		iTargetID = xdrs.xdr_decode_int();
		iLUN = xdrs.xdr_decode_int();
		acLunName = new char[255];
		for (i = 0; i < 255; i++)
			acLunName[i] = xdrs.xdr_decode_char();
		security = new Security();
		security.xdr_decode(xdrs);
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End LUN_PERSISTENT_NAME_REQUEST
