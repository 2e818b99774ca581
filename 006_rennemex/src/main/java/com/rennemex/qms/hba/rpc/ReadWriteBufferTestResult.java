/*
 * One node of a singly linked list of test results, serialized recursively. Each node writes its
 * own fields, then a boolean saying whether next exists, then the next node the same way.
 * xdr_decode rebuilds the chain in the same order and allocates a new node for each true flag, so
 * the list length is whatever the stream holds and recursion depth grows with it.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class ReadWriteBufferTestResult implements XDRType
{
	public int iReadWriteBufferTestStatus;
	public char [] acReadWriteBufferTestMessage;
	public int iLoopID;
	public int lDataMiscompare;
	public int lLinkFailure;
	public int lSyncLoss;
	public int lSignalLoss;
	public int lInvalidCRC;
	public Status status;
	public char [] acReserved;
	public int iReserved;
	public ReadWriteBufferTestResult next;

	public ReadWriteBufferTestResult() {
		acReadWriteBufferTestMessage = new char[64];
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iReadWriteBufferTestStatus);
		// The message is always sent as exactly 64 chars: shorter arrays are padded with zeros and
		// longer ones are cut at 64.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReadWriteBufferTestMessage.length ? acReadWriteBufferTestMessage[i] : 0);
		xdrs.xdr_encode_int(iLoopID);
		xdrs.xdr_encode_int(lDataMiscompare);
		xdrs.xdr_encode_int(lLinkFailure);
		xdrs.xdr_encode_int(lSyncLoss);
		xdrs.xdr_encode_int(lSignalLoss);
		xdrs.xdr_encode_int(lInvalidCRC);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		// For a three-node list the stream holds node1, true, node2, true, node3, false; the final
		// false ends both encoding and decoding.
		xdrs.xdr_encode_boolean(next != null);
		if (next != null)
			next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iReadWriteBufferTestStatus = xdrs.xdr_decode_int();
		acReadWriteBufferTestMessage = new char[64];
		for (i = 0; i < 64; i++)
			acReadWriteBufferTestMessage[i] = xdrs.xdr_decode_char();
		iLoopID = xdrs.xdr_decode_int();
		lDataMiscompare = xdrs.xdr_decode_int();
		lLinkFailure = xdrs.xdr_decode_int();
		lSyncLoss = xdrs.xdr_decode_int();
		lSignalLoss = xdrs.xdr_decode_int();
		lInvalidCRC = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		next = null;
		if (xdrs.xdr_decode_boolean()) {
			next = new ReadWriteBufferTestResult();
			next.xdr_decode(xdrs);
		}
	}

}

// ********************************************************** End ReadWriteBufferTestResult
