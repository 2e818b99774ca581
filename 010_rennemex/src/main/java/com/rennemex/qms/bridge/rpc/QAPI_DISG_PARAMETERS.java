/*
 * Serializes a parameter record to and from an XDR stream in a fixed order: the header, then 32
 * reserved chars one by one, then a reserved int.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_DISG_PARAMETERS implements XDRType {

	public QAPI_HEADER sHeader = new QAPI_HEADER();
	public char[] acReserved = new char[32];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		
		sHeader.xdr_encode(xdrs);
		// Writes exactly 32 chars, so the array must hold at least that many.
		for (int i = 0; i < 32; i++) xdrs.xdr_encode_char(acReserved[i]);
		xdrs.xdr_encode_int(iReserved);
		
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {

		// Decoding replaces the header and array with new objects instead of refilling the old
		// ones.
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(xdrs);
		acReserved = new char[32];
		for (int i = 0; i < 32; i++) acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();

	}
	
}
