/*
 * Describes one initiator port as a node of a singly linked list that crosses the wire in one XDR
 * message. Each node writes a presence flag for its successor, then the whole successor chain, and
 * only then its own fields; decode reads in the same nested order. The sender chains nodes through
 * pNext and encodes the head; the receiver decodes into a head and walks pNext.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_FC_INITIATOR_INFO implements XDRType{
	public QAPI_FC_INITIATOR_INFO pNext = null; /* for output list building */
	public int iPortal;
	public char acWwpn[];
	public char acWwnn[];
	public char acPortId[];
	public int iOperationalStatus;
	public int iDiscoveryMethod;
	public int iInitState;
	public char acOsType;
	public char acReserved[];
	public int iReserved;
	
	public QAPI_FC_INITIATOR_INFO() {
		acWwpn = new char[8];
		acWwnn = new char[8];
		acPortId = new char[4];
		acReserved = new char[32];
	}
	
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		// For a list A then B the stream is: true, false, B's fields, A's fields, so the tail's
		// data precedes the head's; recursion depth equals the list length.
		aXdrOutputBuffer.xdr_encode_boolean(pNext != null);
		if(pNext != null) pNext.xdr_encode(aXdrOutputBuffer);
		aXdrOutputBuffer.xdr_encode_int(iPortal);
		for(int x = 0; x < 8; x++) 	aXdrOutputBuffer.xdr_encode_char(acWwpn[x]);
		for(int x = 0; x < 8; x++) 	aXdrOutputBuffer.xdr_encode_char(acWwnn[x]);
		for(int x = 0; x < 4; x++) 	aXdrOutputBuffer.xdr_encode_char(acPortId[x]);
		aXdrOutputBuffer.xdr_encode_int(iOperationalStatus);
		aXdrOutputBuffer.xdr_encode_int(iDiscoveryMethod);
		aXdrOutputBuffer.xdr_encode_int(iInitState);		
		aXdrOutputBuffer.xdr_encode_char(acOsType);		
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		// Cleared first so that a reused object whose stream flag is false does not keep a stale
		// tail.
		pNext = null;
		if(aXdrInputBuffer.xdr_decode_boolean()) {
			pNext = new QAPI_FC_INITIATOR_INFO();
			pNext.xdr_decode(aXdrInputBuffer);
		}
		iPortal = aXdrInputBuffer.xdr_decode_int();
		acWwpn = new char[8];
		for (int x = 0; x < 8; x++) acWwpn[x] = aXdrInputBuffer.xdr_decode_char();
		acWwnn = new char[8];
		for (int x = 0; x < 8; x++) acWwnn[x] = aXdrInputBuffer.xdr_decode_char();
		acPortId = new char[4];
		for (int x = 0; x < 4; x++) acPortId[x] = aXdrInputBuffer.xdr_decode_char();
		iOperationalStatus = aXdrInputBuffer.xdr_decode_int();
		iDiscoveryMethod = aXdrInputBuffer.xdr_decode_int();
		iInitState = aXdrInputBuffer.xdr_decode_int();
		acOsType = aXdrInputBuffer.xdr_decode_char();
		acReserved = new char[32];
		for (int x = 0; x < 32; x++) acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}

}
