/*
 * Carries a control word, a 64-char name, iSize, an optional DriverData_V2 chain and a Security
 * block across an XDR stream, and decodes them in the order they are encoded.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DriverVersionRequest_V2 implements XDRType
{
	public int iControl;
	public char [] acDriverName;
	public int iSize;
	/**
	 * Each node of this type preallocates 65536 data bytes, so a request built with several nodes
	 * before encode holds that much memory per node.
	 */
	public DriverData_V2 DriverData;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	public DriverVersionRequest_V2() {
		acDriverName = new char[64];
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iControl);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acDriverName.length ? acDriverName[i] : 0);
		xdrs.xdr_encode_int(iSize);
		xdrs.xdr_encode_boolean(DriverData != null);
		if (DriverData != null)
			DriverData.xdr_encode(xdrs);
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iControl = xdrs.xdr_decode_int();
		acDriverName = new char[64];
		for (i = 0; i < 64; i++)
			acDriverName[i] = xdrs.xdr_decode_char();
		iSize = xdrs.xdr_decode_int();
		DriverData = null;
		if (xdrs.xdr_decode_boolean()) {
			// Decode creates a new head node, and that node reads the rest of the chain by
			// recursion.
			DriverData = new DriverData_V2();
			DriverData.xdr_decode(xdrs);
		}
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End DriverVersionRequest_V2
