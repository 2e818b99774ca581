/*
 * XDR form of one adapter's VI registration settings: an 8-character port name, a 64-character
 * address field, two flags and a device number, written and read in that order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class AdapterVIRegEntry implements XDRType
{
	public char [] acPortName;
	public char [] acipAddress;
	public boolean bEnableVI;
	public boolean bAssignDefaultDeviceId;
	public int nVIDeviceNum;

	public AdapterVIRegEntry() {
		acPortName = new char[8];
		acipAddress = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Fixed widths: short arrays are zero-padded, and longer ones are cut at 8 and 64
		// characters.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acipAddress.length ? acipAddress[i] : 0);
		xdrs.xdr_encode_boolean(bEnableVI);
		xdrs.xdr_encode_boolean(bAssignDefaultDeviceId);
		xdrs.xdr_encode_int(nVIDeviceNum);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Decoding allocates new arrays, so references that callers hold to the old arrays are not
		// updated.
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		acipAddress = new char[64];
		for (i = 0; i < 64; i++)
			acipAddress[i] = xdrs.xdr_decode_char();
		bEnableVI = xdrs.xdr_decode_boolean();
		bAssignDefaultDeviceId = xdrs.xdr_decode_boolean();
		nVIDeviceNum = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End AdapterVIRegEntry
