package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Per-port advanced FC settings. Four ints follow the status in this fixed order: port, frame
 * size, connect options, execution throttle.
 */
public class QAPI_FC_ADVANCED_PARAMS implements XDRType{
	public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
    public QAPI_STATUS sStatus; /* Status parameters to be filled in by the QMS. */
    public int iPortNumber; /* Physical port number, 0-based First Port Number =  0x00000000 */
    public int iFrameSize; /* 1024, 2048, 2112 */
    public int iConnectOptions; /*  1 = Loop Only, 
    								2 = Fabric Only, 
    								3 = Loop Preferred/P2P Otherwise, 
    								4 = P2P Only, 
    								5 = Loop preferred, P2P Otherwise */
    public int iExecutionThrottle;
    public char acReserved[];
    public int iReserved;
    
    public QAPI_FC_ADVANCED_PARAMS() {
    	sHeader = new QAPI_HEADER();
    	sStatus = new QAPI_STATUS();
    	acReserved = new char[32];
    }
    
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		sStatus.xdr_encode(aXdrOutputBuffer);
		aXdrOutputBuffer.xdr_encode_int(iPortNumber);
		// Frame size is sent as a raw int. Values other than 1024, 2048 or 2112 are not rejected
		// here.
		aXdrOutputBuffer.xdr_encode_int(iFrameSize);
		aXdrOutputBuffer.xdr_encode_int(iConnectOptions);
		// Execution throttle has no range check and is passed through as is.
		aXdrOutputBuffer.xdr_encode_int(iExecutionThrottle);
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		sStatus = new QAPI_STATUS();
		sStatus.xdr_decode(aXdrInputBuffer);
		iPortNumber = aXdrInputBuffer.xdr_decode_int();
		iFrameSize = aXdrInputBuffer.xdr_decode_int();
		iConnectOptions = aXdrInputBuffer.xdr_decode_int();
		iExecutionThrottle = aXdrInputBuffer.xdr_decode_int();
		acReserved = new char[32];
		for(int x = 0; x < 32; x++) this.acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}

}
