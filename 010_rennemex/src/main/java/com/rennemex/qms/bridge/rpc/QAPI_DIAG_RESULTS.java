package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Reply layout for diagnostic state. The field order here is the wire order and must match the
 * peer's layout.
 */
public class QAPI_DIAG_RESULTS implements XDRType{
	public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
    public QAPI_STATUS sStatus; /* Status parameters to be filled in by the QMS. */
    public int iDiagActive; /* 1 for diagnostics active, 0 for not active */
    public int iNoOfDiagFailures; /* Number of diagnostic test that have failed */
    public int iNoOfLogEntries; /* Number of log entries since the last read */
    public char acReserved[];
    public int iReserved;
    
    public QAPI_DIAG_RESULTS() {
    	sHeader = new QAPI_HEADER();
    	sStatus = new QAPI_STATUS();
    	acReserved = new char[32];
    }
	
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		sStatus.xdr_encode(aXdrOutputBuffer);
		aXdrOutputBuffer.xdr_encode_int(iDiagActive);
		aXdrOutputBuffer.xdr_encode_int(iNoOfDiagFailures);
		aXdrOutputBuffer.xdr_encode_int(iNoOfLogEntries);
		// Always writes 32 chars whatever the array length, so a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		// Decode builds new header and status objects, so references taken before decoding do not
		// see the decoded values.
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		sStatus = new QAPI_STATUS();
		sStatus.xdr_decode(aXdrInputBuffer);
		iDiagActive = aXdrInputBuffer.xdr_decode_int();
		iNoOfDiagFailures = aXdrInputBuffer.xdr_decode_int();
		iNoOfLogEntries = aXdrInputBuffer.xdr_decode_int();
		this.acReserved = new char[32];
		for(int x = 0; x < 32; x++) this.acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}
