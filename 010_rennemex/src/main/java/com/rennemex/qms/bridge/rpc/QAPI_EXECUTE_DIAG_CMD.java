/*
 * Carries a start or stop command for diagnostics as XDR: header, status, the iStartDiag flag, 32
 * reserved characters and a reserved int. Encode and decode must walk the fields in the same
 * order, since the stream holds no field tags.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_EXECUTE_DIAG_CMD implements XDRType{
	public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
	public QAPI_STATUS sStatus; /* Status parameters to be filled in by the QMS. */
    public int iStartDiag; /*  0=Stop, 1=Start */
    public char acReserved[];
    public int iReserved;
    
    public QAPI_EXECUTE_DIAG_CMD() {
    	sHeader = new QAPI_HEADER();
    	sStatus = new QAPI_STATUS();
    	acReserved = new char[32];
    }
    
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		sStatus.xdr_encode(aXdrOutputBuffer);
		aXdrOutputBuffer.xdr_encode_int(iStartDiag);
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		// Decode builds new header and status objects rather than filling the old ones, so
		// references taken before the call keep the previous values.
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		sStatus = new QAPI_STATUS();
		sStatus.xdr_decode(aXdrInputBuffer);
		iStartDiag = aXdrInputBuffer.xdr_decode_int();
		this.acReserved = new char[32];
		for(int x = 0; x < 32; x++) this.acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}
