/*
 * Reply record that xdr_encode writes as two ints, a Status, a byte buffer, a Security block, 64
 * reserved chars and a final int. xdr_decode reads it back in the same sequence.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RawFlashReply implements XDRType
{
	public int iSequenceNumber;
	public int iAdapterNumber;
	public Status status;
	public byte [] data;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	public RawFlashReply() {
		status = new Status();
		data = new byte[131072];
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iSequenceNumber);
		xdrs.xdr_encode_int(iAdapterNumber);
		status.xdr_encode(xdrs);
		xdrs.xdr_encode_opaque(data);
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iSequenceNumber = xdrs.xdr_decode_int();
		iAdapterNumber = xdrs.xdr_decode_int();
		// Decoding assigns fresh Status and Security objects instead of filling the existing ones,
		// so a reference to the old Status taken before the call is not changed by this decode.
		status = new Status();
		status.xdr_decode(xdrs);
		data = xdrs.xdr_decode_opaque();
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RawFlashReply
