/*
 * Request record in which VPDData is optional. xdr_encode sends a boolean flag, and the block only
 * when VPDData is non-null; xdr_decode mirrors this and rebuilds the object only for a true flag.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RawVPDRequest implements XDRType
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public int iSize;
	public VPDData VPDData;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	public RawVPDRequest() {
		// VPDData is left null, so a default request encodes a false flag and no VPD block.
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iSequenceNumber);
		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(iSize);
		xdrs.xdr_encode_boolean(VPDData != null);
		if (VPDData != null)
			VPDData.xdr_encode(xdrs);
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iSequenceNumber = xdrs.xdr_decode_int();
		iAdapterNumber = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		// Reset before reading the flag so that a false flag leaves VPDData null on a reused
		// object.
		VPDData = null;
		if (xdrs.xdr_decode_boolean()) {
			VPDData = new VPDData();
			VPDData.xdr_decode(xdrs);
		}
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RawVPDRequest
