package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Request layout for diagnostic settings. xdr_encode and xdr_decode must list the fields in the
 * same order, because the stream carries no field names.
 */
public class QAPI_DIAG_PARAMETERS implements XDRType{
	public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
	public QAPI_STATUS sStatus; /* Status parameters to be filled in by the QMS. */
    /**
     * The field is a signed Java int, so 0xFFFFFFFF is stored and read back as -1.
     */
    public int lDiagTestmask; /* 0xFFFFFFFF to run all diags, 0x0 to  clear the test mask to no-diags */
    public int iDiagStopOnErrorEnable; /* 1=Stop on error, 2=Continue past errors, Others=Don't care */
    public int iDiagLogEnable; /* 1=Enable, 2=Disable, 3=Read and optionally clear, Others=Don't care */
    public char acReserved[];
    public int iReserved;
    
    public QAPI_DIAG_PARAMETERS() {
    	sHeader = new QAPI_HEADER();
    	sStatus = new QAPI_STATUS();
    	// Encode always writes exactly 32 chars, so this array must keep at least 32 elements. A
    	// fresh object sends 32 zero chars.
    	acReserved = new char[32];
    }

	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		sStatus.xdr_encode(aXdrOutputBuffer);
		aXdrOutputBuffer.xdr_encode_int(lDiagTestmask);
		aXdrOutputBuffer.xdr_encode_int(iDiagStopOnErrorEnable);
		aXdrOutputBuffer.xdr_encode_int(iDiagLogEnable);
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		sStatus = new QAPI_STATUS();
		sStatus.xdr_decode(aXdrInputBuffer);
		lDiagTestmask = aXdrInputBuffer.xdr_decode_int();
		iDiagStopOnErrorEnable = aXdrInputBuffer.xdr_decode_int();
		iDiagLogEnable = aXdrInputBuffer.xdr_decode_int();
		this.acReserved = new char[32];
		for(int x = 0; x < 32; x++) this.acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}	
}
