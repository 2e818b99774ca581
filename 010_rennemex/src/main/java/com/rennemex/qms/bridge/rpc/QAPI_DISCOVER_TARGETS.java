/*
 * Serializes a discovery request as XDR: the standard header, then four address characters, 32
 * reserved characters and a reserved int. These are written and read back in exactly that order.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_DISCOVER_TARGETS implements XDRType{
	public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
	public char acIpAddr[];
	public char acReserved[];
	public int iReserved;
	
	/**
	 * Pre-sizes the arrays so a freshly built request can be encoded at once; encode indexes
	 * exactly 4 and 32 elements, so a shorter replacement array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public QAPI_DISCOVER_TARGETS() {
		sHeader = new QAPI_HEADER();
		acIpAddr = new char[4];
		acReserved = new char[32];
	}
	
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		for (int x = 0; x < 4; x++) aXdrOutputBuffer.xdr_encode_char(acIpAddr[x]);
		for (int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		this.acIpAddr = new char[4];
		for(int x = 0; x < 4; x++) this.acIpAddr[x] = aXdrInputBuffer.xdr_decode_char();
		this.acReserved = new char[32];
		for(int x = 0; x < 32; x++) this.acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}
