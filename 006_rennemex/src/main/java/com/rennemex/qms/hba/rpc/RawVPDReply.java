/*
 * Reply record whose VPDData is always present on the wire, with no presence flag, so encoding
 * relies on the constructor or a decode having set it. Fields travel in declaration order in both
 * directions.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RawVPDReply implements XDRType
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public int iSize;
	public Status status;
	public VPDData VPDData;
	public char [] acReserved;
	public int iReserved;

	public RawVPDReply() {
		status = new Status();
		VPDData = new VPDData();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iSequenceNumber);
		xdrs.xdr_encode_int(iAdapterNumber);
		xdrs.xdr_encode_int(iSize);
		status.xdr_encode(xdrs);
		// No boolean flag precedes this block, so a null VPDData makes this call throw a
		// NullPointerException; decode always creates a new one.
		VPDData.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iSequenceNumber = xdrs.xdr_decode_int();
		iAdapterNumber = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		VPDData = new VPDData();
		VPDData.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RawVPDReply
