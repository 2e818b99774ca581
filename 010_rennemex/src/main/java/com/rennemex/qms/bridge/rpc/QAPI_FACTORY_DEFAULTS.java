/*
 * Represents the factory-defaults message as XDR, made of nothing but header, status, 32 reserved
 * characters and a reserved int, encoded and decoded in that fixed order.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_FACTORY_DEFAULTS implements XDRType{
    public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
    public QAPI_STATUS sStatus; /* Status parameters to be filled in by the QMS. */
    public char acReserved[];
    public int iReserved;
    
    
    public QAPI_FACTORY_DEFAULTS() {
    	sHeader = new QAPI_HEADER();
    	sStatus = new QAPI_STATUS();
    	acReserved = new char[32];
    }

	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		sStatus.xdr_encode(aXdrOutputBuffer);
		// Always writes exactly 32 characters whatever length acReserved has, so the message size
		// stays fixed; elements past index 31 are not sent, and an array shorter than 32 throws
		// ArrayIndexOutOfBoundsException.
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		sStatus = new QAPI_STATUS();
		sStatus.xdr_decode(aXdrInputBuffer);
		this.acReserved = new char[32];
		for(int x = 0; x < 32; x++) this.acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}
