/*
 * Writes and reads three log request ints over an XDR stream in a fixed order, iLogOptions,
 * iNumberOfLogEntries, then iClearEntriesFlag, which both methods must keep in step.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_GET_LOG_DATA implements XDRType {
	public int iLogOptions;
	public int iNumberOfLogEntries;
	public int iClearEntriesFlag;

	public void xdr_encode(XDRStream xdrs) {
		xdrs.xdr_encode_int(iLogOptions);
		xdrs.xdr_encode_int(iNumberOfLogEntries );
		xdrs.xdr_encode_int(iClearEntriesFlag );
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		iLogOptions = xdrs.xdr_decode_int();
		iNumberOfLogEntries = xdrs.xdr_decode_int();
		iClearEntriesFlag = xdrs.xdr_decode_int();
	}

}
