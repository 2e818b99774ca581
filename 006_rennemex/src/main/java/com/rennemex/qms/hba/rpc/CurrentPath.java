/*
 * XDR form of the current path of a LUN: the adapter number, 8-character node and port names, the
 * LUN number and the reserved fields, written and read in the same fixed order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class CurrentPath implements XDRType
{
	public int iAdapterNumber;
	public char [] acNodeName;
	public char [] acPortName;
	public int iLUN;
	public char [] acReserved;
	public int iReserved;

	/**
	 * Arrays start at their wire widths, so a new object encodes without null checks.
	 */
	public CurrentPath() {
		acNodeName = new char[8];
		acPortName = new char[8];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapterNumber);
		// Zero-pads names shorter than 8 characters and drops any characters beyond 8.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		xdrs.xdr_encode_int(iLUN);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	/**
	 * Must mirror the order of xdr_encode; each decode allocates fresh arrays.
	 */
	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapterNumber = xdrs.xdr_decode_int();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		iLUN = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End CurrentPath
