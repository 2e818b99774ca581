/*
 * Describes one presented target as a node of a linked list carried in a single XDR message, with
 * target id, portal, port and node names, LUN count and reserved padding. The chain is nested:
 * each node's flag and full successor come before its own fields, in both encode and decode.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_FC_PRESENTED_TARGET_INFO implements XDRType{
	public QAPI_FC_PRESENTED_TARGET_INFO pNext = null; /* for output list building */
	public int iBridgeTargetId;
	public int iPortal;
	public char acWwpn[];
	public char acWwnn[];
	public int iLunCount;
	public char acReserved[];
	public int iReserved;
	
	/**
	 * Only the arrays are pre-sized; pNext stays null, so a lone node encodes as a false flag
	 * followed by its fields.
	 */
	public QAPI_FC_PRESENTED_TARGET_INFO() {
		acWwpn = new char[8];
		acWwnn = new char[8];
		acReserved = new char[32];
	}
	
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		aXdrOutputBuffer.xdr_encode_boolean(pNext != null);
		if(pNext != null) pNext.xdr_encode(aXdrOutputBuffer);
		aXdrOutputBuffer.xdr_encode_int(iBridgeTargetId);
		aXdrOutputBuffer.xdr_encode_int(iPortal);
		for(int x = 0; x < 8; x++) aXdrOutputBuffer.xdr_encode_char(acWwpn[x]);
		for(int x = 0; x < 8; x++) aXdrOutputBuffer.xdr_encode_char(acWwnn[x]);
		aXdrOutputBuffer.xdr_encode_int(iLunCount);
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		// Reset before reading so a reused node drops any earlier chain when the flag is false; a
		// true flag allocates a fresh successor and recurses into it.
		pNext = null;
		if(aXdrInputBuffer.xdr_decode_boolean()) {
			pNext = new QAPI_FC_PRESENTED_TARGET_INFO();
			pNext.xdr_decode(aXdrInputBuffer);
		}
		iBridgeTargetId = aXdrInputBuffer.xdr_decode_int();
		iPortal = aXdrInputBuffer.xdr_decode_int();
		acWwpn = new char[8];
		for (int x = 0; x < 8; x++) acWwpn[x] = aXdrInputBuffer.xdr_decode_char();
		acWwnn = new char[8];
		for (int x = 0; x < 8; x++) acWwnn[x] = aXdrInputBuffer.xdr_decode_char();
		iLunCount = aXdrInputBuffer.xdr_decode_int();
		acReserved = new char[32];
		for (int x = 0; x < 32; x++) acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}
