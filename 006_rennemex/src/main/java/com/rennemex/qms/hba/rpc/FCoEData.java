/*
 * Serializes a flat record to and from an XDR stream: an address type, a VLAN id, a 6-char port
 * MAC and a large block of reserved space. The reserved part is six 64-char arrays followed by six
 * ints. The record has no optional parts, so its layout is always 2 ints, 6 + 384 chars, then 6
 * ints.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class FCoEData implements XDRType
{
	public int iAddressType;
	public int iVLANID;
	public char [] acVNPortMAC;
	public char [] acReserved;
	public char [] acReserved1;
	public char [] acReserved2;
	public char [] acReserved3;
	public char [] acReserved4;
	public char [] acReserved5;
	public int iReserved;
	public int iReserved1;
	public int iReserved2;
	public int iReserved3;
	public int iReserved4;
	public int iReserved5;

	/**
	 * Every array starts at its wire size so that a fresh record encodes as all zeros; decode
	 * replaces each array with a new one.
	 */
	public FCoEData() {
		acVNPortMAC = new char[6];
		acReserved = new char[64];
		acReserved1 = new char[64];
		acReserved2 = new char[64];
		acReserved3 = new char[64];
		acReserved4 = new char[64];
		acReserved5 = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAddressType);
		xdrs.xdr_encode_int(iVLANID);
		// acVNPortMAC is always written as exactly 6 chars, one per element, padded with 0 when
		// the array is shorter.
		for (i = 0; i < 6; i++)
			xdrs.xdr_encode_char(i < acVNPortMAC.length ? acVNPortMAC[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved1.length ? acReserved1[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved2.length ? acReserved2[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved3.length ? acReserved3[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved4.length ? acReserved4[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved5.length ? acReserved5[i] : 0);
		// The six reserved ints come after all six reserved char blocks rather than between them,
		// and decode reads them in the same grouping.
		xdrs.xdr_encode_int(iReserved);
		xdrs.xdr_encode_int(iReserved1);
		xdrs.xdr_encode_int(iReserved2);
		xdrs.xdr_encode_int(iReserved3);
		xdrs.xdr_encode_int(iReserved4);
		xdrs.xdr_encode_int(iReserved5);
	}

	/**
	 * Decode reads the fields in the order encode wrote them and assigns fresh arrays, so nothing
	 * of the previous contents survives.
	 */
	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAddressType = xdrs.xdr_decode_int();
		iVLANID = xdrs.xdr_decode_int();
		acVNPortMAC = new char[6];
		for (i = 0; i < 6; i++)
			acVNPortMAC[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		acReserved1 = new char[64];
		for (i = 0; i < 64; i++)
			acReserved1[i] = xdrs.xdr_decode_char();
		acReserved2 = new char[64];
		for (i = 0; i < 64; i++)
			acReserved2[i] = xdrs.xdr_decode_char();
		acReserved3 = new char[64];
		for (i = 0; i < 64; i++)
			acReserved3[i] = xdrs.xdr_decode_char();
		acReserved4 = new char[64];
		for (i = 0; i < 64; i++)
			acReserved4[i] = xdrs.xdr_decode_char();
		acReserved5 = new char[64];
		for (i = 0; i < 64; i++)
			acReserved5[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		iReserved1 = xdrs.xdr_decode_int();
		iReserved2 = xdrs.xdr_decode_int();
		iReserved3 = xdrs.xdr_decode_int();
		iReserved4 = xdrs.xdr_decode_int();
		iReserved5 = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End FCoEData
