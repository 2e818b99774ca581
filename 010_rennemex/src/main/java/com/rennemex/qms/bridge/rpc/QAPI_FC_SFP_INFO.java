/*
 * Carries a fixed block of 128 SFP data characters between header/status and reserved padding,
 * with encode and decode using identical counts so the message length never varies.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_FC_SFP_INFO implements XDRType{
	public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
    public QAPI_STATUS sStatus; /* Status parameters to be filled in by the QMS. */
    public char acSfpData[];
    public char acReserved[];
    public int iReserved;
    
    public QAPI_FC_SFP_INFO() {
    	sHeader = new QAPI_HEADER();
    	sStatus = new QAPI_STATUS();
    	acSfpData = new char[128];
    	acReserved = new char[32];
    }
    
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		sStatus.xdr_encode(aXdrOutputBuffer);
		// Exactly 128 elements are sent; acSfpData must hold at least that many, and any beyond
		// index 127 are not sent.
		for(int x = 0; x < 128; x++) aXdrOutputBuffer.xdr_encode_char(acSfpData[x]);
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		sStatus = new QAPI_STATUS();
		sStatus.xdr_decode(aXdrInputBuffer);
		// A new 128-element array replaces the old one, so a reference to the earlier array keeps
		// its old contents.
		acSfpData = new char[128];
		for(int x = 0; x < 128; x++) acSfpData[x] = aXdrInputBuffer.xdr_decode_char();
		acReserved = new char[32];
		for(int x = 0; x < 32; x++) acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}
