/*
 * Carries the argument of qlremote.setTargetControlBeacon_1: adapter and control ints, the 8-char
 * node and port names, a 32-char acWWLUNName, a LUN number and the reserved fields. Its layout
 * matches TargetPathRequest field for field, so the two records are written and read identically.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class TargetBeaconRequest implements XDRType
{
	public int iAdapter;
	public int iControl;
	public char [] acNodeName;
	public char [] acPortName;
	public char [] acWWLUNName;
	public int iLUN;
	public char [] acReserved;
	public int iReserved;

	public TargetBeaconRequest() {
		acNodeName = new char[8];
		acPortName = new char[8];
		acWWLUNName = new char[32];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapter);
		xdrs.xdr_encode_int(iControl);
		// Each name block is sent at its fixed width of 8, 8 or 32 chars and zero-padded when the
		// array is shorter. As a result, iLUN always follows 48 chars after iControl.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		for (i = 0; i < 32; i++)
			xdrs.xdr_encode_char(i < acWWLUNName.length ? acWWLUNName[i] : 0);
		xdrs.xdr_encode_int(iLUN);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Decoding reads the same order back and allocates new arrays at those three widths.
		iAdapter = xdrs.xdr_decode_int();
		iControl = xdrs.xdr_decode_int();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		acWWLUNName = new char[32];
		for (i = 0; i < 32; i++)
			acWWLUNName[i] = xdrs.xdr_decode_char();
		iLUN = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End TargetBeaconRequest
