/*
 * Carries a named byte blob, together with control, size and Security fields, across an XDR stream
 * in one fixed order that decode mirrors.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DriverUpdateRequest implements XDRType
{
	public int iControl;
	public int iSize;
	public char [] acDriverName;
	public byte [] driverData;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	public DriverUpdateRequest() {
		acDriverName = new char[64];
		// The constructor allocates 2097152 bytes, and encode sends driverData as it stands, so a
		// request left unchanged puts that whole block on the wire whatever iSize holds.
		driverData = new byte[2097152];
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iControl);
		xdrs.xdr_encode_int(iSize);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acDriverName.length ? acDriverName[i] : 0);
		xdrs.xdr_encode_opaque(driverData);
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iControl = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		acDriverName = new char[64];
		for (i = 0; i < 64; i++)
			acDriverName[i] = xdrs.xdr_decode_char();
		// After decode the array has whatever length the stream carried, not the preallocated
		// size.
		driverData = xdrs.xdr_decode_opaque();
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End DriverUpdateRequest
