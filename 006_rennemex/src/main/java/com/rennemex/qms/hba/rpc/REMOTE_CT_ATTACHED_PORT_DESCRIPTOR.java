/*
 * Serializes one node of a singly linked list of attached-port descriptors as fixed-width char
 * fields and ints, then a presence flag and, recursively, the next node. Encode and decode must
 * walk the fields in the same order, since the XDR stream carries no field tags.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_CT_ATTACHED_PORT_DESCRIPTOR implements XDRType
{
	public char [] acPortName;
	public char [] acNodeName;
	public int iType;
	public int iTypeQual;
	public int iTypeMod;
	public char [] Vendor;
	public char [] Product;
	public char [] Version;
	public char [] Serial;
	public int iBeaconControlFlags;
	public REMOTE_CT_ATTACHED_PORT_DESCRIPTOR next;

	/**
	 * Arrays are sized to their wire widths, so a fresh object encodes every char field as zero
	 * chars.
	 */
	public REMOTE_CT_ATTACHED_PORT_DESCRIPTOR() {
		acPortName = new char[8];
		acNodeName = new char[8];
		Vendor = new char[8];
		Product = new char[16];
		Version = new char[4];
		Serial = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Each char array goes out at its fixed width, zero-padding short arrays and cutting long
		// ones; for example a 3-char Version still yields 4 chars.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		xdrs.xdr_encode_int(iType);
		xdrs.xdr_encode_int(iTypeQual);
		xdrs.xdr_encode_int(iTypeMod);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < Vendor.length ? Vendor[i] : 0);
		for (i = 0; i < 16; i++)
			xdrs.xdr_encode_char(i < Product.length ? Product[i] : 0);
		for (i = 0; i < 4; i++)
			xdrs.xdr_encode_char(i < Version.length ? Version[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < Serial.length ? Serial[i] : 0);
		xdrs.xdr_encode_int(iBeaconControlFlags);
		// The flag tells decode whether another node follows; each node adds one nested call, so a
		// list of n nodes nests n encode or decode calls.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		iType = xdrs.xdr_decode_int();
		iTypeQual = xdrs.xdr_decode_int();
		iTypeMod = xdrs.xdr_decode_int();
		Vendor = new char[8];
		for (i = 0; i < 8; i++)
			Vendor[i] = xdrs.xdr_decode_char();
		Product = new char[16];
		for (i = 0; i < 16; i++)
			Product[i] = xdrs.xdr_decode_char();
		Version = new char[4];
		for (i = 0; i < 4; i++)
			Version[i] = xdrs.xdr_decode_char();
		Serial = new char[64];
		for (i = 0; i < 64; i++)
			Serial[i] = xdrs.xdr_decode_char();
		iBeaconControlFlags = xdrs.xdr_decode_int();
		// Cleared first so a reused object keeps no stale chain when the flag is false.
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new REMOTE_CT_ATTACHED_PORT_DESCRIPTOR();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End REMOTE_CT_ATTACHED_PORT_DESCRIPTOR
